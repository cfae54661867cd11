/*
 * Ends a failed receive. It shows the error status with the flag set to true, then dispatches
 * whatever file the server task holds.
 */
package app.ui.developer.listeners;

import app.share.ShareFileInfo;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask.FileReceiveListener;

public final class ReceiveErrorRunnable implements Runnable {
    public final FileReceiveListener receiveListener;

    @Override
    public final void run() {
        LocalFileShareReceiveActivity.updateStatus(receiveListener.fileServerTask.activity, true, "传输错误");
        FileServerTask task = receiveListener.fileServerTask;
        ShareFileInfo receivedFile = task.receivedFile;
        // A file is dispatched only if one was received; when receivedFile is null, the user sees
        // only the error status.
        if (receivedFile != null) {
            FileServerTask.dispatchFile(task, receivedFile);
        }
    }

    public ReceiveErrorRunnable(FileReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }
}
