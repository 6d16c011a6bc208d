package com.github.mikephil.charting.highlight;

/**
 * Stand-in for the MPAndroidChart library's Highlight; PollDetailsActivity only names the type,
 * and the stand-in PieChart highlights nothing.
 */
public class Highlight {
}
