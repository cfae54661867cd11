/*
 * Sets the flashlight title and wires three buttons to separate listener objects: light on, light
 * off and the flash button each get their own, and the activity keeps no state beyond the button
 * references.
 */
package com.garlero.wuli.ui.activity.tool;

import android.os.Bundle;

import app.ui.listeners.LoadingActivity;
import app.ui.tool.listeners.FlashlightOffListener;
import app.ui.tool.listeners.FlashlightOnListener;
import app.ui.tool.listeners.FloatWindowButtonListener;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.view.MButton;

public class FlashlightActivity extends LoadingActivity {
	
	public MButton lightOnButton;
	public MButton lightOffButton;
	public MButton flashButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashlight);
		initViews();
		titleView.setText(getText(R.string.tool_flashlight));
		lightOnButton = (MButton) findViewById(R.id.btn_light_on);
		lightOffButton = (MButton) findViewById(R.id.btn_light_off);
		flashButton = (MButton) findViewById(R.id.btn_flash);
		// Both constructor arguments are this activity.
		lightOnButton.setOnClickListener(new FlashlightOnListener(this,this));
		lightOffButton.setOnClickListener(new FlashlightOffListener(this,this));
		flashButton.setOnClickListener(new FloatWindowButtonListener(this));
	}
	
}
