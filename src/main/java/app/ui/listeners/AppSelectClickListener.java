/*
 * Returns the clicked app's package name to the caller of ChooseAppActivity under the extra
 * "packageName", then closes that activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.garlero.wuli.ui.activity.ChooseAppActivity;

public class AppSelectClickListener implements View.OnClickListener {

    public final ChooseAppActivity activity;
    public final PackageInfo packageInfo;

    public AppSelectClickListener(ChooseAppActivity activity, PackageInfo packageInfo) {
        this.activity = activity;
        this.packageInfo = packageInfo;
    }

    @Override
    public void onClick(View v) {
        // The caller must check result code 2011, because BaseActivity.onActivityResult reacts
        // only to 1000001.
        activity.setResult(2011,
                new Intent().putExtra("packageName", packageInfo.packageName));
        activity.finish();
    }
}
