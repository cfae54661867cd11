/*
 * Tags the reply to a LeaveTalk submission: what 1 on failure and 2 on success. The activity
 * argument is not stored.
 */
package app.ui.listeners;

import android.os.Message;

import com.garlero.wuli.ui.activity.LeaveTalkActivity;

import app.model2.ApiResult;

public class LeaveTalkSubmitCallback implements BaseActivity.RequestCallback {

    public LeaveTalkSubmitCallback(LeaveTalkActivity activity) {

    }

    @Override
    public void fillMessage(Message msg) {
        msg.what = 1;
    }

    @Override
    public void fillMessageWithResult(Message msg, ApiResult result) {
        msg.what = 2;
    }
}
