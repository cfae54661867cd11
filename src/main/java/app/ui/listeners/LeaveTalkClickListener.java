/*
 * Submits the text in the activity's content field as a new LeaveTalk. Empty input only shows an
 * error toast. Otherwise a loading dialog appears and the entity goes to LeaveEndpoint.ADD, with
 * LeaveTalkSubmitCallback tagging the reply as what 1 or 2.
 */
package app.ui.listeners;

import android.view.View;

import app.api.endpoint.LeaveEndpoint;
import app.model2.entity.LeaveTalk;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.LeaveTalkActivity;

public class LeaveTalkClickListener implements View.OnClickListener {

    public final LeaveTalkActivity activity;

    public LeaveTalkClickListener(LeaveTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.contentInput.getText().toString();
        // Only zero length counts as empty, so text made only of whitespace is still sent.
        if (content.length() == 0) {
            activity.showToastRes(R.string.error_msg_no_content);
        } else {
            activity.showLoading(activity.getText(R.string.progress_submit));
            LeaveTalk talk = new LeaveTalk();
            talk.setDetails(content);
            activity.sendRequestRaw(LeaveEndpoint.ADD, talk, new LeaveTalkSubmitCallback(activity));
        }
    }
}
