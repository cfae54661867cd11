package app.filetransfer;

import a.b.a.AppUtils;

import app.error.TransferException;
import app.share.ShareFileInfo;
import app.ui.developer.listeners.AddReceiveItemRunnable;
import app.ui.developer.listeners.ReceiveCompleteRunnable;
import app.ui.developer.listeners.ReceiveFinishRunnable;
import app.ui.developer.listeners.ReceiveStartRunnable;

import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity.FileServerTask.FileReceiveListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 接收文件
 */
public class ReceiveTask implements Runnable {
    public static final String TAG = ReceiveTask.class.getSimpleName();
    public final Socket socket;
    public final Object lock = new Object();
    public InputStream in;
    public ReceiveListener listener;
    public boolean cancelled = false;
    public ShareFileInfo fileInfo;

    /**
     * Only stores the socket. The input stream is opened in run, and every read blocks, so run
     * belongs on a worker thread.
     */
    public ReceiveTask(Socket socket) {
        this.socket = socket;
    }

    /**
     * 接收文件
     *
     * @throws IOException 异常
     */
    public void receiveFile() throws IOException {
        // Status goes 1 after the header, 2 while receiving, 3 once the byte count matches, and 4
        // when run catches a failure.
        fileInfo.status = 2;
        long fileSize = fileInfo.size;

        File targetDir = AppUtils.Tools.getExternalDir("/share"); //获取合适的存储目录
        if (targetDir == null) throw new IOException("无法获取到存储目录");
        // getName drops any directory part the sender put in the name, so the file is written
        // directly inside targetDir.
        String fileName = new File(fileInfo.name).getName(); //获取文件名称
        File file;
        if (AppUtils.Tools.isExternalStorageMounted()) {
            String path = targetDir.toString() + File.separator + fileName;
            file = new File(path);
        } else {
            file = null;
        }
        final OutputStream outputStream = new FileOutputStream(file);
        long startTime = System.currentTimeMillis();
        final byte[] buffer = new byte[4096];
        int read;
        long totalBytes = 0;
        int progress, lastProgress = -1;
        // Reads until the sender closes its stream. The header already consumed exactly 10240
        // bytes, so everything after it is file data.
        try {
            while ((read = in.read(buffer)) != -1) {
                // Cancellation is checked under lock before each write, so no chunk is written
                // after cancelled is seen.
                synchronized (lock) {
                    if (cancelled) return;
                    outputStream.write(buffer, 0, read);
                    totalBytes += read;
                    fileInfo.transferredBytes = totalBytes;
                    // Whole percent, posted to the UI only when it changes; 4096 of 10000 bytes
                    // gives 40.
                    progress = (int) (((double) totalBytes / (double) fileInfo.size) * 100);
                    if (progress != lastProgress) {
                        if (listener != null) {
                            FileReceiveListener impl = (FileReceiveListener) listener;
                            impl.fileServerTask.activity.runOnUiThread(new ReceiveFinishRunnable(impl));
                        }
                        lastProgress = progress;
                    }
                }
            }
        } finally {
            outputStream.close();
        }
        // A total below or above the header size fails the transfer.
        if (totalBytes != fileSize) {
            throw new TransferException("接收文件数据缺失");
        } else {
            fileInfo.status = 3;
            fileInfo.transferredBytes = totalBytes;
            if (listener != null) {
                FileReceiveListener impl = (FileReceiveListener) listener;
                impl.fileServerTask.activity.runOnUiThread(new ReceiveFinishRunnable(impl));
            }
        }

        AppUtils.Tools.formatDuration(System.currentTimeMillis() - startTime);
        if (listener != null) {
            FileReceiveListener impl = (FileReceiveListener) listener;
            impl.fileServerTask.activity.runOnUiThread(new ReceiveCompleteRunnable(impl));
        }
    }

    public interface ReceiveListener {
    }

    /**
     * 读取头文件
     *
     * @throws IOException 异常
     */
    public void readHeader() throws IOException {
        // 头部固定为 10 KB, 格式为 类型::JSON
        byte[] headerBuffer = new byte[10 * 1024];
        int read = 0, arrayIndex = 0;
        // Reads byte by byte up to 10240 bytes, matching the sender's padding; an early end leaves
        // zero bytes in the rest of the buffer.
        while ((read = in.read()) != -1) {
            headerBuffer[arrayIndex] = (byte) read;
            arrayIndex++;
            if (arrayIndex == 10 * 1024) break;
        }
        // 预处理头文件
        final String header = new String(headerBuffer, Charset.forName("UTF-8"));
        final String[] parts = header.split("::");
        // trim strips both the trailing spaces and any zero bytes, since both are at or below
        // space. Without "::" this index throws, and run reports that as an error.
        final String fileInfoJson = parts[1].trim();

        ShareFileInfo fileInfo = new ShareFileInfo();
        try {
            JSONObject jsonObject = new JSONObject(fileInfoJson);
            String filePath = (String) jsonObject.get("filePath");
            String name = (String) jsonObject.get("name");
            long dateTime = jsonObject.getLong("dateTime");
            long size = jsonObject.getLong("size"); //文件字节大小
            int fileType = jsonObject.getInt("fileType");
            fileInfo.name = name;
            fileInfo.filePath = filePath;
            fileInfo.dateTime = dateTime;
            fileInfo.size = size;
            fileInfo.fileType = fileType;
        } catch (JSONException e) {
            throw new TransferException("转换JSON失败,数据格式错误");
        }
        // fileInfo is set only after parsing succeeds, so a header failure reaches onError with
        // null.
        this.fileInfo = fileInfo;
        fileInfo.status = 1;
        if (listener != null) {
            FileReceiveListener impl = (FileReceiveListener) listener;
            impl.fileServerTask.receivedFile = fileInfo;
            // With a listener, filePath is replaced by the local target path instead of the
            // sender's path.
            fileInfo.filePath = AppUtils.Tools.getExternalDir("/share") + "/" + impl.fileServerTask.receivedFile.name;
            impl.fileServerTask.activity.runOnUiThread(new AddReceiveItemRunnable(impl));
        }
    }

    @Override
    public void run() {
        try {
            if (listener != null) {
                FileReceiveListener impl = (FileReceiveListener) listener;
                impl.fileServerTask.activity.runOnUiThread(new ReceiveStartRunnable(impl));
            }
            if (socket != null)
                in = socket.getInputStream();
        } catch (Exception e) {
            e.getMessage();
            if (listener != null)
                ((FileReceiveListener) listener).onError(e, fileInfo);
            return;
        }
        try {
            readHeader();
        } catch (Exception e) {
            e.getMessage();
            if (fileInfo != null)
                fileInfo.status = 4;
            if (listener != null)
                ((FileReceiveListener) listener).onError(e, fileInfo);
            try {
                socket.close();
            } catch (IOException ignore) {
                ignore.getMessage();
            }
            return;
        }
        try {
            receiveFile();
        } catch (Exception e) {
            e.getMessage();
            fileInfo.status = 4;
            if (listener != null)
                ((FileReceiveListener) listener).onError(e, fileInfo);
        }
        try {
            if (this.in != null) {
                try {
                    this.in.close();
                } catch (IOException ignore) {
                    ignore.getMessage();
                }
            }
            if (socket != null && socket.isConnected()) {
                try {
                    socket.close();
                } catch (IOException ignore) {
                    ignore.getMessage();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
