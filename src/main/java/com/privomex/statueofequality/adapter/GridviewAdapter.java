/*
 * Grid adapter for category cells, each built from an item map with "Gridname", "Gridimage",
 * "GridCatId" and "category_type_id". Every cell loads its image through Glide, with a fallback
 * drawable chosen by connectivity at bind time. In "mainGallery" mode, cells also show the name
 * and get a color from their position; for the language codes "3", "8" and "9", read from shared
 * preferences at construction, the text uses the asset font "pol.ttf". Items of category type "2"
 * show a calendar icon, and others hide the icon area. updateMainGrid swaps both data lists but
 * does not call notifyDataSetChanged itself.
 */
package com.privomex.statueofequality.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privomex.statueofequality.AppConstants;
import com.privomex.statueofequality.R;
import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GridviewAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView before the Glide request that uses it.
	 */
	private Drawable error_image;
	private SqlDbHelper sqlDbHelper;
	 Context context;
	 private String userID;
	 private String mType;
	 /**
	  * Per-category entries matched to grid items by "catId" and "category_type_id", each carrying
	  * a numeric "grid_size".
	  */
	 private ArrayList<HashMap<String, String>> mSizeArr = new ArrayList<HashMap<String,String>>();
	 /**
	  * Read once in the constructor, so a language change made later does not reach an existing
	  * adapter; the default "no value" matches no font code.
	  */
	 private String selectedlng;
	 ArrayList<HashMap<String, Object>> gridItems = new ArrayList<HashMap<String, Object>>();
	
	
	public GridviewAdapter(Context c,
			ArrayList<HashMap<String, Object>> gridItems, String type,
			SqlDbHelper sqlDbHelper, String userId,
			ArrayList<HashMap<String, String>> sizeArr) {
		this.context = c;
		this.gridItems = gridItems;
		this.mType = type;
		this.sqlDbHelper = sqlDbHelper;
		this.userID=userId;
		this.mSizeArr = sizeArr;
		System.out.println("Grid Size:"+gridItems.size());
		SharedPreferences preferences=c.getSharedPreferences(AppConstants.APPNAME,Context.MODE_PRIVATE);
		selectedlng=preferences.getString(AppConstants.language, "no value");
	}
		

	@Override
	public int getCount() {
		return gridItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new cell is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.layout_grid_adapter, null);
		ImageView iv =   (ImageView) view.findViewById(R.id.grid_image);
       TextView text =   (TextView) view.findViewById(R.id.grid_text);
       TextView badge =   (TextView) view.findViewById(R.id.badge);
       
       ImageView img_event =   (ImageView) view.findViewById(R.id.img);
       
        RelativeLayout title_layout =   (RelativeLayout) view.findViewById(R.id.title_layout);
        RelativeLayout cat_icon_layout =   (RelativeLayout) view.findViewById(R.id.cat_icon_layout);
       
        
        HashMap<String, Object> map = gridItems.get(position);
		
		if (mType.equalsIgnoreCase("mainGallery")) {
			String gridName = (String) map.get("Gridname");
			
			
			// Only these three language codes switch the title font; any other value keeps the
			// layout's typeface.
			if (selectedlng.equalsIgnoreCase("3")||selectedlng.equalsIgnoreCase("8")||selectedlng.equalsIgnoreCase("9")) {
					
					// The font is loaded from assets each time a cell is drawn in this mode; a
					// missing asset makes createFromAsset throw.
					Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "pol.ttf");
					text.setTypeface(custom_font);
			}
			text.setText(gridName);
			setCellColors(position,title_layout,cat_icon_layout);
			text.setVisibility(View.VISIBLE);
		}

			// A matching size entry must have non-null "catId" and "category_type_id", or
			// equalsIgnoreCase throws NullPointerException. A non-numeric "grid_size" throws
			// NumberFormatException from parseInt.
			if (mSizeArr.size() > 0) {
				for (int i = 0; i < mSizeArr.size(); i++) {
					if (mSizeArr.get(i).get("catId").equalsIgnoreCase((String) map.get("GridCatId"))&&(mSizeArr.get(i).get("category_type_id").equalsIgnoreCase((String) map.get("category_type_id")))) {
							int size = Integer.parseInt(mSizeArr.get(i).get("grid_size"));
							if (size > 0) {
								badge.setVisibility(View.GONE);
							} else {
								badge.setVisibility(View.GONE);
							}
					} 
				}
			}
			
			// Compared through toString, so both the String "2" and an Integer 2 pick the calendar
			// icon; a missing key throws NullPointerException.
			if (map.get("category_type_id").toString().equalsIgnoreCase("2")){
				img_event.setImageResource(R.drawable.calendar_img);
			}else{
				cat_icon_layout.setVisibility(View.GONE);
			}
			
		String gridName = (String) map.get("Gridname");
		// "Gridimage" must be present, since toString is called on it directly.
		String imageUrl = map.get("Gridimage").toString();
		System.out.println("Gridimage::"+map.get("Gridimage").toString());

		// The fallback is chosen when the cell is bound, not when the load fails: offline cells
		// show no_internet, and online cells that fail show no_image.
		if(!ServiceHandler.isConnectedToInternet(context)) {
			System.out.println("condition INTERNET");
			error_image = context
					.getResources().getDrawable(
							R.drawable.no_internet);

		} else {
			error_image = context
					.getResources().getDrawable(
							R.drawable.no_image);
		}
		 // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
		 // so redrawn cells can load without the network.
		 Glide.with(context)
		  .load(imageUrl)
		  .error(error_image)
		  .diskCacheStrategy(DiskCacheStrategy.ALL)
		  .crossFade()
		  .into(iv);
		return view;
	}

	/**
	 * Replaces both lists by reference; getCount immediately follows the new list's size.
	 */
	public void updateMainGrid(ArrayList<HashMap<String, Object>> updateArr,
			ArrayList<HashMap<String, String>> sizeArr) {
		this.gridItems = updateArr;
		this.mSizeArr = sizeArr;
		}
		
		
	/**
	 * Colors cycle every 8 positions for positions 0 to 23: position 10 gets bittersweet (10 mod 8
	 * = 2, same as position 2), while position 24 and beyond all fall to purple.
	 */
	public void setCellColors(int position,RelativeLayout titleLayout,RelativeLayout cat_icon_layout){
		if (position == 0 || position == 8 || position == 16) {
			titleLayout.setBackgroundColor(context.getResources().getColor(
					R.color.redDark));
			cat_icon_layout.setBackgroundColor(context.getResources().getColor(
					R.color.redDark));
		} else if (position == 1 || position == 9 || position == 17) {
			titleLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.skyblue));
			cat_icon_layout.setBackgroundColor(context.getResources()
					.getColor(R.color.skyblue));
		} else if (position == 2 || position == 10 || position == 18) {
			titleLayout.setBackgroundColor(context.getResources().getColor(
					R.color.bittersweet));
			cat_icon_layout.setBackgroundColor(context.getResources().getColor(
					R.color.bittersweet));
		} else if (position == 3 || position == 11 || position == 19) {
			titleLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.blue));
			cat_icon_layout.setBackgroundColor(context.getResources()
					.getColor(R.color.blue));
		} else if (position == 4 || position == 12 || position == 20) {
			titleLayout.setBackgroundColor(context.getResources().getColor(
					R.color.pink));
			cat_icon_layout.setBackgroundColor(context.getResources().getColor(
					R.color.pink));
		} else if (position == 5 || position == 13 || position == 21) {
			titleLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.affair));
			cat_icon_layout.setBackgroundColor(context.getResources()
					.getColor(R.color.affair));
		} else if (position == 6 || position == 14 || position == 22) {
			titleLayout.setBackgroundColor(context.getResources().getColor(
					R.color.bluestone));
			cat_icon_layout.setBackgroundColor(context.getResources().getColor(
					R.color.bluestone));
		} else if (position == 7 || position == 15 || position == 23) {
			titleLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.deny));
			cat_icon_layout.setBackgroundColor(context.getResources()
					.getColor(R.color.deny));
		} else {
			titleLayout.setBackgroundColor(context.getResources().getColor(
					R.color.purple));
			cat_icon_layout.setBackgroundColor(context.getResources().getColor(
					R.color.purple));
		}
		}

}
