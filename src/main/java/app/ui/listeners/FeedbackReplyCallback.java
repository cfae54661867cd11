/*
 * Sets what on the feedback reply request's message: 2 on failure and 3 on success. This keeps it
 * apart from the detail (0, 1) and edit (4, 5) codes.
 */
package app.ui.listeners;

import android.os.Message;

import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;

import app.model2.ApiResult;

public class FeedbackReplyCallback implements BaseActivity.RequestCallback {

    public FeedbackReplyCallback(MyFeedbackInfoActivity activity){
    }

    @Override
    public void fillMessage(Message message) {
        message.what = 2;
    }

    @Override
    public void fillMessageWithResult(Message message, ApiResult result) {
        message.what = 3;
    }

}
