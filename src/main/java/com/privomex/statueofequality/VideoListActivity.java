/*
 * Lists the videos that AppConstants holds, shown through ShowVideosAdapter under a header titled
 * with the current action type. The back arrow and the system back key both close the activity
 * with the same slide-right animation.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privomex.statueofequality.adapter.ShowVideosAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoListActivity extends Activity{
	
	private ShowVideosAdapter adapter;
	private ImageView backImg;
	private TextView headerText, more_text;
	private ListView video_listView;
	private ArrayList<HashMap<String, String>> arl;
	private RelativeLayout header_background;
	int upto = 2;
	int startFrom =0;
	private ArrayList<HashMap<String, String>> showing_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_video_list);
		headerText = (TextView) findViewById(R.id.headerText);
		video_listView = (ListView) findViewById(R.id.video_list);
		backImg = (ImageView) findViewById(R.id.backArrow);
		backImg.setVisibility(View.VISIBLE);
		backImg.setBackgroundResource(R.drawable.left_arrow);
		more_text = (TextView) findViewById(R.id.more);
		headerText.setVisibility(View.VISIBLE);
		header_background = (RelativeLayout) findViewById(R.id.header_layout_back);
		header_background.setBackgroundColor(getResources().getColor(R.color.header_back_color));
		// The title is whatever action type AppConstants holds when the activity is created.
		headerText.setText(AppConstants.getActionType());
		
		backImg.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				 // Called right after finish so the slide-out animation applies to this exit.
				 overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});
		
		arl = AppConstants.getVideosList();
		
		// The adapter receives the ListView itself along with the list.
		adapter = new ShowVideosAdapter(this, arl, video_listView);
		video_listView.setAdapter(adapter);
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

}
