/*
 * Click handler that sends SIGN_IN through the fragment's host activity. It passes a
 * SignInResultType and a SignInCallback built from the fragment, plus the fragment's uiHandler for
 * the reply.
 */
package app.ui.fragment;

import android.view.View;

import app.api.endpoint.UserEndpoint;

public final class SignInClickListener implements View.OnClickListener {
    public final SignInFragment fragment;
    public SignInClickListener(SignInFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        SignInResultType token = new SignInResultType(fragment);
        fragment.activityRef.get().sendRequest(UserEndpoint.SIGN_IN, token, new SignInCallback(fragment), fragment.uiHandler);
    }
}
