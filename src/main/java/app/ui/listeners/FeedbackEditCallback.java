/*
 * Sets what on the edit request's reply message: 4 on failure and 5 on success. These sit beside
 * codes 0 to 3 used by the other MyFeedbackInfoActivity callbacks.
 */
package app.ui.listeners;

import android.os.Message;

import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;

import app.model2.ApiResult;

public class FeedbackEditCallback implements BaseActivity.RequestCallback {

    public FeedbackEditCallback(MyFeedbackInfoActivity activity){
    }

    @Override
    public void fillMessage(Message message) {
        message.what = 4;
    }

    @Override
    public void fillMessageWithResult(Message message, ApiResult result) {
        message.what = 5;
    }
}
