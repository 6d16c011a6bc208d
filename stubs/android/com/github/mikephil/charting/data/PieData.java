package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.formatter.PercentFormatter;

/**
 * Stand-in for the MPAndroidChart library's PieData, with only the members PollDetailsActivity
 * and the stand-in PieChart use: the labels, one data set and how its values are written.
 */
public class PieData {

	private final List<String> mXVals;
	private final PieDataSet mDataSet;
	private PercentFormatter mFormatter;
	private float mValueTextSize = 10f;
	private int mValueTextColor;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		mXVals = xVals;
		mDataSet = dataSet;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public PieDataSet getDataSet() {
		return mDataSet;
	}

	public void setValueFormatter(PercentFormatter formatter) {
		mFormatter = formatter;
	}

	public PercentFormatter getValueFormatter() {
		return mFormatter;
	}

	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public float getValueTextSize() {
		return mValueTextSize;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	public int getValueTextColor() {
		return mValueTextColor;
	}
}
