/*
 * Puts the file that the server task just received at the top of the receive screen. It wraps the
 * task's receivedFile in a DownloadItemHolder, then inserts that holder into the activity's
 * receivedFiles list and its layout into fileListContainer.
 */
package app.ui.developer.listeners;

import app.share.ShareFileInfo;
import app.ui.transfer.DownloadItemHolder;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask.FileReceiveListener;

public final class AddReceiveItemRunnable implements Runnable {
    public final FileReceiveListener receiveListener;

    @Override
    public final void run() {
        FileServerTask fileServerTask = this.receiveListener.fileServerTask;
        LocalFileShareReceiveActivity activity = fileServerTask.activity;
        ShareFileInfo task = fileServerTask.receivedFile;
        DownloadItemHolder item = new DownloadItemHolder(activity.context, task);
        // Inserting at index 0 in both the list and the container puts the newest file first in
        // each.
        activity.receivedFiles.add(0, item);
        activity.fileListContainer.addView(item.getLayout(), 0);
    }

    public AddReceiveItemRunnable(FileReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }
}
