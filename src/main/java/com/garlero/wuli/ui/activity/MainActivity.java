/*
 * Hosts the app's main screen: four bottom tabs, each tied to one fragment shown in
 * R.id.main_content. Each tab's view tag, "0" to "3", is passed to selectTab. selectTab moves the
 * tab indicator, shows or adds that tab's fragment, hides the others through hideFragmentsExcept
 * and records the choice in currentTab. Because currentTab is static, a new instance in the same
 * process reopens the last selected tab instead of the first. On creation a version check is also
 * sent to VersionEndpoint.NEW.
 */
package com.garlero.wuli.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.endpoint.VersionEndpoint;
import app.ui.fragment.AnnouncementFragment;
import app.ui.fragment.ClassListFragment;
import app.ui.fragment.SignInFragment;
import app.ui.fragment.WordFragment;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.VersionCheckCallback;
import app.ui.listeners.VersionResultType;

import com.garlero.wuli.R;

import statusbar.ConfigBar;

/**
 * <p>应用主框架</p>
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by every instance in the process. "-1" means no tab has been chosen yet, and
     * selectTab stores an index here only after its transaction is committed.
     */
    public static String currentTab = "-1"; // 记录当前选择的目录

    /**
     * The child at index 1 of each tab layout is the indicator toggled by selectTab. Each tab's
     * tag must be one of the strings "0" to "3".
     */
    public LinearLayout homeTab, categoryTab, communityTab, profileTab; // 导航按钮
    /**
     * Each fragment field is filled on first use and reused whenever its tag is not found in the
     * fragment manager.
     */
    public AnnouncementFragment homeFragment;
    public WordFragment categoryFragment;
    public ClassListFragment communityFragment;
    public SignInFragment profileFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        ConfigBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.i_main_header), true);
        homeTab = (LinearLayout) findViewById(R.id.id_menuHome);
        categoryTab = (LinearLayout) findViewById(R.id.id_menuCategory);
        communityTab = (LinearLayout) findViewById(R.id.id_menuCommunity);
        profileTab = (LinearLayout) findViewById(R.id.id_menuProfile);
        homeTab.setOnClickListener(this);
        categoryTab.setOnClickListener(this);
        communityTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);

        if(currentTab.equals("-1")){
            selectTab("0");
        }else {
            selectTab(currentTab);
        }

        // The request body is null; the reply is handled through VersionResultType and
        // VersionCheckCallback.
        this.sendRequestWithBody(VersionEndpoint.NEW, null, new VersionResultType(this), new VersionCheckCallback(this, false));
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to String. A tag outside "0" to "3" makes selectTab throw a
        // RuntimeException, and a null tag throws NullPointerException in the switch.
        selectTab((String) v.getTag());
    }

    /**
     * The index string is both the tag passed to add and the tag looked up with findFragmentByTag, so the two must
     * stay equal. hideFragmentsExcept relies on the same keys.
     */
    public final void selectTab(String index){
        // Exactly one indicator is made visible. An unknown index throws here, before any fragment
        // work starts.
        switch (index){
            case "0":
                homeTab.getChildAt(1).setVisibility(View.VISIBLE);
                categoryTab.getChildAt(1).setVisibility(View.INVISIBLE);
                communityTab.getChildAt(1).setVisibility(View.INVISIBLE);
                profileTab.getChildAt(1).setVisibility(View.INVISIBLE);
                break;
            case "1":
                homeTab.getChildAt(1).setVisibility(View.INVISIBLE);
                categoryTab.getChildAt(1).setVisibility(View.VISIBLE);
                communityTab.getChildAt(1).setVisibility(View.INVISIBLE);
                profileTab.getChildAt(1).setVisibility(View.INVISIBLE);
                break;
            case "2":
                homeTab.getChildAt(1).setVisibility(View.INVISIBLE);
                categoryTab.getChildAt(1).setVisibility(View.INVISIBLE);
                communityTab.getChildAt(1).setVisibility(View.VISIBLE);
                profileTab.getChildAt(1).setVisibility(View.INVISIBLE);
                break;
            case "3":
                homeTab.getChildAt(1).setVisibility(View.INVISIBLE);
                categoryTab.getChildAt(1).setVisibility(View.INVISIBLE);
                communityTab.getChildAt(1).setVisibility(View.INVISIBLE);
                profileTab.getChildAt(1).setVisibility(View.VISIBLE);
                break;
            default:
                throw new RuntimeException("导航索引无效");
        }
        // Take index "1" as an example. If a fragment tagged "1" is already in the manager, it is
        // shown; this can happen after the system recreates the activity while categoryFragment is
        // null. Otherwise categoryFragment is created if needed and added with tag "1".
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (index){
            case "0":
                Fragment f1 = getSupportFragmentManager().findFragmentByTag(index);
                if(f1 != null){
                    transaction.show(f1);
                    // hideFragmentsExcept builds and commits its own second transaction, before
                    // this method commits its transaction.
                    hideFragmentsExcept(index);
                }else {
                    if(homeFragment == null){
                        homeFragment = new AnnouncementFragment();
                    }
                    transaction.add(R.id.main_content, homeFragment, index);
                    hideFragmentsExcept(index);
                }
                break;
            case "1":
                Fragment f2 = getSupportFragmentManager().findFragmentByTag(index);
                if(f2 != null){
                    transaction.show(f2);
                    hideFragmentsExcept(index);
                }else {
                    if(categoryFragment == null){
                        categoryFragment = new WordFragment();
                    }
                    transaction.add(R.id.main_content, categoryFragment, index);
                    hideFragmentsExcept(index);
                }
                break;
            case "2":
                Fragment f3 = getSupportFragmentManager().findFragmentByTag(index);
                if(f3 != null){
                    transaction.show(f3);
                    hideFragmentsExcept(index);
                }else {
                    if(communityFragment == null){
                        communityFragment = new ClassListFragment();
                    }
                    transaction.add(R.id.main_content, communityFragment, index);
                    hideFragmentsExcept(index);
                }
                break;
            case "3":
                Fragment f4 = getSupportFragmentManager().findFragmentByTag(index);
                if(f4 != null){
                    transaction.show(f4);
                    hideFragmentsExcept(index);
                }else {
                    if(profileFragment == null){
                        profileFragment = new SignInFragment();
                    }
                    transaction.add(R.id.main_content, profileFragment, index);
                    hideFragmentsExcept(index);
                }
                break;
            default:
                throw new RuntimeException("导航索引无效");
        }
        // currentTab changes only once both this commit and the one in hideFragmentsExcept have
        // been called without an exception.
        transaction.commit();
        currentTab = index;
    }

    /**
     * Hides every fragment tagged "0" to "3" except the one for index, in a transaction of its
     * own. Tags not in the manager give null and are skipped, so tabs never opened need no
     * handling.
     */
    public final void hideFragmentsExcept(String index){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment f1 = getSupportFragmentManager().findFragmentByTag("0");
        Fragment f2 = getSupportFragmentManager().findFragmentByTag("1");
        Fragment f3 = getSupportFragmentManager().findFragmentByTag("2");
        Fragment f4 = getSupportFragmentManager().findFragmentByTag("3");

        // For index "2", fragments "0", "1" and "3" are hidden if present, and "2" is left alone.
        if(!index.equals("0") && f1 != null){
            transaction.hide(f1);
        }

        if(!index.equals("1") && f2 != null){
            transaction.hide(f2);
        }

        if(!index.equals("2") && f3 != null){
            transaction.hide(f3);
        }

        if(!index.equals("3") && f4 != null){
            transaction.hide(f4);
        }
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
