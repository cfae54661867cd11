/*
 * Handles the floating-button click. It asks for the overlay permission first; otherwise it builds
 * a ball image and a FloatingButton whose click toggles the torch. lightOn on this listener holds
 * the torch state between taps.
 */
package app.ui.tool.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import app.ui.view.FloatingButton;
import app.util.DeviceUtils;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.tool.FlashlightActivity;

/**
 * 悬浮按钮: 没有悬浮窗权限时先去申请, 否则显示悬浮小球, 点击小球开关手电筒
 */
public class FloatWindowButtonListener implements View.OnClickListener {

    public final FlashlightActivity activity;

    /** 手电筒是否已打开 */
    public boolean lightOn;

    public FloatWindowButtonListener(FlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // From API 23, drawing over other apps needs the overlay permission. Without it, the
        // system settings page for this package opens and the click ends, so the user has to tap
        // again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            return;
        }
        // The application context outlives the activity, so the ball and the flash calls don't
        // hold on to the activity.
        final Context context = activity.getApplicationContext();
        ImageView ball = new ImageView(context);
        ball.setImageResource(R.drawable.ic_circle);
        FloatingButton floatingButton = new FloatingButton(context, ball);
        floatingButton.clickListener = new FloatingButton.FloatingClickListener() {
            @Override
            public void onClick(View view) {
                // lightOn starts false, so the first tap turns the light on and the second turns
                // it off. It tracks only this ball's taps, not the separate on and off buttons.
                lightOn = !lightOn;
                if (lightOn) {
                    DeviceUtils.turnOnFlash(context);
                } else {
                    DeviceUtils.turnOffFlash(context);
                }
            }
        };
    }
}
