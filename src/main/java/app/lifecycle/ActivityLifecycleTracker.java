package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garlero.wuli.WuLiApplication;

/**
 * 记录已创建的 Activity 及当前 Activity
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public ActivityLifecycleTracker(WuLiApplication application) {
    }

    /**
     * The current activity is set on create, start and resume, so it follows whichever activity
     * came to the front last.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WuLiApplication.activityList.add(activity);
        WuLiApplication.setCurrentActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the list entry is removed; the current activity keeps its last value.
        WuLiApplication.activityList.remove(activity);
    }


    @Override
    public void onActivityResumed(Activity activity) {
        WuLiApplication.setCurrentActivity(activity);
    }
    @Override
    public void onActivityStarted(Activity activity) {
        WuLiApplication.setCurrentActivity(activity);
    }
    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
