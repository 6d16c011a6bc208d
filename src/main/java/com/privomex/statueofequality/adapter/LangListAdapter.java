/*
 * Adapter listing language names from each map's "language_name" value, with every row set in the
 * asset font "pol.ttf".
 */
package com.privomex.statueofequality.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privomex.statueofequality.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LangListAdapter  extends BaseAdapter{

	
	 private Context mContext;
	 ArrayList<HashMap<String, String>> mlngArr;
	 
	 public LangListAdapter(Context context,
				ArrayList<HashMap<String, String>> lngArr) {
		 		mlngArr=lngArr;
			mContext = context;
		}

	@Override
	public int getCount() {
		// One row per language map; an empty list gives an empty list view.
		return mlngArr.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers work from positions.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Inflates a new row on every call without reusing convertView.
	View v= inflater.inflate(R.layout.lng_adapter, null);
	TextView lng =(TextView)v.findViewById(R.id.language);
	// The typeface is created from assets for each row drawn; a missing "pol.ttf" makes
	// createFromAsset throw.
	Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "pol.ttf");
		lng.setTypeface(custom_font);
	lng.setText(mlngArr.get(position).get("language_name"));
		return v;
	}

}
