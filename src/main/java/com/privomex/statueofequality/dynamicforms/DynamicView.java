/*
 * Creates Android form widgets in code for a dynamically built form: labels, text fields, radio
 * groups, spinners, check boxes and a date button. Labels and text fields copy their id, colour
 * and text or hint from a DynamicFormProperties, while radio groups and their buttons draw ids
 * from a static counter shared by every instance. Sizes, margins and paddings are fixed pixel
 * values.
 */
package com.privomex.statueofequality.dynamicforms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class DynamicView {
	private Context mContext;
	/** The next id for a radio group or button; each one built takes its own. */
	private static int nextId = 12345;

	public DynamicView(Context context) {
		mContext = context;
	}

	/**
	 * Applies margins only when the view already has margin-capable layout params and otherwise
	 * does nothing; requestLayout makes the new margins take effect.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v
					.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * Wrap-content label padded 10 px on the sides and 20 px above and below.
	 */
	public TextView getTextView(DynamicFormProperties property) {
		TextView textView = new TextView(mContext);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setPadding(10, 20, 10, 20);
		textView.setLayoutParams(layoutParams);
		textView.setId(property.getId());
		textView.setTextColor(property.getColor());
		textView.setText(property.getText());
		return textView;
	}

	public EditText getEditText(DynamicFormProperties property) {
		EditText editText = new EditText(mContext);
		// Full width, 50 px tall, with 10 px left and right margins.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 50);
		lp.setMargins(10, 0, 10, 0);
		editText.setLayoutParams(lp);
		editText.setId(property.getId());
		editText.setTextColor(property.getColor());
		editText.setBackgroundDrawable(property.getBackeground());
		editText.setTextColor(property.getColor());
		editText.setHint(property.getPlaceholder());
		editText.setPadding(5, 0, 0, 0);
		return editText;
	}

	/**
	 * Same as getEditText but twice as tall (100 px) and starting with empty text.
	 */
	public EditText getEditTextForAddress(DynamicFormProperties property) {
		EditText editText = new EditText(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 100);
		lp.setMargins(10, 0, 10, 0);
		editText.setLayoutParams(lp);
		editText.setId(property.getId());
		editText.setTextColor(property.getColor());
		editText.setBackgroundDrawable(property.getBackeground());
		editText.setTextColor(property.getColor());
		editText.setHint(property.getPlaceholder());
		editText.setText("");
		editText.setPadding(5, 0, 0, 0);
		return editText;
	}

	/**
	 * rbText must hold at least rad labels or get throws IndexOutOfBoundsException. With rad of 3
	 * on a first call, the group gets id 12345 and its buttons get 12346 to 12348, and the next
	 * group starts at 12349.
	 */
	public RadioGroup getRadioGrop(int rad, ArrayList<String> rbText) {
		RadioButton[] rb = new RadioButton[rad];
		RadioGroup rg = new RadioGroup(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		rg.setLayoutParams(lp);
		rg.setId(nextId++);
		rg.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < rad; i++) {
			rb[i] = new RadioButton(mContext);
			rb[i].setText(rbText.get(i));
			rb[i].setId(nextId++);
			rg.addView(rb[i]);
		}
		return rg;
	}

	/**
	 * No adapter is set, so the caller must supply the entries.
	 */
	public Spinner getSpinner() {
		Spinner spinner = new Spinner(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 50);
		lp.setMargins(10, 0, 10, 0);
		spinner.setLayoutParams(lp);
		return spinner;
	}

	public CheckBox getchBox() {
		return new CheckBox(mContext);
	}

	/**
	 * Labelled "Select Date" with no click listener; the caller attaches one.
	 */
	public Button getButton() {
		Button btn = new Button(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		btn.setLayoutParams(lp);
		btn.setText("Select Date");
		return btn;
	}
}
