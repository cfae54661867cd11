package app.ui.listeners;

import android.os.Message;

import app.model2.ApiResult;

/**
 * Failure goes to MSG_COMMON and shows a toast. Success goes to MSG_UPDATE_INFO, where arg1 of 1
 * also shows the version toasts.
 */
public class FlagMessageCallback implements BaseActivity.RequestCallback {

    public final boolean flag;

    public FlagMessageCallback(BaseActivity activity, boolean flag) {
        this.flag = flag;
    }

    @Override
    public void fillMessage(Message message) {
        message.arg1 = flag ? 1 : 0;
        message.what = BaseActivity.MSG_COMMON;
    }

    @Override
    public void fillMessageWithResult(Message message, ApiResult result) {
        message.arg1 = flag ? 1 : 0;
        message.what = BaseActivity.MSG_UPDATE_INFO;
    }
}
