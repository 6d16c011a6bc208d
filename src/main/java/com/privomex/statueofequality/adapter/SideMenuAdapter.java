/*
 * Supplies one text row per string in the array, in array order, using the position as the item
 * id.
 */
package com.privomex.statueofequality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privomex.statueofequality.R;

/**
 * Drawer list of MainActivity; one side_menu_row per entry, positions in the order given.
 */
public class SideMenuAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mItems;

	/**
	 * The array is kept as given, so its length sets the number of rows.
	 */
	public SideMenuAdapter(Context context, String[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates side_menu_row only when there is no recycled row; a recycled row has its text
		// replaced, so an old label never stays.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.side_menu_row, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.side_menu_text);
		name.setText(mItems[position]);
		return convertView;
	}
}
