/*
 * Adapter that turns event maps into rows, each showing an image loaded from the "eventimage" URL
 * plus the "eventname" and "eventdate" texts. A single AQuery created from the context in the
 * constructor serves every row.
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

public class EventListViewAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<HashMap<String, String>> eventList;
	AQuery aQuery;

	public EventListViewAdapter(Context context, ArrayList<HashMap<String, String>> eventList) {
		this.mContext = context;
		this.eventList = eventList;
		aQuery = new AQuery(mContext);

	}

	@Override
	public int getCount() {
		return eventList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole event list for any position.
		return eventList;
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a new row each time, ignoring convertView.
		View v = inflater.inflate(R.layout.event_list, null);

		ImageView leftImage = (ImageView) v.findViewById(R.id.leftImage);
		TextView nameText = (TextView) v.findViewById(R.id.nameText);
		TextView dateText = (TextView) v.findViewById(R.id.dateText);
		System.out.println("IMAGE URL"+eventList.get(position).get("eventimage"));

		 // AQuery's image(url, memCache, fileCache) is called with both flags false, so the
		 // picture is fetched without memory or file caching whenever the row is drawn.
		 aQuery.id(v.findViewById(R.id.leftImage))
				.image(eventList.get(position).get("eventimage"), false,
						false);

		nameText.setText(eventList.get(position).get("eventname"));
		dateText.setText(eventList.get(position).get("eventdate"));
		return v;
	}

}
