/*
 * Adapts a list of bitmaps to a GridView: each cell is an ImageView of imageWidth by imageWidth
 * pixels that crops its bitmap to fill the square, and positions map one to one onto the list,
 * which also gives the count.
 */
package com.privomex.statueofequality.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Cells of the photo grid: square images of the column width showing the downloaded bitmaps.
 */
public class GridViewImageAdapter extends BaseAdapter {

	private Activity _activity;
	private ArrayList<Bitmap> _bitmaps;
	private int imageWidth;

	public GridViewImageAdapter(Activity activity, ArrayList<Bitmap> bitmaps,
			int imageWidth) {
		this._activity = activity;
		this._bitmaps = bitmaps;
		this.imageWidth = imageWidth;
	}

	@Override
	public int getCount() {
		return _bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return _bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled cell is reused as it is; scale type, size and bitmap are set on every call,
		// so both paths end in the same square cell.
		if (convertView == null) {
			imageView = new ImageView(_activity);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new GridView.LayoutParams(imageWidth, imageWidth));
		imageView.setImageBitmap(_bitmaps.get(position));
		return imageView;
	}
}
