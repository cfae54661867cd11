/*
 * Ends a successful receive. It marks the receive screen's status as complete, then hands the
 * server task's receivedFile to dispatchFile.
 */
package app.ui.developer.listeners;

import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask.FileReceiveListener;

public final class ReceiveCompleteRunnable implements Runnable {
    public final FileReceiveListener receiveListener;

    @Override
    public final void run() {
        // False is the flag ReceiveStartRunnable also passes; ReceiveErrorRunnable passes true
        // with its error text.
        LocalFileShareReceiveActivity.updateStatus(receiveListener.fileServerTask.activity, false, "传输完成");
        FileServerTask task = receiveListener.fileServerTask;
        FileServerTask.dispatchFile(task, task.receivedFile);
    }

    public ReceiveCompleteRunnable(FileReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }
}
