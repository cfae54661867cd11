package app.ui.listeners;

import android.os.Message;

import app.model2.ApiResult;

/**
 * Failure goes to MSG_COMMON and shows a toast. Success goes to MSG_UPDATE_INFO, where arg1 of 1
 * also shows the version toasts.
 */
public class VersionCheckCallback implements BaseActivity.RequestCallback {

    public final boolean showToasts;

    public VersionCheckCallback(BaseActivity activity, boolean showToasts) {
        this.showToasts = showToasts;
    }

    @Override
    public void fillMessage(Message message) {
        message.arg1 = showToasts ? 1 : 0;
        message.what = BaseActivity.MSG_COMMON;
    }

    @Override
    public void fillMessageWithResult(Message message, ApiResult result) {
        message.arg1 = showToasts ? 1 : 0;
        message.what = BaseActivity.MSG_UPDATE_INFO;
    }
}
