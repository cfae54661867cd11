/*
 * Feedback form. The submit click checks both fields, shows a loading dialog and sends them as a
 * map through sendRequestRaw. FeedbackActivityCallback reports the outcome as a message, which
 * onUnhandledMessage turns into a toast, closing the dialog and, on success, the screen.
 */
package com.garlero.wuli.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.api.endpoint.FeedbackEndpoint;
import app.ui.listeners.FeedbackActivityCallback;
import app.ui.listeners.LoadingActivity;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.view.MButton;
import com.garlero.wuli.ui.view.MEditText;

import java.util.HashMap;

/**
 * Screen for a new feedback: a title and details sent with feedback_add. The reply arrives as
 * what 0 (failure) or 1 (sent, the screen closes).
 */
public class FeedbackActivity extends LoadingActivity {

    public MEditText titleInput;
    public MEditText detailsInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        titleView.setText("意见反馈");
        titleInput = (MEditText) findViewById(R.id.feedback_title);
        detailsInput = (MEditText) findViewById(R.id.feedback_details);
        MButton submit = (MButton) findViewById(R.id.feedback_submit);
        // Clicks go to this activity's onClick, which also passes every click on to
        // LoadingActivity.
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before the submit id is checked.
        super.onClick(v);
        if (v.getId() == R.id.feedback_submit) {
            String title = titleInput.getText().toString();
            String details = detailsInput.getText().toString();
            // Both fields are needed; nothing is sent otherwise.
            if (title.length() == 0 || details.length() == 0) {
                showToastRes(R.string.error_msg_no_content);
                return;
            }
            // The dialog is cancelled in both reply branches, so it stays up until the request
            // answers.
            showLoading(getText(R.string.progress_submit));
            // The server receives exactly two keys, "title" and "details", with the texts as typed
            // (not trimmed).
            HashMap<String, Object> body = new HashMap<>();
            body.put("title", title);
            body.put("details", details);
            sendRequestRaw(FeedbackEndpoint.feedback_add, body, new FeedbackActivityCallback(this));
        }
    }

    @Override
    public void onUnhandledMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // On failure the screen stays open with both fields kept, so the user can send
                // again.
                showToast(String.valueOf(msg.obj));
                loadingDialog.cancel();
                break;
            case 1:
                // The success text comes from the message's data bundle under "msg", not from obj
                // as in the failure case.
                showToast(String.valueOf(msg.getData().get("msg")));
                loadingDialog.cancel();
                finish();
                break;
        }
    }
}
