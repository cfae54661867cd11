package app.ui.developer.listeners;

import app.ui.transfer.DownloadItemHolder;
import com.garlero.wuli.ui.activity.developer.LocalFileShareSendActivity;

/**
 * Sets status 3 (sending) and refreshes the item's row through sendItem.
 */
public final class SendProgressRunnable implements Runnable {
    public final ItemSendListener handler;
    public final DownloadItemHolder holder;

    @Override
    public final void run() {
        this.handler.activity.setStatus(3, "发送中");
        LocalFileShareSendActivity.sendItem(this.handler.activity, this.holder);
    }

    public SendProgressRunnable(ItemSendListener handler, DownloadItemHolder holder) {
        this.handler = handler;
        this.holder = holder;
    }
}
