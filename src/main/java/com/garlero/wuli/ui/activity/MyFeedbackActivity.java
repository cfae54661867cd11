/*
 * Lists the user's feedback records. onCreate sends one request with no body to
 * FeedbackEndpoint.feedback_list. FeedbackCallback turns the reply into message 1 with a list of
 * LeaveRecord, or message 0 with an error text; both hide the loading view. Each record becomes a
 * LeaveRecordView whose click goes to a FeedbackClickListener for that record, and the fab opens
 * FeedbackActivity.
 */
package com.garlero.wuli.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.api.endpoint.FeedbackEndpoint;
import app.model2.entity.LeaveRecord;
import app.ui.listeners.FeedbackCallback;
import app.ui.listeners.FeedbackClickListener;
import app.ui.listeners.FeedbackRecordListType;
import app.ui.listeners.LoadingActivity;
import app.ui.view.LeaveRecordView;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.view.LoadMessageView;

import java.util.List;

public class MyFeedbackActivity extends LoadingActivity {

    public LinearLayout feedbackContainer;
    public LoadMessageView loadMessageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_feedback);
        this.initViews();
        this.titleView.setText(this.getText(R.string.my_feedback).toString());
        this.loadMessageView = this.findViewById(R.id.load_message);
        this.feedbackContainer = this.findViewById(R.id.feedback_container);

        FeedbackRecordListType type = new FeedbackRecordListType(this);
        this.sendRequestWithBody(FeedbackEndpoint.feedback_list, null, type, new FeedbackCallback(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.fab) {
            // Started without asking for a result, so the list built in onCreate is not reloaded
            // on return.
            startActivity(new Intent(this, FeedbackActivity.class));
        }
    }

    @Override
    public void onUnhandledMessage(Message msg) {
        switch (msg.what) {
            case 1:
                List<LeaveRecord> list = (List<LeaveRecord>) msg.obj;
                LeaveRecordView view;
                // Rows are appended after any existing children, in list order; nothing clears the
                // container first.
                for (LeaveRecord item : list) {
                    view = new LeaveRecordView(this);
                    view.setData(item);
                    view.setOnClickListener(new FeedbackClickListener(this, item));
                    this.feedbackContainer.addView(view);
                }
                this.loadMessageView.setVisibility(View.GONE);
                break;
            case 0:
                Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                this.loadMessageView.setVisibility(View.GONE);
                break;
        }
    }
}
