package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for the MPAndroidChart library's PieChart (not the library, which no registry here
 * serves), with only the members PollDetailsActivity uses. It keeps the data it is given and
 * draws one slice per entry, sized by its share of the total, in the data set's colours, with
 * the formatted values, the hole, the description and the legend to the right.
 */
public class PieChart extends View {

	private PieData mData;
	private final Legend mLegend = new Legend();
	private boolean mUsePercentValues;
	private String mDescription = "";
	private boolean mDrawHole;
	private float mHoleRadius;
	private float mRotationAngle;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context) {
		super(context);
	}

	public void setData(PieData data) {
		mData = data;
	}

	public PieData getData() {
		return mData;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	/** Radius of the hole in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	/** The stand-in draws no translucent ring around the hole. */
	public void setTransparentCircleRadius(float percent) {
	}

	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
	}

	/** The stand-in does not turn by touch. */
	public void setRotationEnabled(boolean enabled) {
	}

	/** The stand-in selects no slices, so the listener is never called. */
	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
	}

	/** The stand-in draws no highlight, so there is none to undo. */
	public void highlightValues(Highlight[] highs) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mData == null) {
			return;
		}
		PieDataSet set = mData.getDataSet();
		float total = 0;
		for (int i = 0; i < set.getEntryCount(); i++) {
			total += set.getYVals().get(i).getVal();
		}
		float size = Math.min(getWidth() * 0.6f, getHeight());
		float radius = size / 2f - set.getSelectionShift();
		float cx = size / 2f, cy = getHeight() / 2f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float angle = mRotationAngle;
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
			float value = set.getYVals().get(i).getVal();
			float sweep = 360f * value / total;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle + set.getSliceSpace() / 2f, sweep - set.getSliceSpace(), true, mPaint);
			if (value > 0) {
				double middle = Math.toRadians(angle + sweep / 2f);
				float shown = mUsePercentValues ? 100f * value / total : value;
				String text = mData.getValueFormatter() != null
						? mData.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
				mPaint.setColor(mData.getValueTextColor());
				mPaint.setTextSize(mData.getValueTextSize());
				canvas.drawText(text, cx + (float) Math.cos(middle) * radius * 0.65f,
						cy + (float) Math.sin(middle) * radius * 0.65f, mPaint);
			}
			angle += sweep;
		}
		if (mDrawHole) {
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
		}
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(mLegend.getFormSize() * 1.5f);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(mDescription, getWidth() - 4, getHeight() - 4, mPaint);
		mPaint.setTextAlign(Paint.Align.LEFT);
		float form = mLegend.getFormSize();
		float x = size + mLegend.getXEntrySpace();
		float y = cy - set.getEntryCount() * (form + mLegend.getYEntrySpace()) / 2f;
		for (int i = 0; i < set.getEntryCount(); i++) {
			mPaint.setColor(set.getColor(i));
			canvas.drawRect(x, y, x + form, y + form, mPaint);
			mPaint.setColor(Color.BLACK);
			canvas.drawText(mData.getXVals().get(i), x + form + mLegend.getFormToTextSpace(), y + form, mPaint);
			y += form + mLegend.getYEntrySpace();
		}
	}
}
