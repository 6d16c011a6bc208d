/*
 * A plain holder of id, colour, text, background drawable and placeholder, with getters and
 * setters. Two helpers act on views directly and do not use the stored values.
 */
package com.privomex.statueofequality.dynamicforms;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

/**
 * Holds the id, colour, text, background and placeholder that DynamicView gives a form widget.
 */
public class DynamicFormProperties {

	private int id;
	private int color;
	private String text;
	private Drawable backeground;
	private String placeholder;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Drawable getBackeground() {
		return backeground;
	}

	public void setBackeground(Drawable backeground) {
		this.backeground = backeground;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public void setMargins(View v, int l, int t, int r, int b) {
		// Builds a DynamicView from the view's own context only to call its setMargins.
		new DynamicView(v.getContext()).setMargins(v, l, t, r, b);
	}

	public void setEditTextMaxLength(EditText editText, int length) {
		// Replaces any filters the field already had with a single length limit; with 10, typing
		// past ten characters is refused.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}
}
