/*
 * Shows the installed apps so one can be chosen; ChangeIconActivity opens this screen with request
 * 2011. onCreate starts InstalledAppsLoader on a background thread, and onUnhandledMessage treats
 * a message with what 1 as a List of PackageInfo. For that list it builds one row per app, each
 * followed by a divider, then hides the loading view and shows the list. Taps on a row go to an
 * AppSelectClickListener that holds the row's PackageInfo.
 */
package com.garlero.wuli.ui.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.listeners.AppSelectClickListener;
import app.ui.listeners.InstalledAppsLoader;
import app.ui.listeners.LoadingActivity;

import com.garlero.wuli.R;

import java.util.List;

public class ChooseAppActivity extends LoadingActivity {

    public static final int DEFAULT_MODE = 0 ;

    //加载中
    public LinearLayout loadingView ;

    //程序列表
    public LinearLayout appListView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_apps) ;
        initViews() ;

        titleView.setText(getText(R.string.select_apps)) ;

        loadingView = (LinearLayout) findViewById(R.id.preload_item);
        appListView = (LinearLayout) findViewById(R.id.app_list_view);

        //启动异步线程加载列表
        Thread loadApps = new Thread(new InstalledAppsLoader(ChooseAppActivity.this));
        // The app list is loaded off the main thread; views change only in onUnhandledMessage.
        loadApps.start() ;
    }

    @Override
    public void onUnhandledMessage(Message message) {
        // Any other message id is ignored.
        switch (message.what) {
            case 1:
                List<PackageInfo> installedApps = (List<PackageInfo>) message.obj;
                for (PackageInfo installApp : installedApps) {
                    // Inflated against the list so the LinearLayout's layout params apply, but not
                    // attached until the addView below.
                    LinearLayout appItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_app, appListView, false) ;

                    appItem.setOnClickListener(new AppSelectClickListener(this, installApp));

                    // 设置图标
                    ImageView iconView = (ImageView) appItem.findViewById(R.id.icon_view);
                    iconView.setBackground(installApp.applicationInfo.loadIcon(getPackageManager()));

                    //设置名称
                    TextView nameView = (TextView)appItem.findViewById(R.id.app_name_view);
                    nameView.setText(installApp.applicationInfo.loadLabel(getPackageManager())) ;

                    appListView.addView(appItem);

                    // Every row gets a full-width divider split_height tall, so one also follows
                    // the last row.
                    int viewHeight = (int) getResources().getDimension(R.dimen.split_height);
                    TextView splitView = new TextView(this);
                    splitView.setBackgroundColor(ContextCompat.getColor(this, R.color.splitColor));
                    splitView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight));
                    appListView.addView(splitView);
                }
                // The loading view is swapped for the list only after all rows have been added.
                loadingView.setVisibility(View.GONE);
                appListView.setVisibility(View.VISIBLE) ;
                break;
        }
    }
}
