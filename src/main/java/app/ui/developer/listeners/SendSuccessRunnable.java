/*
 * Reports a successful send. It sets the activity status to code 4 with the success text, then
 * passes the item's holder to sendItem.
 */
package app.ui.developer.listeners;

import app.ui.transfer.DownloadItemHolder;
import com.garlero.wuli.ui.activity.developer.LocalFileShareSendActivity;

public final class SendSuccessRunnable implements Runnable {
    public final ItemSendListener itemListener;
    public final DownloadItemHolder holder;

    @Override
    public final void run() {
        this.itemListener.activity.setStatus(4, "发送成功");
        LocalFileShareSendActivity.sendItem(this.itemListener.activity, this.holder);
    }

    public SendSuccessRunnable(ItemSendListener itemListener, DownloadItemHolder holder) {
        this.itemListener = itemListener;
        this.holder = holder;
    }
}
