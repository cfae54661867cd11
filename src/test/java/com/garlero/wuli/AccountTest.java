/*
 * Robolectric tests of the account screens, run against the server behind stub. They cover sign-in
 * and sign-out from the profile tab, registration with the e-mail code and its countdown, password
 * reset, and the form checks that must stop a request. Each test drives real activities by
 * clicking views and waits on the main looper with waitUntil for toasts or finishing. It then
 * checks both app state (WuLiApplication.accessToken, the "user" preferences, activity results)
 * and what stub recorded, such as issued codes and stored passwords.
 */
package com.garlero.wuli;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garlero.wuli.ui.activity.LoginActivity;
import com.garlero.wuli.ui.activity.MainActivity;
import com.garlero.wuli.ui.activity.user.RegisterActivity;
import com.garlero.wuli.ui.activity.user.ResetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import app.ui.fragment.SignInFragment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void loginAndLogout() throws IOException {
        // The static tab must be set before the activity is built, so MainActivity starts on that
        // tab; profileFragment is read right after.
        MainActivity.currentTab = "3";
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        SignInFragment profile = mc.get().profileFragment;
        assertEquals("未登录", profile.nameText.getText().toString());
        profile.signInLayout.performClick();
        IntentForResult toLogin = shadowOf(mc.get()).getNextStartedActivityForResult();
        // The sign-in row starts LoginActivity for a result with request code 100.
        assertEquals(100, toLogin.requestCode);
        // The login screen is built from the captured intent, because Robolectric records the
        // start instead of launching it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        login.emailInput.setText("user@wuli.example");
        login.passwordInput.setText("87654321");
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password must leave no token and no dialog showing, so a failed login also
        // cleans up its loading state.
        assertFalse(login.loadingDialog.isShowing());
        assertNull(WuLiApplication.accessToken);
        login.passwordInput.setText("12345678");
        login.findViewById(R.id.login).performClick();
        waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login finishes with result code 1000001 and keeps the same token both in
        // memory and in the "user" preferences.
        assertEquals(1000001, shadowOf(login).getResultCode());
        String token = WuLiApplication.accessToken;
        assertEquals(token, login.getSharedPreferences("user", 0).getString("token", null));
        // The server accepts the new token: its user-info answer contains no 401.
        assertFalse(userInfoAnswer(token).contains("401"));

        // The test relies on pause and resume to make the profile refresh and show the name the
        // server holds.
        mc.pause().resume();
        waitUntil(() -> "同学小王".contentEquals(profile.nameText.getText()));
        profile.signInLayout.performClick();
        // When logged in, the same row opens the logout dialog instead of LoginActivity, and here
        // the negative button is the one that logs out.
        assertTrue(profile.logoutDialog.isShowing());
        profile.logoutDialog.negativeButton.performClick();
        waitUntil(() -> "未登录".contentEquals(profile.nameText.getText()));
        assertFalse(profile.logoutDialog.isShowing());
        assertNull(WuLiApplication.accessToken);
        assertNull(login.getSharedPreferences("user", 0).getString("token", null));
        // The old token now gets code 401, so logout reached the server as well as clearing local
        // state.
        assertTrue(userInfoAnswer(token).contains("\"code\":401"));
    }

    private String userInfoAnswer(String token) throws IOException {
        // Asks the server directly, bypassing the app, how it treats a token; try-with-resources
        // closes the response.
        Request request = new Request.Builder().url(stub.baseUrl() + "/user/info").header("X-Access-Token", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Lets the seconds pass on the main looper one by one, as the get-code lock counts them. */
    private static void seconds(int n) {
        // With n = 60, the main looper runs sixty one-second steps, enough for a sixty-second lock
        // to end.
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void register() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        // Register opens for a result with request code 1, so login can read the new account back.
        assertEquals(1, toRegister.requestCode);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
        reg.emailInput.setText("new@wuli.example");
        reg.getCodeButton.performClick();
        // The button is disabled once the code request succeeds, and its label starts at 60S.
        waitUntil(() -> !reg.getCodeButton.isEnabled());
        assertEquals("重新获取(60S)", reg.getCodeButton.getText().toString());
        seconds(59);
        // After 59 steps one second is left; the next step ends the countdown, re-enables the
        // button and restores the label.
        assertEquals("重新获取(1S)", reg.getCodeButton.getText().toString());
        seconds(1);
        assertTrue(reg.getCodeButton.isEnabled());
        assertEquals("获取验证码", reg.getCodeButton.getText().toString());

        reg.passwordInput.setText("abcdefgh");
        reg.confirmPasswordInput.setText("abcdefgh");
        // Uses the last code stub issued for this address, so no mail needs to be read.
        reg.codeInput.setText(stub.lastEmailCode("new@wuli.example"));
        reg.findViewById(R.id.button_submit).performClick();
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // stub stores the new account's name as the part of the address before the at sign.
        assertEquals("new", stub.user("new@wuli.example").get("name"));
        // Hands the register result to login by hand; login then fills its e-mail field from it.
        shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals("new@wuli.example", login.emailInput.getText().toString());
        login.passwordInput.setText("abcdefgh");
        login.findViewById(R.id.login).performClick();
        waitUntil(login::isFinishing);
        assertNotNull(WuLiApplication.accessToken);
    }

    @Test
    public void resetPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.reset_pwd).performClick();
        // Reset is started without a result, unlike register.
        Intent toReset = shadowOf(login).getNextStartedActivity();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.text_reset_email)).setText("user@wuli.example");
        reset.getCodeButton.performClick();
        waitUntil(() -> !reset.getCodeButton.isEnabled());
        assertEquals("验证码已发送，请查收邮件", ShadowToast.getTextOfLatestToast());
        // Sixty steps end the lock here; unlike in register, the label is not checked along the
        // way.
        seconds(60);
        assertTrue(reset.getCodeButton.isEnabled());

        reset.passwordInput.setText("newpass99");
        reset.confirmPasswordInput.setText("newpass99");
        reset.codeInput.setText(stub.lastEmailCode("user@wuli.example"));
        reset.findViewById(R.id.button_reset_submit).performClick();
        waitUntil(reset::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        // The stored password differs from SEEDED_PWD, so the reset took effect, and the new
        // password then logs in.
        assertNotEquals(SEEDED_PWD, stub.user("user@wuli.example").get("pwd"));
        login.emailInput.setText("user@wuli.example");
        login.passwordInput.setText("newpass99");
        login.findViewById(R.id.login).performClick();
        waitUntil(login::isFinishing);
        assertNotNull(WuLiApplication.accessToken);
    }

    /** Wrong e-mail, short password, unequal confirmation, missing code: a toast each, nothing sent. */
    @Test
    public void formChecksSendNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailInput.setText("user@wuli");
        login.passwordInput.setText("12345678");
        // This address is refused with the e-mail toast even though the password is valid, so the
        // e-mail check comes first.
        login.findViewById(R.id.login).performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        login.emailInput.setText("user@wuli.example");
        login.passwordInput.setText("1234567");
        login.findViewById(R.id.login).performClick();
        // Seven characters is one short of the minimum of eight.
        assertEquals("密码格式错误,长度不少于8位", ShadowToast.getTextOfLatestToast());
        // No loading dialog was ever created, so neither click sent a request.
        assertNull(login.loadingDialog);

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.emailInput.setText("new wuli.example");
        // An address with no at sign is refused by both the get-code button and submit.
        reg.getCodeButton.performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.button_submit).performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        reg.emailInput.setText("new@wuli.example");
        // Each row passes every check before its own failing one: a seven-character password; then
        // valid length but unequal confirmation; then all valid but an empty code. The toasts
        // therefore also prove the order of the checks.
        String[][] forms = {{"1234567", "1234567", "1"}, {"12345678", "12345679", "1"}, {"12345678", "12345678", ""}};
        String[] toasts = {"密码格式错误,长度不少于8位", "两次输入的密码不一致", "请输入验证码"};
        // Reset goes through the same submit method as register, so the same rows must give the
        // same toasts.
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        // With the e-mail field still empty, get-code is refused.
        reset.getCodeButton.performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.text_reset_email)).setText("user@wuli.example");
        for (int i = 0; i < 3; i++) {
            reg.passwordInput.setText(forms[i][0]);
            reg.confirmPasswordInput.setText(forms[i][1]);
            reg.codeInput.setText(forms[i][2]);
            reg.findViewById(R.id.button_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            reset.passwordInput.setText(forms[i][0]);
            reset.confirmPasswordInput.setText(forms[i][1]);
            reset.codeInput.setText(forms[i][2]);
            reset.findViewById(R.id.button_reset_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertNull(reg.loadingDialog);
        assertNull(reset.loadingDialog);
        // stub issued no code for the bad address and the seeded password is unchanged, so no
        // request reached it.
        assertNull(stub.lastEmailCode("new wuli.example"));
        assertEquals(SEEDED_PWD, stub.user("user@wuli.example").get("pwd"));
    }
}
