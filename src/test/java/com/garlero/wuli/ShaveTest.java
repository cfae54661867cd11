/*
 * Tests the scratch-card list screen AShaveActivity and the card screen AShaveUnderwayActivity it
 * starts. add types a name and count, confirms and idles the main looper. card builds the card
 * screen from the run intent and draws its ShaveView onto an offscreen bitmap so its cover exists.
 * The run intent carries the settings and the items as JSON extras, "setting" and "data". Items
 * form a map keyed by text: adding an existing text replaces its count, and a count of 0 removes
 * the entry.
 */
package com.garlero.wuli;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.garlero.wuli.ui.activity.other.AShaveActivity;
import com.garlero.wuli.ui.activity.other.AShaveUnderwayActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 28-29: the scratch-card list and the scratch card, and the rule of the item map. */
public class ShaveTest extends AppTest {

    private static void add(AShaveActivity activity, String text, String count) {
        activity.nameInput.setText(text);
        activity.countInput.setText(count);
        activity.confirmButton.performClick();
        // Idling runs work posted after confirm, so the item list is rebuilt before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the card screen from the run intent and lays out and draws its ShaveView, as a screen does. */
    private static AShaveUnderwayActivity card(Intent run) {
        AShaveUnderwayActivity card = Robolectric.buildActivity(AShaveUnderwayActivity.class, run).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The bitmap takes the view's laid-out size, so drawing happens at the size a screen would
        // give.
        card.shaveView.draw(new Canvas(Bitmap.createBitmap(card.shaveView.getWidth(), card.shaveView.getHeight(),
                Bitmap.Config.ARGB_8888)));
        return card;
    }

    @Test
    public void scratchCardList() {
        AShaveActivity activity = Robolectric.buildActivity(AShaveActivity.class, launcherEntry(AShaveActivity.class)).setup().get();
        activity.findViewById(R.id.btn_run).performClick();
        // Running with no items shows a toast and starts nothing; with both inputs empty, confirm
        // is disabled.
        assertEquals("请先添加数据", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.confirmButton.isEnabled());
        activity.textInput.setText("今晚吃什么");
        add(activity, "面条", "2");
        add(activity, "米饭", "1");
        assertEquals("面条 × 2\n米饭 × 1\n", texts(activity.itemContainer));
        // Turning the switch on sets removeAfterUse in the setting passed to the card.
        activity.switchView.performClick();
        activity.findViewById(R.id.btn_run).performClick();
        Intent run = shadowOf(activity).getNextStartedActivity();
        assertEquals(AShaveUnderwayActivity.class.getName(), run.getComponent().getClassName());
        AShaveActivity.ShaveSetting setting = new Gson().fromJson(run.getStringExtra("setting"), AShaveActivity.ShaveSetting.class);
        assertEquals("今晚吃什么", setting.text);
        assertTrue(setting.removeAfterUse);
        // The data extra is a JSON map keyed by text, each value holding text and count.
        assertTrue(run.getStringExtra("data").contains("\"面条\":{\"text\":\"面条\",\"count\":2}"));
    }

    @Test
    public void scratchCard() {
        AShaveActivity list = Robolectric.buildActivity(AShaveActivity.class, launcherEntry(AShaveActivity.class)).setup().get();
        list.textInput.setText("今晚吃什么");
        add(list, "面条", "1");
        add(list, "米饭", "1");
        list.findViewById(R.id.btn_run).performClick();
        AShaveUnderwayActivity card = card(shadowOf(list).getNextStartedActivity());
        assertEquals("今晚吃什么", card.headerView.getText().toString());
        // The reset image's parent holds only the reset label as text, with one newline after each
        // text.
        assertEquals("重置\n", texts((View) card.findViewById(R.id.img_reset).getParent()));
        assertEquals("抽取\n", texts((View) card.nextButton.getParent()));
        card.nextButton.performClick();
        assertTrue(card.wordView.getText().toString().matches("面条|米饭"));
        // Before any scratching, the cover bitmap is grey at a point inside the view.
        assertEquals(Color.GRAY, card.shaveView.coverBitmap.getPixel(130, 80));
        card.shaveView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down at (10, 10) and a move to (100, 80) make the view record a scratch path.
        card.shaveView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 80, 0));
        assertFalse(card.shaveView.path.isEmpty());
        assertEquals(R.drawable.shave_background, shadowOf(card.wordView.getBackground()).getCreatedFromResId());
        for (int i = 0; i < 3; i++) { // texts stay when remove-after-use is off
            card.nextButton.performClick();
            assertTrue(card.wordView.getText().toString().matches("面条|米饭"));
        }
        card.findViewById(R.id.img_reset).performClick();
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        card.toggleButton.performClick();
        // The toggle button hides the scratch view and the text toggle shows it again.
        assertEquals(View.INVISIBLE, card.shaveView.getVisibility());
        card.findViewById(R.id.text_toggle).performClick();
        assertEquals(View.VISIBLE, card.shaveView.getVisibility());
    }

    @Test
    public void scratchCardItemMap() {
        AShaveActivity activity = Robolectric.buildActivity(AShaveActivity.class, launcherEntry(AShaveActivity.class)).setup().get();
        add(activity, "面条", "2");
        // The same text replaces the count rather than adding to it: 2 then 3 leaves 3, not 5.
        add(activity, "面条", "3");
        assertEquals("面条 × 3\n", texts(activity.itemContainer));
        assertEquals(3, activity.items.get("面条").count);
        // Typing a name not in the map clears the count field; typing a stored one fills in its
        // count.
        activity.nameInput.setText("米");
        assertEquals("", activity.countInput.getText().toString());
        activity.nameInput.setText("面条");
        assertEquals("3", activity.countInput.getText().toString());
        // Count 0 for an absent text adds nothing, and count 0 for a stored text removes it,
        // leaving the map empty.
        add(activity, "饺子", "0");
        add(activity, "面条", "0");
        assertTrue(activity.items.isEmpty());
        assertEquals("", texts(activity.itemContainer));

        add(activity, "面条", "2");
        // With remove-after-use on and a count of 2, the card can draw this text exactly twice
        // before running out.
        activity.switchView.performClick();
        activity.findViewById(R.id.btn_run).performClick();
        AShaveUnderwayActivity card = card(shadowOf(activity).getNextStartedActivity());
        for (int i = 0; i < 2; i++) {
            card.nextButton.performClick();
            assertEquals("面条", card.wordView.getText().toString());
        }
        // The record is cleared so the toast checked next must come from the third draw.
        ShadowToast.reset();
        card.nextButton.performClick();
        assertEquals("没有可用的文字了", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.img_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset refills the remaining texts with one entry per count, two here.
        assertEquals(2, card.remainingTexts.size());
        assertEquals(2, activity.items.get("面条").count); // the list keeps its counts after a run
        assertEquals("面条 × 2\n", texts(activity.itemContainer));
    }
}
