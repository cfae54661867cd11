/*
 * Opens the profile tab signed in as a stub account, then taps the feedback, developer centre and
 * rank rows and checks which screen is started or which dialog is shown. The profile helper waits
 * because user info comes from the stub asynchronously. Right after setup, profileFragment or its
 * nameText may still be null. Robolectric only records started activities, so a test builds the
 * next screen from the recorded intent to go on. A second MainActivity can be launched in the same
 * test to compare two accounts.
 */
package com.garlero.wuli;

import android.content.Intent;

import com.garlero.wuli.ui.activity.FeedbackActivity;
import com.garlero.wuli.ui.activity.MainActivity;
import com.garlero.wuli.ui.activity.MyFeedbackActivity;
import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;
import com.garlero.wuli.ui.activity.developer.DeveloperActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.ui.dialog.MessageDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab's rows: my feedback list, developer centre gate, rank. */
public class ProfileRowsTest extends AppTest {

    /** Opens the profile tab signed in as email and waits until the user's name is shown. */
    private MainActivity profile(String email, String name) throws IOException {
        signedInAs(email);
        MainActivity.currentTab = "3";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The null checks guard the early polls; contentEquals compares the String with the
        // CharSequence that getText returns.
        waitUntil(() -> activity.profileFragment != null && activity.profileFragment.nameText != null
                && name.contentEquals(activity.profileFragment.nameText.getText()));
        return activity;
    }

    @Test
    public void myFeedbackList() throws IOException {
        MainActivity main = profile("user@wuli.example", "同学小王");
        main.profileFragment.feedbackLayout.performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFeedbackActivity.class.getName(), list.getComponent().getClassName());
        MyFeedbackActivity activity = Robolectric.buildActivity(MyFeedbackActivity.class, list).setup().get();
        // Two rows means both of the account's feedback entries from the stub have been added to
        // the container.
        waitUntil(() -> activity.feedbackContainer.getChildCount() == 2);
        // Each row contributes three texts, title, time and reply status, each ending in a
        // newline.
        assertEquals("希望增加热学题库\n2024-03-05 09:00\n待回复\n签到次数不对\n2024-03-02 10:00\n已回复\n",
                texts(activity.feedbackContainer));
        activity.feedbackContainer.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyFeedbackInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The second row carries id 1; a default of 0 makes a missing extra fail.
        assertEquals(1L, detail.getLongExtra("id", 0));
        // The floating button starts the screen for writing new feedback.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void developerCentreGate() throws IOException {
        MainActivity dev = profile("dev@wuli.example", "开发者小李");
        dev.profileFragment.shareLayout.performClick();
        assertEquals(DeveloperActivity.class.getName(),
                shadowOf(dev).getNextStartedActivity().getComponent().getClassName());

        // A second main activity with an ordinary account shows that the same row is refused
        // rather than opened.
        MainActivity user = profile("user@wuli.example", "同学小王");
        user.profileFragment.shareLayout.performClick();
        // No activity is started for this account; a notice dialog is shown instead.
        assertNull(shadowOf(user).getNextStartedActivity());
        MessageDialog notice = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(texts(notice.getWindow().getDecorView()).contains("只有开发者账号才能进入"));
        // The notice's positive button only dismisses it.
        notice.positiveButton.performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void rankRow() throws IOException {
        MainActivity activity = profile("user@wuli.example", "同学小王");
        activity.profileFragment.rankLayout.performClick();
        MessageDialog notice = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The rank row shows the coming_soon text and starts no screen.
        assertTrue(texts(notice.getWindow().getDecorView()).contains(activity.getString(R.string.coming_soon)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
