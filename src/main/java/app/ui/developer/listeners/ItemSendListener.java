package app.ui.developer.listeners;

import app.filetransfer.SendTask;
import app.share.ShareFileInfo;
import app.ui.transfer.DownloadItemHolder;
import com.garlero.wuli.ui.activity.developer.LocalFileShareSendActivity;

/**
 * Listener of one SendTask: SendTask posts its start, progress and success runnables through
 * activity and holder, and a failure comes here as onError.
 */
public final class ItemSendListener implements SendTask.SendListener {
    public final LocalFileShareSendActivity activity;
    public final DownloadItemHolder holder;

    public final void onError(Exception e, ShareFileInfo fileInfo) {
        this.activity.runOnUiThread(new SendErrorRunnable(this, this.holder));
    }

    public ItemSendListener(LocalFileShareSendActivity activity, DownloadItemHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }
}
