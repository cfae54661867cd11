/*
 * Hands the server task's receivedFile to dispatchFile without changing the status line, unlike
 * ReceiveCompleteRunnable and ReceiveErrorRunnable, which update it first.
 */
package app.ui.developer.listeners;

import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask.FileReceiveListener;

public final class ReceiveFinishRunnable implements Runnable {
    public final FileReceiveListener receiveListener;

    @Override
    public final void run() {
        FileServerTask task = this.receiveListener.fileServerTask;
        FileServerTask.dispatchFile(task, task.receivedFile);
    }

    public ReceiveFinishRunnable(FileReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }
}
