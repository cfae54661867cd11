/*
 * Tells the user that setup is done and the device is waiting for the peer to send a file, by
 * writing to progressText.
 */
package app.ui.developer.listeners;

import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask;

public final class ReceiveReadyRunnable implements Runnable {
    public final FileServerTask fileServerTask;

    @Override
    public final void run() {
        this.fileServerTask.activity.progressText.setText("准备完成,等待对方发送文件");
    }

    public ReceiveReadyRunnable(FileServerTask fileServerTask) {
        this.fileServerTask = fileServerTask;
    }
}
