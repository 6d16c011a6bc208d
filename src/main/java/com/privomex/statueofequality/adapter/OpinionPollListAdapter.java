/*
 * Adapter listing opinion polls as rows that show each poll's "pollquestion" and
 * "poll_created_time" values. Each row is inflated fresh on every getView call.
 */
package com.privomex.statueofequality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.privomex.statueofequality.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OpinionPollListAdapter extends BaseAdapter {

	Context context;
	/**
	 * The empty list created here is replaced by the constructor argument, so the adapter shares
	 * the caller's list rather than a copy.
	 */
	ArrayList<HashMap<String, String>> pollList = new ArrayList<HashMap<String, String>>();
	private AQuery aQuery;

	public OpinionPollListAdapter(Context context,
			ArrayList<HashMap<String, String>> pollList) {
		this.context = context;
		this.pollList = pollList;
		aQuery = new AQuery(context);
	}

	@Override
	public int getCount() {
		return pollList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole poll list for any position.
		return pollList;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		// A new row is built on each call; convertView is ignored.
		View v=inflater.inflate(R.layout.poll_list, null);
		
		ImageView riv=(ImageView)v.findViewById(R.id.pollleftImage);
		TextView name = (TextView) v.findViewById(R.id.poll_nameText);
		TextView date = (TextView) v.findViewById(R.id.poll_dateText);
		System.out.println("IMAGE URL"+pollList.get(position).get("eventimage"));
		// A missing key gives null, which setText shows as empty text.
		name.setText(pollList.get(position).get("pollquestion"));
		date.setText(pollList.get(position).get("poll_created_time"));

		return v;
		
	}

}
