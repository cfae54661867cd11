/*
 * Switches the receive screen from the setup view to the transfer view when a file starts
 * arriving.
 */
package app.ui.developer.listeners;

import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask.FileReceiveListener;

public final class ReceiveStartRunnable implements Runnable {
    public final FileReceiveListener receiveListener;

    @Override
    public final void run() {
        LocalFileShareReceiveActivity activity = receiveListener.fileServerTask.activity;
        // The progress area is hidden and the status area shown before updateStatus writes its
        // text, so the user sees that text.
        activity.setProgressVisible(false);
        activity.setStatusVisible(true);
        LocalFileShareReceiveActivity.updateStatus(activity, false, "接收文件中");
    }

    public ReceiveStartRunnable(FileReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }
}
