/*
 * Sets what on the feedback request's reply message: 0 on failure and 1 on success. The activity
 * argument is not kept.
 */
package app.ui.listeners;

import android.os.Message;

import com.garlero.wuli.ui.activity.FeedbackActivity;

import app.model2.ApiResult;

public class FeedbackActivityCallback implements BaseActivity.RequestCallback {

    public FeedbackActivityCallback(FeedbackActivity feedbackActivity) {
    }

    @Override
    public void fillMessage(Message msg) {
        msg.what = 0;
    }

    @Override
    public void fillMessageWithResult(Message msg, ApiResult result) {
        msg.what = 1;
    }
}
