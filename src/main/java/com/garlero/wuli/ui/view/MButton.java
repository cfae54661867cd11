/*
 * Themed button whose style type, read from the mStyleType attribute with default 0, picks its
 * colors. Type 0 uses the theme color as background with the button text color, and other types
 * swap the two. The background is a rounded GradientDrawable rebuilt in setEnabled, with separate
 * colors for the disabled state.
 */
package com.garlero.wuli.ui.view;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.garlero.wuli.R;

/**
 * 样式化的按钮
 */
public class MButton extends AppCompatButton {
	/**
	 * 样式类型
	 */
	public int styleType;

	public MButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MButton);
		styleType = ta.getInt(R.styleable.MButton_mStyleType, 0);
		if (styleType == 0) {
			setTextColor(ContextCompat.getColor(getContext(), R.color.button_text_theme_color));
		} else {
			setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
		}
		// setTextSize with a plain float uses sp units, so this is 13sp.
		setTextSize(13);
		// Calling setEnabled with the current state builds the first themed background. Without it
		// the button keeps its default background until its enabled state changes.
		setEnabled(isEnabled());
		ta.recycle();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A new drawable is built on every call so the color matches the latest enabled state.
		// styleType must already be set, because it selects the color.
		float radius = getResources().getDimension(R.dimen.view_default_corner_radius);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		if (enabled) {
			// enable buttons
			if (styleType == 0) {
				drawable.setColor(ContextCompat.getColor(getContext(), R.color.theme_color));
			} else {
				drawable.setColor(ContextCompat.getColor(getContext(), R.color.button_text_theme_color));
			}
		} else {
			// disable buttons
			if (styleType == 0) {
				drawable.setColor(ContextCompat.getColor(getContext(), R.color.disable_theme_color));
			} else {
				drawable.setColor(ContextCompat.getColor(getContext(), R.color.disable_button_color));
			}
		}
		setBackground(drawable);
	}
}
