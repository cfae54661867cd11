/*
 * Sets what on the feedback detail reply: 0 on failure and 1 on success. These differ from the
 * reply (2, 3) and edit (4, 5) codes on the same activity.
 */
package app.ui.listeners;

import android.os.Message;

import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;

import app.model2.ApiResult;

public class FeedbackInfoCallback implements BaseActivity.RequestCallback {

    public FeedbackInfoCallback(MyFeedbackInfoActivity activity){
    }

    @Override
    public void fillMessage(Message message) {
        message.what = 0;
    }

    @Override
    public void fillMessageWithResult(Message message, ApiResult result) {
        message.what = 1;
    }
}
