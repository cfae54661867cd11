/*
 * Checks the main frame: the application class, that the four tab views carry tags "0" to "3",
 * that home content and the startup update dialog appear, and that picking a tab adds its fragment
 * under the tab's tag while hiding the home fragment.
 */
package com.garlero.wuli;

import android.content.Intent;
import android.widget.LinearLayout;

import com.garlero.wuli.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog.UpdateDialog;
import app.ui.fragment.WordFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainFrameTest extends AppTest {

    @Test
    public void mainFrameAndStartUpUpdateCheck() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WuLiApplication);
        MainActivity.currentTab = "-1";
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        LinearLayout[] tabs = {activity.homeTab, activity.categoryTab, activity.communityTab, activity.profileTab};
        for (int i = 0; i < 4; i++) {
            // Each tab view's tag is the string of its index, the same string later used to look
            // up its fragment.
            assertEquals(String.valueOf(i), tabs[i].getTag());
        }
        waitUntil(() -> texts(activity.homeFragment.getView()).contains("题库更新"));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        activity.categoryTab.performClick();
        // The fragment is found by the tab's tag, so the tag set on the tab view and the tag used
        // when adding the fragment must match.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("1") instanceof WordFragment);
        assertTrue(activity.homeFragment.isHidden());
    }
}
