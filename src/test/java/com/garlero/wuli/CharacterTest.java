/*
 * Checks the character search screen and the character detail screen against the stub. The search
 * test puts padded text on the clipboard, expects the screen to offer it trimmed once the window
 * gains focus, copies it into the input with a click, and searches. A query that matches nothing
 * hides the result container again. The detail test opens one character by the "charter" extra and
 * reads every field once loading ends.
 */
package com.garlero.wuli;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garlero.wuli.ui.activity.character.CharacterActivity;
import com.garlero.wuli.ui.activity.character.CharacterSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class CharacterTest extends AppTest {

    @Test
    public void characterSearch() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The padding spaces must not reach the panel or the search: the offer is "da".
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", " da "));
        CharacterSearchActivity activity = Robolectric.buildActivity(CharacterSearchActivity.class).setup()
                .windowFocusChanged(true).get(); // the window gets focus once shown
        assertEquals(View.VISIBLE, activity.clipboardPanel.getVisibility());
        assertEquals("da", activity.clipboardText.getText().toString());
        activity.clipboardText.performClick();
        assertEquals("da", activity.searchInput.getText().toString());
        activity.searchButton.performClick();
        // The result container turns visible only once the stub's answer has been shown.
        waitUntil(() -> activity.resultContainer.getVisibility() == View.VISIBLE);
        // The result holds a heading row followed by the single match.
        assertEquals("搜索结果\n大\n", texts(activity.resultContainer));
        activity.searchInput.setText("qqq"); // matches nothing: the old rows go
        activity.searchButton.performClick();
        waitUntil(() -> activity.resultContainer.getVisibility() == View.GONE);
    }

    @Test
    public void characterInfo() {
        // The character is passed in the "charter" extra as it stands.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CharacterActivity.class).putExtra("charter", "马");
        CharacterActivity activity = Robolectric.buildActivity(CharacterActivity.class, intent).setup().get();
        // The loading layout going away marks that the stub's answer has filled the fields.
        waitUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertEquals("马", activity.wordView.getText().toString());
        assertEquals("mǎ", activity.pinyinView.getText().toString());
        assertEquals("马", activity.radicalView.getText().toString());
        assertEquals("3", activity.strokeCountView.getText().toString());
        assertEquals("横折 竖折折钩 横", activity.strokeOrderView.getText().toString());
        assertEquals("馬", activity.traditionalView.getText().toString());
        assertEquals("cnng", activity.wubiView.getText().toString());
    }
}
