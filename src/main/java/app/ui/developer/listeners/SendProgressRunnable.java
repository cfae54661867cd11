/*
 * Reports send progress. It sets the activity status to code 3 with the sending text, then passes
 * the item's holder to sendItem.
 */
package app.ui.developer.listeners;

import app.ui.transfer.DownloadItemHolder;
import com.garlero.wuli.ui.activity.developer.LocalFileShareSendActivity;

public final class SendProgressRunnable implements Runnable {
    public final ItemSendListener itemListener;
    public final DownloadItemHolder holder;

    @Override
    public final void run() {
        this.itemListener.activity.setStatus(3, "发送中");
        LocalFileShareSendActivity.sendItem(this.itemListener.activity, this.holder);
    }

    public SendProgressRunnable(ItemSendListener itemListener, DownloadItemHolder holder) {
        this.itemListener = itemListener;
        this.holder = holder;
    }
}
