package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.garlero.wuli.ui.activity.LeaveTalkActivity;

/**
 * Shows the length of the typed leave-talk text in the counter view.
 */
public class LeaveTalkTextWatcher implements TextWatcher {

    public final LeaveTalkActivity activity;

    public LeaveTalkTextWatcher(LeaveTalkActivity activity) {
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
        activity.counterView.setText(String.valueOf(s.length()));
    }
}
