package app.ui.developer.listeners;

import app.ui.transfer.DownloadItemHolder;
import com.garlero.wuli.ui.activity.developer.LocalFileShareSendActivity;

/**
 * Sets status 4 (success) and refreshes the item's row through sendItem.
 */
public final class SendSuccessRunnable implements Runnable {
    public final ItemSendListener handler;
    public final DownloadItemHolder holder;

    @Override
    public final void run() {
        this.handler.activity.setStatus(4, "发送成功");
        LocalFileShareSendActivity.sendItem(this.handler.activity, this.holder);
    }

    public SendSuccessRunnable(ItemSendListener handler, DownloadItemHolder holder) {
        this.handler = handler;
        this.holder = holder;
    }
}
