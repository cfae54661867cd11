/*
 * Lets the user write and publish a message: the header's action slot becomes a publish button
 * handled by LeaveTalkClickListener, and a text watcher is attached to the input. Replies arrive
 * as handler messages. Code 1 carries an error text in obj, and code 2 carries a text under "msg"
 * in its data bundle. Both close the loading dialog.
 */
package com.garlero.wuli.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.listeners.LeaveTalkClickListener;
import app.ui.listeners.LeaveTalkTextWatcher;
import app.ui.listeners.LoadingActivity;

import com.garlero.wuli.R;

public class LeaveTalkActivity extends LoadingActivity {

    /**
     * Both views are looked up in onCreate and stay null until it has run.
     */
    public EditText contentInput;
    public TextView counterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_talk);
        initViews();
        titleView.setText(R.string.leave_talk);
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(R.string.publish);
        nameView.setTextColor(ContextCompat.getColor(this, R.color.action_text));
        nameView.setOnClickListener(new LeaveTalkClickListener(this));
        contentInput = (EditText) findViewById(R.id.leave_talk_input);
        counterView = (TextView) findViewById(R.id.word_count);
        contentInput.addTextChangedListener(new LeaveTalkTextWatcher(this));
    }

    @Override
    public void onUnhandledMessage(Message msg) {
        switch (msg.what){
            case 1: // 留言失败
                showToast(String.valueOf(msg.obj));
                loadingDialog.cancel();
                break;
            case 2: // 留言成功
                showToast(String.valueOf(msg.getData().get("msg")));
                loadingDialog.cancel();
                // Result code 1 is the value LeaveTalkBoardActivity.onActivityResult checks before
                // reloading its first page, so the board then shows the new message.
                setResult(1);
                finish();
                break;
        }
    }
}
