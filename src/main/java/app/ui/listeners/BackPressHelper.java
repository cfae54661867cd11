package app.ui.listeners;

import com.garlero.wuli.WuLiApplication;

/**
 * Back presses of LoadingActivity screens end here: the current activity is finished.
 */
public class BackPressHelper {

    public static void handle() {
        BaseActivity activity = WuLiApplication.getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
