/*
 * Reports a send error. It sets the activity status to code 5 with the error text, then passes the
 * item's holder to sendItem so that item is refreshed.
 */
package app.ui.developer.listeners;

import app.ui.transfer.DownloadItemHolder;
import com.garlero.wuli.ui.activity.developer.LocalFileShareSendActivity;

public final class SendErrorRunnable implements Runnable {
    public final ItemSendListener itemListener;
    public final DownloadItemHolder holder;

    @Override
    public final void run() {
        this.itemListener.activity.setStatus(5, "传输错误");
        LocalFileShareSendActivity.sendItem(this.itemListener.activity, this.holder);
    }

    public SendErrorRunnable(ItemSendListener itemListener, DownloadItemHolder holder) {
        this.itemListener = itemListener;
        this.holder = holder;
    }
}
