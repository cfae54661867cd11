package app.filetransfer;

import a.b.a.AppUtils;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import app.error.TransferException;
import app.share.ShareFileInfo;
import app.ui.developer.listeners.SendProgressRunnable;
import app.ui.developer.listeners.SendStartRunnable;
import app.ui.developer.listeners.SendSuccessRunnable;
import app.ui.developer.listeners.ItemSendListener;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 发送文件
 */
public class SendTask implements Runnable {
    public static final String TAG = SendTask.class.getSimpleName();
    public SendListener listener;
    public final Object lock = new Object();
    public boolean cancelled = false;
    public ShareFileInfo fileInfo;
    public Context context;
    public Socket socket;
    public OutputStream out;
    public String host;
    public int port;

    /**
     * Only stores settings; the socket is opened in run, so creating a task does no network work
     * and run must go to a worker thread.
     */
    public SendTask(Context context, ShareFileInfo fileInfo, String host,
                    int port) {
        this.context = context;
        this.fileInfo = fileInfo;
        this.host = host;
        this.port = port;
    }

    /**
     * 发送文件
     *
     * @throws IOException 异常
     */
    public void sendFile() throws IOException {
        fileInfo.status = 2;
        // The uri is opened read-only through the content resolver; a null descriptor stops the
        // send before any file data is written.
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(this.fileInfo.uri, "r");
        if (parcelFileDescriptor == null)
            throw new TransferException("读取文件错误,parcelFileDescriptor空");
        final FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor
                .getFileDescriptor());
        long startTime = System.currentTimeMillis();
        final byte[] buffer = new byte[4096];
        int read;
        int progress, lastProgress = -1;
        long totalBytes = 0;
        // fileInfo.size must equal the bytes this stream yields, since the receiver rejects any
        // other total.
        try {
            while ((read = fileInputStream.read(buffer)) != -1) {

                synchronized (lock) {
                    if (cancelled) return;
                    out.write(buffer, 0, read);
                    totalBytes += read;
                    fileInfo.transferredBytes = totalBytes;
                    // Whole percent, posted to the UI only on change; 2048 of 8192 bytes gives 25.
                    progress = (int) (((double) totalBytes / (double) fileInfo.size) * 100);
                    if (progress != lastProgress) {
                        if (listener != null) {
                            ItemSendListener itemListener = (ItemSendListener) listener;
                            itemListener.activity.runOnUiThread(new SendProgressRunnable(itemListener, itemListener.holder));
                        }
                        lastProgress = progress;
                    }
                }
            }
        } finally {
            fileInputStream.close();
            parcelFileDescriptor.close();
        }
        AppUtils.Tools.formatDuration(System.currentTimeMillis() - startTime);
        // Closing the socket's stream closes the socket, which ends the receiver's read loop at
        // end of stream.
        out.flush();
        out.close();
        fileInfo.status = 3;
        fileInfo.transferredBytes = totalBytes;
        if (listener != null) {
            ItemSendListener itemListener = (ItemSendListener) listener;
            itemListener.activity.runOnUiThread(new SendSuccessRunnable(itemListener, itemListener.holder));
        }
    }

    /**
     * 发送头文件
     *
     * @throws IOException 异常
     */
    public void sendHeader() throws IOException {
        fileInfo.status = 2;
        final StringBuilder header = new StringBuilder();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("filePath", fileInfo.filePath);
            jsonObject.put("fileType", fileInfo.fileType);
            jsonObject.put("size", fileInfo.size);
            jsonObject.put("name", fileInfo.name);
            jsonObject.put("dateTime", fileInfo.dateTime);
        } catch (JSONException e) {
            e.getMessage();
        }
        final String headerJSON = jsonObject.toString();
        // The header layout is fileType, "::", then the JSON; the receiver takes the text after
        // "::".
        final String headerText = fileInfo.fileType + "::" + headerJSON;
        header.append(headerText);
        final int headerLength = headerText.getBytes(Charset.forName("UTF-8")).length;
        // 头部用空格补齐至 10 KB
        int more = 10 * 1024 - headerLength;
        for (int i = 0; i < more; i++) {
            header.append(" ");
        }
        final byte[] headerBytes = header.toString().getBytes(Charset.forName("UTF-8"));
        // out is buffered, so the header may leave only together with the first file chunks or on
        // flush.
        out.write(headerBytes);
    }

    public interface SendListener {
    }

    @Override
    public void run() {
        try {
            // The socket is kept in the field so the cleanup at the end of run can close it.
            this.socket = new Socket(host, port);
            // Buffering merges the header and the 4096-byte chunks into fewer socket writes.
            this.out = new BufferedOutputStream(socket.getOutputStream());
            fileInfo.status = 1;
            if (listener != null) {
                ItemSendListener itemListener = (ItemSendListener) listener;
                itemListener.activity.runOnUiThread(new SendStartRunnable(itemListener));
            }
        } catch (Exception e) {
            e.getMessage();
            fileInfo.status = 4;
            if (listener != null)
                ((ItemSendListener) listener).onError(e, fileInfo);
            return;
        }
        try {
            sendHeader();
            if (listener != null) {
                ItemSendListener itemListener = (ItemSendListener) listener;
                itemListener.activity.runOnUiThread(new SendStartRunnable(itemListener));
            }
        } catch (Exception e) {
            e.getMessage();
            fileInfo.status = 4;
            if (listener != null)
                ((ItemSendListener) listener).onError(e, fileInfo);
            // No file data follows a failed header; closing the socket also closes out.
            try {
                this.socket.close();
            } catch (IOException ignore) {
                ignore.getMessage();
            }
            return;
        }
        try {
            // sendFile posts the success itself, and only when the whole file went out.
            sendFile();
        } catch (Exception e) {
            e.getMessage();
            fileInfo.status = 4;
            if (listener != null)
                ((ItemSendListener) listener).onError(e, fileInfo);
        }
        try {
            if (this.out != null) {
                try {
                    this.out.close();
                } catch (IOException ignore) {
                    ignore.getMessage();
                }
            }
            if (this.socket != null && this.socket.isConnected()) {
                try {
                    this.socket.close();
                } catch (IOException ignore) {
                    ignore.getMessage();
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }
}
