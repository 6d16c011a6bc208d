package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart library's PieDataSet, with only the members PollDetailsActivity
 * and the stand-in PieChart use: the entries, their colours (reused in turn) and slice spacing.
 */
public class PieDataSet {

	private final List<Entry> mYVals;
	private List<Integer> mColors = new ArrayList<Integer>();
	private float mSliceSpace, mSelectionShift;

	public PieDataSet(List<Entry> yVals, String label) {
		mYVals = yVals;
	}

	public List<Entry> getYVals() {
		return mYVals;
	}

	public int getEntryCount() {
		return mYVals.size();
	}

	public void setColors(List<Integer> colors) {
		mColors = colors;
	}

	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	public void setSliceSpace(float degrees) {
		mSliceSpace = degrees;
	}

	public float getSliceSpace() {
		return mSliceSpace;
	}

	public void setSelectionShift(float shift) {
		mSelectionShift = shift;
	}

	public float getSelectionShift() {
		return mSelectionShift;
	}
}
