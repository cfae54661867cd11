/*
 * Developer hub with two entries. onCreate hides the back button, shows "开发者中心" as a 20sp
 * subtitle, and wires the file-sharing and batch-SMS buttons to listeners that receive this
 * activity.
 */
package com.garlero.wuli.ui.activity.developer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.listeners.LoadingActivity;
import app.ui.developer.listeners.OpenFileShareClickListener;
import app.ui.developer.listeners.OpenSmsBatchClickListener;

import com.garlero.wuli.R;

/**
 * 开发者中心页面
 */

public class DeveloperActivity extends LoadingActivity {

    public TextView fileShareButton;
    public TextView smsBatchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);

        context = this;

        this.initViews();
        backButton.setVisibility(View.GONE);
        subtitleView.setText("开发者中心");
        subtitleView.setTextSize(20);

        fileShareButton = (TextView) findViewById(R.id.ToFileShare);
        smsBatchButton = (TextView) findViewById(R.id.BatchSms);

        fileShareButton.setOnClickListener(new OpenFileShareClickListener(this));
        smsBatchButton.setOnClickListener(new OpenSmsBatchClickListener(this));
    }
}
