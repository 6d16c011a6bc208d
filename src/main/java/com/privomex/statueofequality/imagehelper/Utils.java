package com.privomex.statueofequality.imagehelper;

import android.content.Context;

/**
 * Screen measures for the photo grid.
 */
public class Utils {

	private Context _context;

	public Utils(Context context) {
		this._context = context;
	}

	/* The display's width in pixels */
	public int getScreenWidth() {
		return _context.getResources().getDisplayMetrics().widthPixels;
	}
}
