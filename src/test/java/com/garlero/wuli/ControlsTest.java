/*
 * Hosts three custom views on bare activities and checks their behaviour without the network.
 * board() parses an announcement list from JSON and hands it to a BulletinBoardView. The type 1
 * entries stay shown, while the others are shown one at a time with a counter and a next button,
 * and the rotating part disappears after the last one. MButton's text colour follows its
 * mStyleType attribute. The formula console mirrors its input on the action button, copies it to
 * the clipboard, inserts symbols at the caret or over a selection in either direction, and shows
 * or hides its symbol list.
 */
package com.garlero.wuli;

import android.app.Activity;
import android.content.ClipboardManager;
import android.view.View;

import com.garlero.wuli.ui.view.BulletinBoardView;
import com.garlero.wuli.ui.view.MButton;
import com.garlero.wuli.ui.view.SymbolBuilderConsoleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.model2.announcement.Announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 31-32: the bulletin board and formula console controls, each on a screen of its own. */
public class ControlsTest extends AppTest {

    private static BulletinBoardView board(String json) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BulletinBoardView board = new BulletinBoardView(activity, null);
        activity.setContentView(board);
        // The anonymous TypeToken subclass keeps the generic List<Announcement> type, so Gson
        // builds Announcement objects rather than maps.
        board.setData(new Gson().fromJson(json, new TypeToken<List<Announcement>>() {}.getType()));
        return board;
    }

    @Test
    public void bulletinBoardControl() {
        BulletinBoardView board = board("[{title:'A',comment:'a',type:1},{title:'B',comment:'b',type:0},"
                + "{title:'C',comment:'c',type:1},{title:'D',comment:'d',type:2}]");
        // A and C (type 1) come first, then the counter 1/2 over the two rotating entries, B and
        // D, with B shown.
        assertEquals("A\na\nC\nc\n1/2\nB\nb\n下一条\n", texts(board));
        // The third child is the rotating part that holds the next button.
        View next = board.getChildAt(2).findViewById(R.id.text_next);
        next.performClick();
        assertTrue(texts(board).startsWith("A\na\nC\nc\n") && texts(board).endsWith("D\nd\n下一条\n"));
        next.performClick();
        // Clicking next after the last rotating entry removes that part, leaving only the type 1
        // entries.
        assertEquals("A\na\nC\nc\n", texts(board));

        BulletinBoardView single = board("[{title:'E',comment:'e',type:0}]");
        assertEquals("E\ne\n下一条\n", texts(single));
        single.getChildAt(0).findViewById(R.id.text_next).performClick();
        // With no type 1 entries, clicking past the only one hides the whole board.
        assertEquals(View.GONE, single.getVisibility());
    }

    /** A button of the second style keeps the theme colour on its light fill, so its label shows. */
    @Test
    public void buttonStyleTextColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MButton plain = new MButton(activity, Robolectric.buildAttributeSet().build());
        // Style type "1" is the second style the comment above means.
        MButton light = new MButton(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.mStyleType, "1").build());
        assertEquals(activity.getColor(R.color.button_text_theme_color), plain.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.theme_color), light.getCurrentTextColor());
    }

    @Test
    public void formulaConsoleControl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SymbolBuilderConsoleView console = new SymbolBuilderConsoleView(activity, null);
        activity.setContentView(console);
        console.inputEdit.setText("a+b");
        // The action button's label mirrors the input text.
        assertEquals("a+b", console.actionButton.getText().toString());
        console.actionButton.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("a+b", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制好啦", ShadowToast.getTextOfLatestToast());

        // With the caret at 1, the symbol goes in at the caret and the caret moves past it: "a+b"
        // becomes "a√+b" with the caret at 2.
        console.inputEdit.setSelection(1);
        console.setText("√");
        assertEquals("a√+b", console.actionButton.getText().toString());
        assertEquals(2, console.inputEdit.getSelectionStart());
        // The selection 0..2 covers "a√", so inserting replaces it: "x+b".
        console.inputEdit.setSelection(0, 2);
        console.setText("x");
        assertEquals("x+b", console.inputEdit.getText().toString());
        // A backwards selection from 3 to 1 still covers "+b": "x+b" becomes "xy" with the caret
        // after the inserted "y".
        console.inputEdit.setSelection(3, 1); // selected by dragging backwards
        console.setText("y");
        assertEquals("xy", console.inputEdit.getText().toString());
        assertEquals(2, console.inputEdit.getSelectionStart());

        View toggle = console.findViewById(R.id.image_toggle_list);
        // Each click on the toggle flips the symbol list between GONE and VISIBLE.
        toggle.performClick();
        assertEquals(View.GONE, console.container.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, console.container.getVisibility());
    }
}
