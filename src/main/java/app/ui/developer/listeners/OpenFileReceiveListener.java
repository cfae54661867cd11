/*
 * Click handler that opens LocalFileShareReceiveActivity from the file share activity.
 */
package app.ui.developer.listeners;

import android.content.Intent;
import android.view.View;

import com.garlero.wuli.ui.activity.developer.LocalFileShareActivity;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity;

public final class OpenFileReceiveListener implements View.OnClickListener {
    public final LocalFileShareActivity activity;

    @Override
    public final void onClick(View v) {
        // The explicit intent is built from the activity's context, but it is started through the
        // activity, so it needs no new-task flag.
        Intent intent = new Intent(activity.context, LocalFileShareReceiveActivity.class);
        activity.startActivity(intent);
    }

    public OpenFileReceiveListener(LocalFileShareActivity activity) {
        this.activity = activity;
    }
}
