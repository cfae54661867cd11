/*
 * Runnable that collects installed packages without the system flag and posts them to
 * ChooseAppActivity's handler. The message has what 1 and an ArrayList<PackageInfo> in obj.
 * Because the result goes through the handler, the scan can run on another thread while the list
 * is used on the handler's thread.
 */
package app.ui.listeners;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Message;

import com.garlero.wuli.WuLiApplication;
import com.garlero.wuli.ui.activity.ChooseAppActivity;

import java.util.ArrayList;

public class InstalledAppsLoader implements Runnable {

    public final ChooseAppActivity activity;

    public InstalledAppsLoader(ChooseAppActivity chooseAppActivity) {
        this.activity = chooseAppActivity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        ArrayList<PackageInfo> packageInfoList = new ArrayList<>();
        // Flags 0 asks the package manager for no extra package details.
        for (PackageInfo info : WuLiApplication.getInstance().getPackageManager().getInstalledPackages(0)) {
            // skip system apps
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packageInfoList.add(info);
            }
        }
        msg.obj = packageInfoList;
        this.activity.handler.sendMessage(msg);
    }
}
