package app.ui.fragment;

import android.os.Message;

import app.model2.ApiResult;
import app.ui.listeners.BaseActivity;

/**
 * Sign-out reply codes: 4 is a failure whose text is toasted, 5 logs out locally and dismisses
 * logoutDialog.
 */
public class SignOutCallback implements BaseActivity.RequestCallback {

    public SignOutCallback(SignInFragment signInFragment) {
    }

    @Override
    public void fillMessage(Message m) {
        m.what = 4;
    }

    @Override
    public void fillMessageWithResult(Message m, ApiResult result) {
        m.what = 5;
    }
}
