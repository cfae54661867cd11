package app.ui.fragment;

import android.view.View;

import app.api.endpoint.HomeEndpoint;
import app.ui.listeners.BaseActivity;

public final class LogoutClickListener implements View.OnClickListener {
    public final SignInFragment fragment;
    public LogoutClickListener(SignInFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        // Sends LOGIN_EXIT with a LogoutResultType built from the fragment. SignOutCallback and the
        // fragment's uiHandler are passed along.
        BaseActivity baseActivity = fragment.activityRef.get();
        baseActivity.sendRequest(HomeEndpoint.LOGIN_EXIT, new LogoutResultType(fragment), new SignOutCallback(fragment), fragment.uiHandler);
    }
}
