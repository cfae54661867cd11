/*
 * Click handler that switches the torch off by passing the stored context to
 * DeviceUtils.turnOffFlash. Every click makes the same call, so repeated taps keep it off.
 */
package app.ui.tool.listeners;

import android.content.Context;
import android.view.View;

import app.util.DeviceUtils;

import com.garlero.wuli.ui.activity.tool.FlashlightActivity;

/**
 * 关闭手电筒
 */
public class FlashlightOffListener implements View.OnClickListener {

    public final FlashlightActivity activity;
    public final Context context;

    public FlashlightOffListener(FlashlightActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        DeviceUtils.turnOffFlash(context);
    }
}
