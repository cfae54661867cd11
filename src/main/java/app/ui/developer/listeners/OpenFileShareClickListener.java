package app.ui.developer.listeners;

import android.content.Intent;
import android.view.View;

import com.garlero.wuli.ui.activity.developer.DeveloperActivity;
import com.garlero.wuli.ui.activity.developer.LocalFileShareActivity;

/**
 * Opens LocalFileShareActivity from the developer screen.
 */
public final class OpenFileShareClickListener implements View.OnClickListener {
    public final DeveloperActivity activity;

    @Override
    public final void onClick(View v) {
        // Built with context but launched through the activity itself, so it joins the activity's
        // task.
        Intent intent = new Intent(activity.context, LocalFileShareActivity.class);
        activity.startActivity(intent);
    }

    public OpenFileShareClickListener(DeveloperActivity activity) {
        this.activity = activity;
    }
}
