/*
 * Copies the switch state straight into the activity's settings.removeAfterUse, so that field
 * always holds the latest toggle and nothing else changes.
 */
package app.ui.other.listeners;

import android.widget.CompoundButton;

import com.garlero.wuli.ui.activity.other.AShaveActivity;

/**
 * 开关：使用后是否删除
 */
public class ShaveCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AShaveActivity activity;

    public ShaveCheckListener(AShaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.removeAfterUse = isChecked;
    }
}
