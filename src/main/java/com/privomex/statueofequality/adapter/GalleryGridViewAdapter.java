/*
 * Grid adapter whose cells show either a picture or a document title, depending on the type string
 * given at construction. For "image" in any letter case, a cell loads the "ImageArray" URL with
 * AQuery and hides its text. For any other type, it shows "doc_title" and hides its image view.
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

public class GalleryGridViewAdapter extends BaseAdapter {
	
	 Context context;
	
	 ArrayList<HashMap<String, String>> images;
	
	 private AQuery aQuery;
	 
	 /**
	  * Compared with equalsIgnoreCase in getView, so a null type throws NullPointerException when
	  * the first cell is drawn.
	  */
	 private String mType;
	 
	
	 public GalleryGridViewAdapter(Context context, ArrayList<HashMap<String, String>> images,String type){
				
				this.context=context;
				this.images=images;
				mType=type;
				aQuery = new AQuery(context);
				System.out.println("images::::"+images);
			}

	@Override
		public int getCount() {
			
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			
			// No item object is exposed; only count and views are used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			
		View v=inflater.inflate(R.layout.gallery_grid_adapter, null);
		
		TextView text=(TextView)v.findViewById(R.id.gallery_list_text);
		ImageView iv=(ImageView)v.findViewById(R.id.gallery_grid_image);
		
		// Example: type "IMAGE" takes this branch; type "doc" falls to the text branch.
		if (mType.equalsIgnoreCase("image")) {
			// Both caching flags are false, so the image is loaded again whenever the cell is
			// rebuilt.
			aQuery.id(v.findViewById(R.id.gallery_grid_image)).image(
					images.get(position).get("ImageArray"),
					false, false);
			text.setVisibility(View.GONE);
		} else {
			text.setText(images.get(position).get("doc_title"));
			iv.setVisibility(View.GONE);
		}
		return v;
	}

}
