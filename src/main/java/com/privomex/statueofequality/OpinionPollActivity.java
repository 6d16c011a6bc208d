/*
 * Shows the opinion polls for the stored role and language as a list, and opens the details screen
 * for a tapped poll. onCreate reads the role, user id and language from two preference files and
 * loads the rows through SqlDbHelper. The stored user id decides which list the adapter shows. A
 * tap puts the row's poll_ques_id into the AppConstants singleton, which is the only value handed
 * on, since the Intent carries no extras. Loading the screen also clears the stored notification
 * and marks the poll menu items as read.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privomex.statueofequality.adapter.OpinionPollListAdapter;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class OpinionPollActivity extends Activity {

	private ListView pollListView;
	private View backImg;
	private View pollView;
	private TextView headerText, errorMsg, error_message;
	private RelativeLayout header_background;
	private AppConstants appConstants;
	/**
	 * Every row loaded for this screen, in database order; the click handler indexes it by
	 * position when a user id is stored.
	 */
	ArrayList<HashMap<String, String>> polllist = new ArrayList<HashMap<String, String>>();
	/**
	 * Trimmed copies of the polllist rows holding four keys each, built only when no user id is
	 * stored; item i comes from polllist row i, so positions match in both lists.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private String selectedlng;

	SqlDbHelper sqlDbHelper;

	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide(); //hides the action bar
		setContentView(R.layout.opinion_poll_layout);

		pollListView = (ListView) findViewById(R.id.pollListView);
		pollView = findViewById(R.id.pollView);

		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		header_background = (RelativeLayout) findViewById(R.id.header_layout_back);

		errorMsg = (TextView) findViewById(R.id.eventErrorMsg);
		error_message = (TextView) findViewById(R.id.error_message);

		appConstants = AppConstants.getInstance(); //singleton class
		headerText.setVisibility(View.VISIBLE);
		header_background = (RelativeLayout) findViewById(R.id.header_layout_back);
		header_background.setBackgroundColor(getResources().getColor(
				R.color.header_back_color));
		backImg.setVisibility(View.VISIBLE);
		backImg.setBackgroundResource(R.drawable.left_arrow);

		sqlDbHelper = SqlDbHelper.getDBHelper(this);
		// The header shows the name of the category held in AppConstants.
		String cattypeName = sqlDbHelper.getcatTypeName(appConstants.getCategoryTypeId()); 
		headerText.setText(cattypeName);


	
		SharedPreferences pref = getSharedPreferences("LoginPreference", MODE_PRIVATE); //get the user credentials from the shared preference
		// A missing role reads as "0" and a missing user id as "no value"; that second text later
		// decides which list the screen uses.
		String roleId = pref.getString("roleid", "0");
		String  userid = pref.getString("userid", "no value");
		// The user id goes into the singleton, and the click handler and the adapter loop read it
		// back from there.
		AppConstants.getInstance().setUserId(userid);
		System.out.println("OPINION roleId::"+ roleId);
		
		SharedPreferences appnameshared = getSharedPreferences(AppConstants.APPNAME,MODE_PRIVATE);
		 selectedlng = appnameshared.getString(AppConstants.language, "no value");
		 
		 polllist = sqlDbHelper.getOpinionPollList(roleId,selectedlng);
		 
		 // An empty result only reveals the message; the loop below then sets no adapter, so the
		 // list stays empty.
		 if(polllist.size()==0)
		 {
			 error_message.setVisibility(View.VISIBLE);
		 }
		 
		System.out.println("Opinion poll list" + polllist);
		// backImg - on click event for finishing the current activity

		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

				overridePendingTransition(R.anim.anim_slide_in_right,
						R.anim.anim_slide_out_right);

			}
		});

		/*
		 * delete the notification entry from the shared preference
		 */
		
		SharedPreferences shared = getSharedPreferences("Politician",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// clear() drops every key in the "Politician" file, and commit() writes it synchronously
		// before the pending flag is reset.
		editor.clear();
		editor.commit();
		AppConstants.setNotificationPending(false);

		// onItemClick event on the list row - opens the opinion poll details
		// activity page
		pollListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Both branches do the same work and differ only in which list they index;
						// a tapped position is valid in either, since list holds one entry per
						// polllist row.
						if(appConstants.getUserId().equalsIgnoreCase("no value"))
						{
							appConstants.setPollQuestionID(list//passes the poll question id to the details page
									.get(position).get("poll_ques_id"));
							System.out.println("Poll QUES ID :"+
							 list.get(position).get("poll_ques_id"));
							Intent i = new Intent(OpinionPollActivity.this,
									PollDetailsActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.anim_slide_in_left,
									R.anim.anim_slide_out_left);
						}
						else
						{
							appConstants.setPollQuestionID(polllist//passes the poll question id to the details page
						         			.get(position).get("poll_ques_id"));
							System.out.println("Poll QUES ID :"+
							 polllist.get(position).get("poll_ques_id"));
							Intent i = new Intent(OpinionPollActivity.this,
									PollDetailsActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.anim_slide_in_left,
									R.anim.anim_slide_out_left);
					      }
					}

				}); 

		/*
		 * creates new list adapter and sets to the list view
		 */
		for (int i = 0; i < polllist.size(); i++) {
			// With no stored user id, each row is cut to four keys and the growing list is bound
			// again on every pass; otherwise the full polllist is bound. Either way the adapter
			// set on the last pass is the one shown, so it holds all rows.
			HashMap<String, String> map = polllist.get(i);
			
			if(appConstants.getUserId().equalsIgnoreCase("no value"))
			{
				System.out.println("user value : "+appConstants.getUserId());
				HashMap<String, String> item = new HashMap<String, String>(); //defines a  hash map item
				item.put("pollquestion", map.get("pollquestion"));
				item.put("poll_created_time", map.get("poll_created_time"));
				item.put("eventimage", map.get("eventimage"));
				item.put("poll_ques_id", map.get("poll_ques_id"));// to pass the question id to opinion poll details page
				
				
				list.add(item);
				System.out.println("is_result_visible_to_public value : "+map.get("is_result_visible_to_public"));
				
				OpinionPollListAdapter adapter = new OpinionPollListAdapter(
						OpinionPollActivity.this, list);
				pollListView.setAdapter(adapter);
			}
			else
			{
				System.out.println("user value : "+appConstants.getUserId());
				
				OpinionPollListAdapter adapter = new OpinionPollListAdapter(
						OpinionPollActivity.this, polllist);
				pollListView.setAdapter(adapter);
			}
		}
		// Runs after the list is bound and flags the poll menu rows of the language held in
		// AppConstants as read.
		String query = "update menu_opinionpoll set read_item = 'true' where language_id = '"+AppConstants.getSelected_lng()+"'";
		sqlDbHelper.executeQuery(query);
	}

	/**
	 * Leaves the same way as the back arrow: it finishes and slides out to the right. super is not
	 * called, so finish() alone closes the screen.
	 */
	public void onBackPressed() {
		finish();

		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);

	};
}
