/*
 * Fills the count box from the saved item whose key equals the typed text.
 */
package app.ui.other.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.garlero.wuli.ui.activity.other.AShaveActivity;

/**
 * 输入文字时, 把该文字已保存的数量填入数量输入框 (没有保存过则清空)
 */
public class ShaveNameWatcher implements TextWatcher {

    public final AShaveActivity activity;

    public ShaveNameWatcher(AShaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // items may be null before anything is saved. Lookup is by exact text, so "a" and "a " are
        // different keys.
        AShaveActivity.ShaveItem item = activity.items == null ? null : activity.items.get(s.toString());
        // An empty string rather than "0" clears the box, so an unknown text never shows an old
        // count.
        activity.countInput.setText(item == null ? "" : String.valueOf(item.count));
    }
}
