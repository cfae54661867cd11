/*
 * Click handler that switches the torch on by passing the stored context to
 * DeviceUtils.turnOnFlash. Every click makes the same call, so repeated taps keep it on.
 */
package app.ui.tool.listeners;

import android.content.Context;
import android.view.View;

import app.util.DeviceUtils;

import com.garlero.wuli.ui.activity.tool.FlashlightActivity;

/**
 * 打开手电筒
 */
public class FlashlightOnListener implements View.OnClickListener {

    public final FlashlightActivity activity;
    public final Context context;

    public FlashlightOnListener(FlashlightActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        DeviceUtils.turnOnFlash(context);
    }
}
