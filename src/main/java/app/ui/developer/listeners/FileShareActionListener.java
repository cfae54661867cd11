/*
 * Click handler that calls showLocalIp on the file share activity, which is the only state it
 * holds.
 */
package app.ui.developer.listeners;

import android.view.View;

import com.garlero.wuli.ui.activity.developer.LocalFileShareActivity;

public final class FileShareActionListener implements View.OnClickListener {
    public final LocalFileShareActivity activity;

    @Override
    public final void onClick(View v) {
        activity.showLocalIp();
    }

    public FileShareActionListener(LocalFileShareActivity activity) {
        this.activity = activity;
    }
}
