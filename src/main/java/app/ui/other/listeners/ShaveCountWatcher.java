/*
 * Keeps the confirm button's enabled state in step with the count field.
 */
package app.ui.other.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.garlero.wuli.ui.activity.other.AShaveActivity;

/**
 * 文字和数量都填写后, 确认按钮才可用
 */
public class ShaveCountWatcher implements TextWatcher {

    public final AShaveActivity activity;

    public ShaveCountWatcher(AShaveActivity activity) {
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
        // Runs after every count edit. Here s is the count text and the name is read fresh from
        // nameInput, so an empty count or an empty name at that moment leaves confirm disabled.
        activity.confirmButton.setEnabled(activity.nameInput.getText().length() != 0 && s.length() != 0);
    }
}
