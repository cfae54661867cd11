/*
 * Runs LAN file sharing end to end over real loopback sockets: the share screen, the send screen,
 * the receive screen on port 8200, and the history of shared files. External storage is reported
 * mounted before each test. PickerProvider, under the authority "picker", serves files written
 * into the app cache as a document picker would hand them over. sendRaw plays a sender by hand
 * with the 10 KB header format, so the receiver can be tested alone. After each test any receive
 * screen is taken through its full teardown and port 8200 must be free again, or the next test
 * could not listen on it.
 */
package com.garlero.wuli;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;

import com.garlero.wuli.ui.activity.developer.LocalFileShareActivity;
import com.garlero.wuli.ui.activity.developer.LocalFileShareHistoryActivity;
import com.garlero.wuli.ui.activity.developer.LocalFileShareReceiveActivity;
import com.garlero.wuli.ui.activity.developer.LocalFileShareSendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import a.b.a.AppUtils;
import app.ui.dialog.MessageDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileShareTest extends AppTest {

    private ActivityController<LocalFileShareReceiveActivity> receive;

    @Before
    public void storageMounted() {
        // Code that checks the storage state sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The receive screen, started as the share screen's receive button starts it, listening on 8200. */
    private LocalFileShareReceiveActivity receiveScreen(LocalFileShareActivity share) {
        // The receive button starts the receive screen. Its started intent is then built into a
        // real activity below.
        share.receiveButton.performClick();
        receive = Robolectric.buildActivity(
                LocalFileShareReceiveActivity.class, shadowOf(share).getNextStartedActivity()).setup();
        // The waiting message is the sign this helper takes that the server is listening.
        waitUntil(() -> receive.get().progressText.getText().toString().contains("等待对方发送文件"));
        return receive.get();
    }

    /** Stands in for the picker's documents provider: serves a picked text file read-only. */
    public static class PickerProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return "text/plain"; }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The uri's last segment names a file in the app cache, opened read-only. The other
            // provider methods are unused stubs.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A file as the picker hands it over: a content uri of the picker's provider. */
    private static Uri picked(byte[] body) throws Exception {
        Robolectric.setupContentProvider(PickerProvider.class, "picker");
        // Every call writes to the same notes.txt, so each call replaces the previous body.
        Files.write(new File(WuLiApplication.getAppContext().getCacheDir(), "notes.txt").toPath(), body);
        return Uri.parse("content://picker/notes.txt");
    }

    private static int icon(ImageView view) {
        // Returns the resource id the background was created from, for comparison with R.drawable
        // ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Leaving the receive screen closes its server: port 8200 is free again. */
    @After
    public void closeReceiveScreen() throws Exception {
        if (receive != null) {
            // Runs the screen through the rest of its lifecycle, after which its server thread is
            // expected to end.
            receive.pause().stop().destroy();
            // Waits up to 5 s for the server thread.
            receive.get().serverThread.join(5000);
            // Binding 8200 throws if the port is still held, which fails the test.
            new ServerSocket(8200).close();
        }
    }

    @Test
    public void lanFileSendAndReceive() throws Exception {
        Context app = WuLiApplication.getAppContext();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Maps .txt to text/plain for lookups by extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        LocalFileShareActivity share = Robolectric.buildActivity(LocalFileShareActivity.class).setup().get();
        assertEquals("本地IP：127.0.0.1", share.ipText.getText().toString());

        share.sendButton.performClick();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // Pressing negativeButton with no IP entered closes the dialog without starting the
        // picker.
        dialog.negativeButton.performClick();
        assertNull(shadowOf(share).getNextStartedActivityForResult());
        assertFalse(dialog.isShowing());
        share.sendButton.performClick();
        dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.contentFrame.getChildAt(1)).setText("127.0.0.1");
        // With an IP entered, the same button sets the target and starts a GET_CONTENT picker with
        // request code 201.
        dialog.negativeButton.performClick();
        assertEquals("目标IP：127.0.0.1", share.sendButton.getText().toString());
        ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(201, pick.requestCode);
        // The receiver is opened before the file is picked, so it is listening when the send
        // screen connects.
        LocalFileShareReceiveActivity r = receiveScreen(share);

        // 25 KB, more than the 10 KB header: it must arrive whole
        byte[] body = new byte[25 * 1024];
        // Fills the body with a..z repeating, so misplaced bytes would show.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) ('a' + i % 26);
        }
        // Returns the picked uri as the picker's result, and the share screen then starts the send
        // screen.
        shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked(body)));
        Intent sendIntent = shadowOf(share).getNextStartedActivity();
        assertEquals(LocalFileShareSendActivity.class.getName(), sendIntent.getComponent().getClassName());
        LocalFileShareSendActivity send = Robolectric.buildActivity(LocalFileShareSendActivity.class, sendIntent).setup().get();

        // Both sides must reach their finished state: the receiver's "传输完成" and the sender's
        // "发送成功".
        waitUntil(() -> "传输完成".contentEquals(r.statusText.getText())
                && "发送成功".contentEquals(send.statusText.getText()));
        assertEquals("127.0.0.1", send.targetIpText.getText().toString());
        String sendRow = texts(send.fileListContainer);
        String receiveRow = texts(r.fileListContainer);
        // The row shows a numeric .txt name rather than notes.txt, 25600 / 1024 = 25.00KB, and
        // 100%.
        assertTrue(sendRow, sendRow.matches("(?s)文件名：\\d+\\.txt\n25\\.00KB\n100%\n"));
        assertEquals(sendRow, receiveRow);
        assertEquals(R.drawable.ic_transfer_success, icon(send.statusIcon));
        assertEquals(R.drawable.ic_transfer_success, icon(r.statusIcon));
        // The received file is found in the share directory under the name recorded in
        // receivedFiles.
        File received = new File(AppUtils.Tools.getExternalDir("/share"), r.receivedFiles.get(0).task.name);
        assertArrayEquals(body, Files.readAllBytes(received.toPath()));
    }

    @Test
    public void receiveFailsOnBodyShorterThanHeader() throws Exception {
        LocalFileShareActivity share = Robolectric.buildActivity(LocalFileShareActivity.class).setup().get();
        LocalFileShareReceiveActivity r = receiveScreen(share);
        // the 10 KB header announces 5000 bytes, the body brings 3000
        sendRaw("short.txt", 5000, 1700000000000L, new byte[3000]);
        waitUntil(() -> "传输错误".contentEquals(r.statusText.getText()));
        assertEquals("文件名：short.txt\n4.88KB\n-%\n", texts(r.fileListContainer));
        assertEquals(R.drawable.ic_transfer_error, icon(r.statusIcon));
        assertEquals(View.VISIBLE, r.statusIcon.getVisibility());
    }

    /** A sender's 10 KB header (fileType 4) naming the size and date, then the body. */
    private static void sendRaw(String name, int size, long dateTime, byte[] body) throws Exception {
        // "%-10240s" left-justifies and pads with spaces to 10240 characters. With ASCII names
        // that is exactly 10240 bytes. The string begins "4::" followed by the JSON fields.
        byte[] header = String.format("%-10240s", "4::{\"filePath\":\"/x/" + name + "\",\"fileType\":4,\"size\":" + size
                + ",\"name\":\"" + name + "\",\"dateTime\":" + dateTime + "}").getBytes(StandardCharsets.UTF_8);
        // Closing the socket ends the stream right after the body. With a short body, the receiver
        // therefore sees the end early.
        try (Socket socket = new Socket("127.0.0.1", 8200)) {
            OutputStream out = socket.getOutputStream();
            out.write(header);
            out.write(body);
        }
    }

    /** Back on the receive screen after leaving it, a file is taken again, here one dated 0. */
    @Test
    public void receiveAgainAfterLeaving() throws Exception {
        LocalFileShareActivity share = Robolectric.buildActivity(LocalFileShareActivity.class).setup().get();
        LocalFileShareReceiveActivity r = receiveScreen(share);
        // Pause, stop, restart and resume act like leaving the screen and coming back to it.
        receive.pause().stop().restart().resume();
        // Connecting waits until the screen holds a server socket again.
        waitUntil(() -> r.serverSocket != null);
        byte[] body = "again".getBytes(StandardCharsets.UTF_8);
        // A dateTime of 0 must still be accepted.
        sendRaw("again.txt", body.length, 0, body);
        waitUntil(() -> "传输完成".contentEquals(r.statusText.getText()));
        assertArrayEquals(body, Files.readAllBytes(new File(AppUtils.Tools.getExternalDir("/share"), "again.txt").toPath()));
    }

    @Test
    public void sendFailsWithoutReceiver() throws Exception {
        // The extras are those the share screen passes: the target IP and an ArrayList of picked
        // uris. Nothing listens on 8200 in this test, so the connection fails.
        Intent intent = new Intent(WuLiApplication.getAppContext(), LocalFileShareSendActivity.class)
                .putExtra("TARGET_IP", "127.0.0.1")
                .putExtra("URI_PATH_LIST", new ArrayList<>(Arrays.asList(picked(new byte[100]))));
        LocalFileShareSendActivity send = Robolectric.buildActivity(LocalFileShareSendActivity.class, intent).setup().get();
        waitUntil(() -> "传输错误".contentEquals(send.statusText.getText()));
        // The row shows the 100-byte size as "100B" and "-%" for the failed transfer.
        assertTrue(texts(send.fileListContainer).endsWith("100B\n-%\n"));
        // The send side shows ic_transfer_fail, whereas the receive side uses ic_transfer_error.
        assertEquals(R.drawable.ic_transfer_fail, icon(send.statusIcon));
    }

    @Test
    public void sharedFileHistory() throws Exception {
        LocalFileShareActivity share = Robolectric.buildActivity(LocalFileShareActivity.class).setup().get();
        share.historyButton.performClick();
        Intent open = shadowOf(share).getNextStartedActivity();
        LocalFileShareHistoryActivity empty =
                Robolectric.buildActivity(LocalFileShareHistoryActivity.class, open).setup().get();
        // An empty share directory shows the no-history message in the loading layout.
        assertTrue(texts(empty.loadingLayout).contains("暂无历史共享文件"));

        File dir = AppUtils.Tools.getExternalDir("/share");
        File older = new File(dir, "old.txt");
        Files.write(older.toPath(), new byte[100]);
        // The last-modified time is set well before now, while new.jpg is written now.
        older.setLastModified(1600000000000L);
        Files.write(new File(dir, "new.jpg").toPath(), new byte[2048]);
        LocalFileShareHistoryActivity history =
                Robolectric.buildActivity(LocalFileShareHistoryActivity.class, open).setup().get();
        waitUntil(() -> history.historyList.getChildCount() == 2);
        // new.jpg comes first. Sizes read 2048 / 1024 = 2.00KB and "100B" below one kilobyte.
        assertEquals("new.jpg\n2.00KB\nold.txt\n100B\n", texts(history.historyList));
        assertEquals(View.GONE, history.loadingLayout.getVisibility());
    }
}
