/*
 * Loading indicator that inflates view_loading into itself and exposes its progress bar and
 * message text. Both constructors call initViews, which finds the two views and calls
 * setStatus(0), so a new instance starts with spinner and text visible.
 */
package com.garlero.wuli.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlero.wuli.R;

/**
 * 数据加载中的组件, 包含简单的转圈动画和文字
 */
public class LoadMessageView extends LinearLayout {

    public ProgressBar progressBar;
    /**
     * 加载时的描述
     */
    public TextView messageText;

    public LoadMessageView(Context context) {
        super(context);
        inflate(context, R.layout.view_loading, this);
        initViews();
    }

    public LoadMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_loading, this);
        initViews();
    }

    public final void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar_loading);
        messageText = (TextView) findViewById(R.id.text_message);
        setStatus(0);
    }

    /**
     * msgid is a string resource id; the String overload below sets literal text instead.
     */
    public void setMessage(int msgid) {
        messageText.setText(msgid);
    }

    public void setMessageColor(int color) {
        messageText.setTextColor(color);
    }

    /**
     * 0代表数据加载中
     */
    public void setStatus(int code) {
        // Any nonzero code hides only the spinner and leaves the message visibility unchanged.
        // Code 0 shows both, restoring the spinner after a nonzero status.
        if (code != 0) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

}
