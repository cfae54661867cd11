/*
 * Receiving side of LAN sharing. onCreate shows progress, hides status and starts a FileServerTask
 * thread. That thread opens a ServerSocket on 8200 with a backlog of 1 and posts
 * ReceiveReadyRunnable, or ReceiveFailRunnable on failure, to the UI thread. It then accepts
 * connections one at a time and runs a ReceiveTask for each on the same thread. onStop closes the
 * socket, cancels the current receiver and interrupts the thread, and onRestart starts a fresh
 * server thread.
 */
package com.garlero.wuli.ui.activity.developer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.share.ShareFileInfo;
import app.filetransfer.ReceiveTask;
import app.ui.listeners.LoadingActivity;
import app.ui.developer.listeners.ReceiveErrorRunnable;
import app.ui.developer.listeners.ReceiveFailRunnable;
import app.ui.developer.listeners.ReceiveReadyRunnable;
import app.ui.transfer.DownloadItemHolder;

import com.garlero.wuli.R;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示接收端文件界面
 */
public class LocalFileShareReceiveActivity extends LoadingActivity {
    public static final String TAG = LocalFileShareActivity.class.getSimpleName();

    public ImageView progressIcon;
    public TextView progressText;
    public ImageView statusIcon;
    public TextView statusText;

    public LinearLayout fileListContainer;

    /**
     * Assigned by the server thread, and closed and cleared by onStop on the UI thread. Closing it
     * is what makes a blocked accept throw.
     */
    public ServerSocket serverSocket;
    /**
     * The latest ReceiveTask, replaced on each connection. onStop sets its cancelled flag.
     */
    public ReceiveTask receiver;
    public Thread serverThread;
    /**
     * dispatchFile binds into element 0 only, so at least one holder must be in this list before a
     * file is dispatched.
     */
    public List<DownloadItemHolder> receivedFiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_share_receive_page);

        context = this;
        this.initViews();
        progressIcon = (ImageView) findViewById(R.id.TransferProgressIcon);
        progressText = (TextView) findViewById(R.id.TransferProgressText);
        statusIcon = (ImageView) findViewById(R.id.TransferStatusIcon);
        statusText = (TextView) findViewById(R.id.TransferStatusText);
        fileListContainer = (LinearLayout) findViewById(R.id.TransferFileList);

        setProgressVisible(true);
        setStatusVisible(false);

        if(serverThread == null) {
            serverThread = new Thread(new FileServerTask(8200));
            serverThread.start();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        subtitleView.setText("局域网文件共享-接收文件");
        subtitleView.setVisibility(View.GONE);

        setActionVisible(false);
    }

    /**
     * Hiding uses GONE, so the progress views take no space while hidden.
     */
    public final void setProgressVisible(boolean show) {
        if(show) {
            progressIcon.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        } else {
            progressIcon.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the status views keep their space and the layout does not shift
     * when they appear.
     */
    public final void setStatusVisible(boolean show) {
        if(show) {
            statusIcon.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusIcon.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static so that code holding the activity can set the status icon and text. It touches views,
     * so it must run on the UI thread.
     */
    public static void updateStatus(LocalFileShareReceiveActivity context, boolean error, String text) {
        if(error) {
            context.statusIcon.setBackgroundResource(R.drawable.ic_transfer_error);
        } else {
            context.statusIcon.setBackgroundResource(R.drawable.ic_transfer_success);
        }
        context.statusText.setText(text);
    }

    /**
     * 服务端传输文件进程
     */
    public class FileServerTask implements Runnable {

        public ShareFileInfo receivedFile;
        /**
         * Holds the outer activity, so classes that receive the task, such as the posted
         * runnables, can reach its views and lists.
         */
        public final LocalFileShareReceiveActivity activity = LocalFileShareReceiveActivity.this;

        public FileServerTask(int port) {
        }

        public static void dispatchFile(FileServerTask task, ShareFileInfo fileInfo) {
            task.activity.receivedFiles.get(0).bind(fileInfo);
        }

        /**
         * 接收监听, ReceiveTask 通过 fileServerTask 取得界面和当前文件
         */
        public class FileReceiveListener implements ReceiveTask.ReceiveListener {
            /**
             * Lets the runnables created from this listener reach the task, and through it the
             * activity and the current file.
             */
            public final FileServerTask fileServerTask = FileServerTask.this;

            public void onError(Throwable e, ShareFileInfo shareFileInfo) {
                e.getMessage();
                // ReceiveTask runs on the server thread here, so the error UI is posted through
                // runOnUiThread.
                runOnUiThread(new ReceiveErrorRunnable(this));
            }
        }

        @Override
        public void run() {
            try {
                // A backlog of 1 lets at most one further connection wait while another is being
                // received.
                serverSocket = new ServerSocket(8200, 1);
                runOnUiThread(new ReceiveReadyRunnable(this));
            } catch (IOException e) {
                e.getMessage();
                runOnUiThread(new ReceiveFailRunnable(this));
                return;
            }

            // The loop ends on interrupt, or when accept throws after onStop has closed the
            // socket.
            while (!Thread.currentThread().isInterrupted()) {
                Socket socket;
                try {
                    socket = serverSocket.accept();
                } catch (IOException e) {
                    e.printStackTrace();
                    e.getMessage();
                    break;
                }

                receiver = new ReceiveTask(socket);
                receiver.listener = new FileReceiveListener();
                // run() is called directly on this thread, so each transfer finishes before the
                // next accept. Connections are served strictly one after another.
                receiver.run();
            }
        }
    }

    /**
     * onStop closed the server, so coming back to the screen starts a new one.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        serverThread = new Thread(new FileServerTask(8200));
        serverThread.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the socket first unblocks accept; the interrupt below alone would not.
        if(serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) {
                e.getMessage();
            }
        }
        if(receiver != null) {
            receiver.cancelled = true;
        }
        if(serverThread != null) {
            serverThread.interrupt();
        }
    }
}
