package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart library's Entry, with only the members PollDetailsActivity and
 * the stand-in PieChart use: its value.
 */
public class Entry {

	private final float mVal;

	/** The stand-in draws entries in list order, which is their label index here. */
	public Entry(float val, int xIndex) {
		mVal = val;
	}

	public float getVal() {
		return mVal;
	}
}
