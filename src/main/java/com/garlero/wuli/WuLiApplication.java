/*
 * Process-wide state kept in static fields that any code can read: the application instance, the
 * current activity, and the login token and user info. The token is loaded once at start. Login
 * state is simply whether the token is non-null, and CommonUtils.logout clears the same fields.
 */
package com.garlero.wuli;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.ActivityLifecycleTracker;
import app.model2.user.UserInfo;
import app.ui.listeners.BaseActivity;

/**
 * 应用入口：保存实例、登录 token、用户信息，并跟踪当前 Activity。
 */
public class WuLiApplication extends Application {

    private static WuLiApplication instance;

    private static Activity currentActivity;

    public static List<Activity> activityList = new ArrayList<>();

    public static String accessToken;

    public static UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        // Reads the token saved under "token" in the "user" preferences, which is the key
        // CommonUtils.logout removes.
        accessToken = getSharedPreferences("user", MODE_PRIVATE).getString("token", null);
    }

    public static WuLiApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // instance is set only in onCreate, so calling this earlier throws NullPointerException.
        return instance.getApplicationContext();
    }

    public static Context getCurrentContext() {
        return currentActivity;
    }

    public static BaseActivity getCurrentActivity() {
        // Returns null when nothing is current or the current activity is not a BaseActivity, so
        // callers must check.
        return currentActivity instanceof BaseActivity ? (BaseActivity) currentActivity : null;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static boolean isLoggedIn() {
        // Checks only for a token in memory; it does not ask the server whether the token is still
        // valid.
        return accessToken != null;
    }
}
