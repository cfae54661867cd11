/*
 * Sends every queued item of the send screen to targetIp on fixed port 8200, one item after
 * another.
 */
package app.ui.developer.listeners;

import app.filetransfer.SendTask;
import app.ui.transfer.DownloadItemHolder;
import com.garlero.wuli.ui.activity.developer.LocalFileShareSendActivity;

public final class SendAllRunnable implements Runnable {
    public final LocalFileShareSendActivity activity;

    @Override
    public final void run() {
        for (DownloadItemHolder item : activity.items) {
            SendTask sendTask = new SendTask(activity, item.task, activity.targetIp, 8200);
            // sender always refers to the task of the current item; after the loop it is the last
            // item's task.
            activity.sender = sendTask;
            // The listener is set before run so callbacks for this item reach its own listener.
            sendTask.listener = new ItemSendListener(activity, item);
            // run is called directly on the current thread rather than on a new one, so each
            // item's task runs only after the previous call returns.
            sendTask.run();
        }
    }

    public SendAllRunnable(LocalFileShareSendActivity localFileShareSendActivity) {
        this.activity = localFileShareSendActivity;
    }
}
