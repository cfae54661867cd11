/*
 * Shows one feedback record with its thread of replies and lets the user add a reply; the record
 * id is read from the intent extra "id". Loading runs as a chain of handler messages. Message 1
 * fills the record's views and then requests the reply list, message 3 rebuilds that list, and
 * message 5, after a reply is posted, clears the input and requests the list again. Messages 0, 2
 * and 4 show an error text; 2 also hides the loading view, and 4 closes the loading dialog.
 */
package com.garlero.wuli.ui.activity;

import a.b.a.AppUtils;
import app.common.util.text.StrBuilder;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.endpoint.FeedbackEndpoint;
import app.model2.entity.FeedbackRevert;
import app.model2.entity.LeaveRecord;
import app.ui.listeners.FeedbackEditCallback;
import app.ui.listeners.FeedbackIdParams;
import app.ui.listeners.FeedbackInfoCallback;
import app.ui.listeners.FeedbackInfoParams;
import app.ui.listeners.FeedbackInfoType;
import app.ui.listeners.FeedbackRevertListType;
import app.ui.listeners.FeedbackReplyCallback;
import app.ui.listeners.LoadingActivity;
import app.util.DeviceUtils;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.view.LoadMessageView;
import com.garlero.wuli.ui.view.MButton;
import com.garlero.wuli.ui.view.MEditText;

import java.util.List;

public class MyFeedbackInfoActivity extends LoadingActivity {

    public TextView detailsView, idView, timeView, stateView;
    public LinearLayout revertListContainer;
    public LoadMessageView loadMessageView;
    public MEditText replyInput;
    public long feedbackId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_feedback_info);
        this.initViews();
        this.titleView.setText(this.getText(R.string.my_feedback_title2));

        // Defaults to 0 when the intent has no "id" extra. The value goes into every reply posted
        // from this screen.
        this.feedbackId = this.getIntent().getLongExtra("id", 0);

        this.loadMessageView = this.findViewById(R.id.load_message);
        this.detailsView = this.findViewById(R.id.details);
        this.idView = this.findViewById(R.id.id);
        this.timeView = this.findViewById(R.id.time);
        this.stateView = this.findViewById(R.id.state);
        this.revertListContainer = this.findViewById(R.id.reverts);
        this.replyInput = (MEditText) this.findViewById(R.id.reply);
        this.detailsView.setOnClickListener(this);
        this.idView.setOnClickListener(this);
        MButton submit = this.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        FeedbackInfoType type = new FeedbackInfoType(this);
        FeedbackInfoParams body = new FeedbackInfoParams(this);
        this.sendRequestWithBody(FeedbackEndpoint.feedback_info, body, type, new FeedbackInfoCallback(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.details:
                // The view tag works as an expanded flag. Null means collapsed, so a tap shows all
                // lines and sets the tag to 1; a second tap collapses to one line and clears it.
                Integer tag = (Integer) v.getTag();
                if(tag == null) {
                    ((TextView) v).setMaxLines(Integer.MAX_VALUE);
                    v.setTag(1);
                }else {
                    ((TextView) v).setMaxLines(1);
                    v.setTag(null);
                }
                break;
            case R.id.id:
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                // The tag holds the record id set by message 1. Before that message arrives the
                // tag is null, and String.valueOf copies the text "null".
                DeviceUtils.copyToClipboard(String.valueOf(this.idView.getTag()));
                break;
            case R.id.submit:
                String content = this.replyInput.getText().toString();
                // Replies shorter than 10 characters are refused before anything is sent; for
                // example, 9 characters only shows the toast.
                if(content == null || content.length() < 10) {
                    Toast.makeText(this, "主人,回复内容字数不够!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Closed again by message 4 or 5.
                this.showLoading("回复中...");
                FeedbackRevert model = new FeedbackRevert();
                model.setFeedbackId(this.feedbackId);
                model.setDetails(content);
                // Unlike the other requests, this one passes no result type, and the reply is
                // handed to FeedbackEditCallback.
                this.sendRequestRaw(FeedbackEndpoint.feedback_revert, model, new FeedbackEditCallback(this));
                break;
        }
    }

    @Override
    public void onUnhandledMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Shows only a toast and leaves the loading view visible.
                this.showToast(String.valueOf(msg.obj));
                break;
            case 1: {
                LeaveRecord info = (LeaveRecord) msg.obj;
                // A null record leaves the views unchanged, but the reply list is still requested.
                if(info != null) {
                    this.detailsView.setText(info.getDetails());
                    // Shows the id after a prefix meaning "feedback number" and keeps the raw id
                    // in the tag for copying.
                    this.idView.setText(StrBuilder.newBuilder("反馈编号：").append(info.getId()).toString());
                    this.idView.setTag(info.getId());
                    this.stateView.setText(info.getStateStr());
                    this.timeView.setText(AppUtils.Tools.formatDate(info.getCreateTime(), "yyyy-MM-dd HH:mm"));
                }
                FeedbackRevertListType type = new FeedbackRevertListType(this);
                FeedbackIdParams body = new FeedbackIdParams(this);
                this.sendRequestWithBody(FeedbackEndpoint.feedback_revert_list, body, type, new FeedbackReplyCallback(this));
                break;
            }
            case 2:
                this.showToast(String.valueOf(msg.obj));
                this.loadMessageView.setVisibility(View.GONE);
                break;
            case 3:
                List<FeedbackRevert> list = (List<FeedbackRevert>) msg.obj;
                // Cleared first because the list is requested again after a reply is posted;
                // without this the thread would appear twice.
                this.revertListContainer.removeAllViews();
                LinearLayout itemView;
                TextView remarkView, timeView, detailsView;
                for (FeedbackRevert item : list) {
                    // Inflated with attachToRoot false, so the row gets layout parameters from the
                    // container but is added only by the addView below.
                    itemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_feedback_revert, this.revertListContainer, false);
                    remarkView = (TextView) itemView.findViewById(R.id.item_remark);
                    timeView = itemView.findViewById(R.id.item_time);
                    detailsView = itemView.findViewById(R.id.item_details);
                    remarkView.setText(item.getRemark());
                    timeView.setText(AppUtils.Tools.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    detailsView.setText(item.getDetails());
                    this.revertListContainer.addView(itemView);
                }
                this.loadMessageView.setVisibility(View.GONE);
                break;
            case 4:
                this.showToast(String.valueOf(msg.obj));
                this.loadingDialog.cancel();
                break;
            case 5: {
                // Once the input is cleared, a second tap on submit is refused by the length
                // check.
                this.replyInput.setText("");
                this.showToast(String.valueOf(msg.getData().get("msg")));
                this.loadingDialog.cancel();
                // 刷新列表
                FeedbackRevertListType type = new FeedbackRevertListType(this);
                FeedbackIdParams body = new FeedbackIdParams(this);
                this.sendRequestWithBody(FeedbackEndpoint.feedback_revert_list, body, type, new FeedbackReplyCallback(this));
                break;
            }
        }
    }
}
