package app.ui.fragment;

import android.view.View;

import app.api.endpoint.VersionEndpoint;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.VersionCheckCallback;
import app.ui.listeners.VersionResultType;

public final class UpdateCheckClickListener implements View.OnClickListener {
    public final SignInFragment fragment;
    public UpdateCheckClickListener(SignInFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        BaseActivity baseActivity = fragment.activityRef.get();
        VersionResultType typeToken = new VersionResultType(baseActivity);
        // Requests VersionEndpoint.NEW with a null body. true is passed to VersionCheckCallback.
        baseActivity.sendRequestWithBody(VersionEndpoint.NEW, null, typeToken, new VersionCheckCallback(baseActivity, true));
    }
}
