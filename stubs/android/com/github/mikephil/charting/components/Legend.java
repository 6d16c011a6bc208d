package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart library's Legend, with only the members PollDetailsActivity
 * uses; the stand-in PieChart draws it to the right of the pie with these sizes (pixels).
 */
public class Legend {

	public enum LegendPosition {
		RIGHT_OF_CHART_CENTER
	}

	private float mXEntrySpace = 6f, mYEntrySpace = 0f, mFormSize = 8f, mFormToTextSpace = 5f;

	/** Right of the chart's centre is the only place the stand-in draws it. */
	public void setPosition(LegendPosition position) {
	}

	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		mYEntrySpace = space;
	}

	public void setFormSize(float size) {
		mFormSize = size;
	}

	public void setFormToTextSpace(float space) {
		mFormToTextSpace = space;
	}

	public float getXEntrySpace() {
		return mXEntrySpace;
	}

	public float getYEntrySpace() {
		return mYEntrySpace;
	}

	public float getFormSize() {
		return mFormSize;
	}

	public float getFormToTextSpace() {
		return mFormToTextSpace;
	}
}
