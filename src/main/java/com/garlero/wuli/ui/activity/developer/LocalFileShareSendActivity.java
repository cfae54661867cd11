/*
 * Sending side of LAN sharing. onCreate reads TARGET_IP and URI_PATH_LIST and turns each readable
 * URI into a ShareFileInfo with name, type, size and time. Each one is wrapped in a
 * DownloadItemHolder that goes into items and into the layout. A SendAllRunnable thread starts
 * only when there is both a target IP and at least one item. setStatus maps a status code to an
 * icon and text, and onDestroy sets the sender's cancelled flag and interrupts the thread.
 */
package com.garlero.wuli.ui.activity.developer;

import a.b.a.AppUtils;
import a.f.a.FileUtils;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.error.TransferException;
import app.share.ShareFileInfo;
import app.filetransfer.SendTask;
import app.ui.listeners.LoadingActivity;
import app.ui.developer.listeners.SendAllRunnable;
import app.ui.transfer.DownloadItemHolder;

import com.garlero.wuli.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示发送端文件界面
 */

public class LocalFileShareSendActivity extends LoadingActivity {
    public static final String TAG = LocalFileShareSendActivity.class.getSimpleName();

    /**
     * Not created in this class. onDestroy sets its cancelled flag when it is non-null.
     */
    public SendTask sender;
    public Thread sendThread;
    /**
     * One holder per usable URI, in the same order as their views in fileListContainer.
     */
    public List<DownloadItemHolder> items = new ArrayList<>();

    public String targetIp;
    public ArrayList<Uri> uris;

    public TextView targetIpText;
    public ImageView statusIcon;
    public TextView statusText;
    public LinearLayout fileListContainer;

    public static void sendItem(LocalFileShareSendActivity activity, DownloadItemHolder item) {
        item.bind(item.task);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_share_send_page);

        context = this;
        this.initViews();
        targetIp = getIntent().getStringExtra("TARGET_IP");
        uris = getIntent().getParcelableArrayListExtra("URI_PATH_LIST");

        targetIpText = (TextView) findViewById(R.id.TargetIP);
        statusIcon = (ImageView) findViewById(R.id.SendStatusIcon);
        statusText = (TextView) findViewById(R.id.SendStatusText);
        fileListContainer = (LinearLayout) findViewById(R.id.SendFileList);

        setStatus(1, "准备中");
        targetIpText.setText(targetIp);

        for (Uri uri : uris) {
            String filePath = null;
            Date date = new Date();

            // On Android 11 and later the name is the current time in milliseconds plus the
            // extension of the URI's MIME type, so time 1000 with image/png gives "1000.png".
            // Older versions use the URI's path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                filePath = date.getTime() + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            } else {
                filePath = uri.getPath();
            }
            // The File is used only for its name. When external storage is not mounted, or there
            // is no path, the URI is skipped.
            File file = AppUtils.Tools.isExternalStorageMounted() && filePath != null ? new File(filePath) : null;
            if (file == null) {
                continue;
            }
            long size = 0;
            ParcelFileDescriptor pfd = null;
            try {
                // The size comes from the descriptor's stat. If opening fails the URI is skipped,
                // and the descriptor is closed in finally on every path.
                pfd = getContentResolver().openFileDescriptor(uri, "r");
                size = pfd == null ? 0 : pfd.getStatSize();
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
                continue;
            } finally {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        e.getMessage();
                    }
                }
            }

            ShareFileInfo fileInfo = new ShareFileInfo();
            fileInfo.uri = uri;
            fileInfo.name = file.getName();
            // The type is derived from the MIME type's extension, not from the file name.
            fileInfo.fileType = FileUtils.getFileType(FileUtils.getFileKind(MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri))));
            fileInfo.size = size;
            fileInfo.filePath = filePath;
            fileInfo.dateTime = date.getTime();
            // Every new item starts at status 1, the code setStatus shows with the prepare icon.
            fileInfo.status = 1;
            DownloadItemHolder item = new DownloadItemHolder(context, fileInfo);
            items.add(item);
            fileListContainer.addView(item.getLayout());
        }
        // A missing target IP and an empty item list each stop with a toast, so no thread starts
        // in either case.
        if (targetIp == null || targetIp.length() == 0) {
            showToast("无目标IP地址,无法发送文件");
        } else {
            if (items == null || items.size() <= 0) {
                showToast("没有需要发送的文件");
            } else {
                if (sendThread == null || sendThread.isInterrupted() || sendThread.isAlive()) {
                    sendThread = new Thread(new SendAllRunnable(this));
                    sendThread.start();
                }
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        subtitleView.setText("局域网文件共享-发送文件");
        subtitleView.setVisibility(View.GONE);

        setActionVisible(false);
    }

    /**
     * Codes 2, 3 and 5 show the fail icon, 4 the success icon and 1 the prepare icon. Any other
     * code toasts and throws TransferException before the text is set, so callers must pass 1 to
     * 5.
     */
    public final void setStatus(int status, String text) {
        switch (status) {
            case 5:
                statusIcon.setBackgroundResource(R.drawable.ic_transfer_fail);
                break;
            case 4:
                statusIcon.setBackgroundResource(R.drawable.ic_transfer_success);
                break;
            case 3:
            case 2:
                statusIcon.setBackgroundResource(R.drawable.ic_transfer_fail);
                break;
            case 1:
                statusIcon.setBackgroundResource(R.drawable.ic_transfer_prepare);
                break;
            default:
                showToast("异常错误");
                throw new TransferException(TAG, "未知的状态");
        }
        statusText.setText(text);
    }

    @Override
    public void onDestroy() {
        // The cancel flag and the interrupt stop sending once the screen is destroyed.
        super.onDestroy();
        if (sender != null) {
            sender.cancelled = true;
        }
        if (sendThread != null) {
            sendThread.interrupt();
        }
    }
}
