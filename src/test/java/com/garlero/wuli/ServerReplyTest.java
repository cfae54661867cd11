/*
 * Drives the app's handling of server replies: the manual update check, server alert dialogs and
 * their button commands, and the effect of each reply code. Where the stub gives the reply, the
 * real request path is used. Other replies are built by reply as an OkHttp Response and fed
 * straight into JsonResponseCallback wrapped around the activity's ResponseCallback. The main
 * looper is then idled so work posted to the activity's handler runs before assertions. alert
 * builds the JSON tail of an alert object with left and right commands, and the tests join it
 * after a code field. Static state such as currentTab, ApiClient.versionCode and
 * WuLiApplication.accessToken is set before launch and restored where later tests rely on it.
 */
package com.garlero.wuli;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.garlero.wuli.ui.activity.LoginActivity;
import com.garlero.wuli.ui.activity.MainActivity;
import com.garlero.wuli.ui.activity.MyFeedbackActivity;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.api.net.ApiClient;
import app.api.net.JsonResponseCallback;
import app.model2.ApiResult;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.UpdateDialog;
import app.ui.fragment.SignInFragment;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.VersionCheckCallback;
import app.ui.listeners.VersionResultType;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServerReplyTest extends AppTest {

    /**
     * The stub's download address, compared with both the copied clip and the data of the view
     * intent.
     */
    static final String URL = "http://api.example/wuli/download/wuli-1.1.apk";

    /**
     * A reply the stub never gives, handed to the app's own response path (JsonResponseCallback and
     * the activity's ResponseCallback) as OkHttp would hand it over.
     */
    static void reply(BaseActivity activity, TypeToken type, BaseActivity.RequestCallback callback, String json) {
        // OkHttp's Response.Builder throws on build() without a request, protocol, code and
        // message, so all four are set even though only the body matters here.
        Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        // ResponseCallback is an inner class of BaseActivity, hence activity.new; the call
        // argument is null since no real call exists.
        new JsonResponseCallback(ApiClient.getInstance(), activity.new ResponseCallback(activity.handler, callback), type)
                .onResponse(null, response);
        // The reply's UI work is posted to the main looper, so it must be idled before any dialog
        // or toast can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manualUpdateCheck() {
        MainActivity.currentTab = "3";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The startup update check opens its own dialog first; it is dismissed so the next latest
        // dialog comes from the manual check.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ShadowDialog.getLatestDialog().dismiss();
        main.profileFragment.versionText.performClick();
        waitUntil(() -> "发现新版本！".equals(ShadowToast.getTextOfLatestToast()));
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本 1.1"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("1. 题库支持分页加载\n2. 修复签到次数显示\n3. "));
        dialog.findViewById(R.id.copy_url).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Confirm starts an ACTION_VIEW on the download address and dismisses the dialog.
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());
        assertFalse(dialog.isShowing());

        // A higher client version makes the check report no update; the finally block restores "1"
        // so other tests still get the startup dialog.
        ApiClient.getInstance().versionCode = "2";
        try {
            main.profileFragment.versionText.performClick();
            waitUntil(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ApiClient.getInstance().versionCode = "1";
        }
        // No new dialog appears, so the latest one is still the dismissed update dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // updateType 1 marks a forced update: the dialog is not cancelable and closing only shows
        // a toast.
        reply(main, new VersionResultType(main), new VersionCheckCallback(main, true), "{\"code\":200,\"data\":{\"updateType\":1,"
                + "\"updateTitle\":\"必须更新\",\"updateContent\":\"<b>旧版停用</b>\",\"downloadUrl\":\"" + URL + "\"}}");
        UpdateDialog forced = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(forced).isCancelable());
        forced.findViewById(R.id.iv_close).performClick();
        assertEquals("不可以哦", ShadowToast.getTextOfLatestToast());
        forced.findViewById(R.id.btn_confirm).performClick();
        assertEquals(URL, shadowOf(main).getNextStartedActivity().getDataString());
        // Even after opening the download, the forced dialog stays on screen.
        assertTrue(forced.isShowing());
    }

    /**
     * The result starts with a comma and ends with three braces closing right, alert and the outer
     * object, so "{\"code\":200" + alert(a, b) is a complete JSON object.
     */
    static String alert(String left, String right) {
        return ",\"alert\":{\"title\":\"通知\",\"titleColor\":\"#FF0000\",\"text\":\"服务维护中\",\"textColor\":\"#0000FF\","
                + "\"left\":{\"text\":\"左\",\"textColor\":\"#00FF00\",\"command\":\"" + left + "\"},"
                + "\"right\":{\"text\":\"右\",\"command\":\"" + right + "\"}}}";
    }

    /** The stub's alert on my feedback list, reached from the profile row; 返回 (CLOSE_PARENT) closes the list. */
    @Test
    public void serverAlertDialog() throws IOException {
        signedInAs("user@wuli.example");
        MainActivity.currentTab = "3";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.profileFragment != null && main.profileFragment.nameText != null
                && "同学小王".contentEquals(main.profileFragment.nameText.getText()));
        main.profileFragment.feedbackLayout.performClick();
        MyFeedbackActivity list = Robolectric.buildActivity(MyFeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The dialog comes from the stub's alert on the feedback list reply; waiting lets that
        // reply arrive first.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("反馈须知", dialog.titleView.getText().toString());
        // Title and button colours come from the alert's colour fields.
        assertEquals(Color.parseColor("#2E7D32"), dialog.titleView.getCurrentTextColor());
        assertTrue(dialog.messageView.getText().toString().startsWith("开发者一般在三个工作日内回复"));
        assertEquals("知道了", dialog.positiveButton.getText().toString());
        assertEquals("返回", dialog.negativeButton.getText().toString());
        assertEquals(Color.parseColor("#1565C0"), dialog.negativeButton.getCurrentTextColor());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.negativeButton.performClick();
        assertFalse(dialog.isShowing());
        // CLOSE_PARENT finishes the screen that got the reply, here the list, and leaves the main
        // frame open.
        assertTrue(list.isFinishing());
        assertFalse(main.isFinishing());
    }

    /** LOGIN, CLOSE and CLOSE_PARENT on a screen; on the main frame CLOSE_PARENT keeps it and CLOSE_APP closes it. */
    @Test
    public void alertCommands() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A raw ApiResult type is enough, since only the code, msg and alert fields are read here.
        TypeToken raw = new TypeToken<ApiResult>() { };
        VersionCheckCallback callback = new VersionCheckCallback(login, false);
        // Code 999 shows its msg as a toast and still shows the alert; the left command
        // "CLOSE,LOGIN" runs both, closing the dialog and starting login.
        reply(login, raw, callback, "{\"code\":999,\"msg\":\"维护\"" + alert("CLOSE,LOGIN", "CLOSE_PARENT"));
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("维护", ShadowToast.getTextOfLatestToast());
        assertEquals("通知", dialog.titleView.getText().toString());
        assertEquals(Color.RED, dialog.titleView.getCurrentTextColor());
        assertEquals("服务维护中", dialog.messageView.getText().toString());
        assertEquals(Color.BLUE, dialog.messageView.getCurrentTextColor());
        assertEquals("左", dialog.positiveButton.getText().toString());
        assertEquals(Color.GREEN, dialog.positiveButton.getCurrentTextColor());
        assertEquals("右", dialog.negativeButton.getText().toString());
        assertTrue(dialog.space_line.isShown());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        IntentForResult toLogin = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // Login is started for a result with request code 100.
        assertEquals(100, toLogin.requestCode);
        // A 200 reply also shows its alert; the right button's CLOSE_PARENT finishes the login
        // screen.
        reply(login, raw, callback, "{\"code\":200,\"msg\":\"好\"" + alert("CLOSE", "CLOSE_PARENT"));
        ((MessageDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        assertTrue(login.isFinishing());

        MainActivity.currentTab = "0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the startup update dialog first keeps it from becoming the latest dialog
        // after the alert below.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        callback = new VersionCheckCallback(main, false);
        reply(main, raw, callback, "{\"code\":200" + alert("CLOSE_PARENT", "CLOSE_APP"));
        dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        // On the main frame, CLOSE_PARENT closes only the dialog and leaves the activity running.
        assertFalse(main.isFinishing());
        reply(main, raw, callback, "{\"code\":200" + alert("CLOSE_PARENT", "CLOSE_APP"));
        ((MessageDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        // CLOSE_APP does finish the main frame.
        assertTrue(main.isFinishing());
    }

    /** 401 logs out and opens login; 402, 500, 999, a body that is no reply and a lost connection each show their text. */
    @Test
    public void replyCodes() {
        // The stale token makes the profile load come back as 401, which clears the token, shows
        // the signed-out name, starts login and removes the saved token.
        WuLiApplication.accessToken = "stale-token";
        MainActivity.currentTab = "3";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignInFragment profile = main.profileFragment;
        waitUntil(() -> WuLiApplication.accessToken == null);
        waitUntil(() -> "未登录".contentEquals(profile.nameText.getText()));
        IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertNull(main.getSharedPreferences("user", 0).getString("token", null));

        // Each code shows its own fixed text; all replies carry the same msg, and only 999 shows
        // it.
        String[][] codes = {{"402", "参数校验失败"}, {"500", "服务器内部错误"}, {"999", "停服维护"}};
        for (String[] c : codes) {
            reply(main, new VersionResultType(main), new VersionCheckCallback(main, true),
                    "{\"code\":" + c[0] + ",\"msg\":\"停服维护\"}");
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        for (String body : new String[]{"", "<html>"}) { // a 200 that is not a reply
            reply(main, new VersionResultType(main), new VersionCheckCallback(main, true), body);
            assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
            // Resetting the toast record keeps the next body's check from passing on this toast.
            ShadowToast.reset();
        }
        // With the stub stopped, a real check fails to connect and shows the same network text as
        // an unreadable body.
        stub.stop();
        profile.versionText.performClick();
        waitUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
