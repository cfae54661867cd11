/*
 * Marks the start of a send by setting the activity status to code 2; no item holder is involved.
 */
package app.ui.developer.listeners;

public final class SendStartRunnable implements Runnable {
    public final ItemSendListener itemListener;

    @Override
    public final void run() {
        this.itemListener.activity.setStatus(2, "开始发送文件");
    }

    public SendStartRunnable(ItemSendListener itemListener) {
        this.itemListener = itemListener;
    }
}
