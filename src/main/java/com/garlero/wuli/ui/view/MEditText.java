/*
 * Themed input field that replaces its background with a rectangle GradientDrawable filled with
 * the mBgColor attribute, defaulting to disable_button_color. Style type 0 rounds the corners with
 * view_corner_radius_2 and any other type uses the default corner radius. Text is set to 13sp.
 */
package com.garlero.wuli.ui.view;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.garlero.wuli.R;

/**
 * 样式化的输入框
 */
public class MEditText extends AppCompatEditText {
	public MEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MEditText);
		int styleType = ta.getInt(R.styleable.MEditText_mStyleType, 0);
		int color = ta.getColor(R.styleable.MEditText_mBgColor, ContextCompat.getColor(getContext(), R.color.disable_button_color));
		// The attribute array is recycled right after the two values are read, since nothing later
		// uses it.
		ta.recycle();
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		if (styleType == 0) {
			float radius = getResources().getDimension(R.dimen.view_corner_radius_2);
			drawable.setCornerRadius(radius);
		} else {
			float radius = getResources().getDimension(R.dimen.view_default_corner_radius);
			drawable.setCornerRadius(radius);
		}
		drawable.setColor(color);
		setBackground(drawable);
		setTextSize(13);
	}
}
