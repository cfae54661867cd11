/*
 * Click handler that opens SmsBatchSendActivity from the developer screen.
 */
package app.ui.developer.listeners;

import android.content.Intent;
import android.view.View;

import com.garlero.wuli.ui.activity.developer.DeveloperActivity;
import com.garlero.wuli.ui.activity.developer.SmsBatchSendActivity;

public final class OpenSmsBatchClickListener implements View.OnClickListener {
    public final DeveloperActivity activity;

    @Override
    public final void onClick(View v) {
        // The application context only names the package for the component; because startActivity
        // is called on the activity, no new-task flag is needed.
        Intent intent = new Intent(activity.getApplicationContext(), SmsBatchSendActivity.class);
        activity.startActivity(intent);
    }

    public OpenSmsBatchClickListener(DeveloperActivity activity) {
        this.activity = activity;
    }
}
