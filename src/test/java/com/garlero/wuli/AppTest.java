/*
 * Starts a fresh stub HTTP server before each test and stops it after, and gives the tests shared
 * helpers. The first stub takes any free port, and that port is written back to the
 * "wuli.stub.port" property so every later stub binds the same port and keeps the "wuli.api.base"
 * URL unchanged. Tests launch a screen with launcherEntry, pump the main looper with waitUntil
 * while the stub answers on other threads, and read the screen back with texts. signedInAs logs in
 * over HTTP and places the returned token both in the "user" preferences and in
 * WuLiApplication.accessToken.
 */
package com.garlero.wuli;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import wuli.stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh stub server for each test on one port for the whole run (the app reads
 * its API base once, from the "wuli.api.base" setting), and waits that let the main looper and the
 * stub answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Password string the seeded users have, as the app sends "12345678". */
    public static final String SEEDED_PWD = "YXdjYmoyeGtmNH0wfD5zcm9qe2JkbWlwMWUzKTR8Pi5ybzx+YTE+aHhlYWR7a3xmeHw8OnYzZmZlJTYxMSpgfQ==";

    public StubServer stub;

    @Before
    public void startStub() throws IOException {
        // Port 0 on the first test lets the system pick a free port. Every later test in the same
        // JVM reads the value stored below instead.
        int port = Integer.getInteger("wuli.stub.port", 0);
        stub = StubServer.start("127.0.0.1", port, new File("stubs/data"));
        // Writing the bound port back means the next test's stub listens where the app's API base
        // already points.
        System.setProperty("wuli.stub.port", String.valueOf(stub.port()));
        System.setProperty("wuli.api.base", stub.baseUrl());
    }

    @After
    public void stopStub() {
        // Stopping after every test frees the port, so the next @Before can bind it again.
        stub.stop();
    }

    /**
     * The intent a launcher starts for the screen: its MAIN/LAUNCHER entry in this package, as the
     * package manager resolves it from the manifest. Fails when the screen has no such entry.
     */
    public static Intent launcherEntry(Class<?> screen) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app's own MAIN/LAUNCHER activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(screen.getName())) {
                // Returns a new explicit intent naming the matched component, with
                // FLAG_ACTIVITY_NEW_TASK as a launcher sets it, rather than the query intent.
                return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(new ComponentName(entry.activityInfo.packageName, entry.activityInfo.name))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        // fail always throws, so the null return below is never reached. Java still requires a
        // return statement here.
        fail("no launcher entry for " + screen.getName());
        return null;
    }

    /** Runs the main looper until done holds, waiting for the stub's answers; fails after 10 s. */
    public static void waitUntil(BooleanSupplier done) {
        // The deadline is 10000 ms from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs every task queued on the main looper, so callbacks posted by background
            // responses run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The timeout is checked only after the condition, so the last idle still gets one
            // chance to satisfy it.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A 20 ms pause gives the stub and the app's worker threads time to deliver before
                // the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The visible texts under view, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped along with its whole subtree. A child of a hidden
        // parent is therefore never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents appear in the
        // output.
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Logs a seeded user in at the stub and hands the token to the app, as a finished login does. */
    public void signedInAs(String email) throws IOException {
        // Posts the seeded user's email and SEEDED_PWD as a form to the stub's /home/login.
        Request request = new Request.Builder().url(stub.baseUrl() + "/home/login")
                .post(new FormBody.Builder().add("email", email).add("pwd", SEEDED_PWD).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            // The greedy leading (?s).* makes the capture take the last "token" value in the body.
            // For example, {"code":0,"token":"abc"} gives "abc". If the body has no such field,
            // replaceAll leaves the whole body unchanged and that is stored as the token.
            String token = body.replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
            // Writes both the stored preference and the static field, so the app sees the token
            // whichever of the two it reads.
            WuLiApplication.getInstance().getSharedPreferences("user", 0).edit().putString("token", token).apply();
            WuLiApplication.accessToken = token;
        }
    }
}
