package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Stand-in for the MPAndroidChart library's PercentFormatter: writes a value with one decimal
 * and a percent sign, e.g. 50 as "50.0 %".
 */
public class PercentFormatter {

	private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

	public String getFormattedValue(float value) {
		return mFormat.format(value) + " %";
	}
}
