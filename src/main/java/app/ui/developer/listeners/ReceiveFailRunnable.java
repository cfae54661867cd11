/*
 * Shows that setup of the file server failed. It swaps the progress icon for the error drawable
 * and tells the user to go back and retry.
 */
package app.ui.developer.listeners;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask;

public final class ReceiveFailRunnable implements Runnable {
    public final FileServerTask fileServerTask;

    @Override
    public final void run() {
        LocalFileShareReceiveActivity activity = this.fileServerTask.activity;
        activity.progressIcon.setBackgroundResource(R.drawable.ic_error);
        activity.progressText.setText("准备失败,请返回重试");
    }

    public ReceiveFailRunnable(FileServerTask fileServerTask) {
        this.fileServerTask = fileServerTask;
    }
}
