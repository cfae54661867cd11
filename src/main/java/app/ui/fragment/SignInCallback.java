/*
 * Sets reply codes 2 and 3, which SignInFragment.handleMessage handles by toasting msg.obj and by
 * marking the button signed and refetching user info; the fragment argument is not kept.
 */
package app.ui.fragment;

import android.os.Message;

import app.model2.ApiResult;
import app.ui.listeners.BaseActivity;

public class SignInCallback implements BaseActivity.RequestCallback {

    public SignInCallback(SignInFragment signInFragment) {
    }

    @Override
    public void fillMessage(Message m) {
        m.what = 2;
    }

    @Override
    public void fillMessageWithResult(Message m, ApiResult result) {
        m.what = 3;
    }
}
