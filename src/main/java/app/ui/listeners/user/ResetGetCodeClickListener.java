package app.ui.listeners.user;

import android.view.View;

import app.common.util.text.StrBuilder;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.user.ResetPwdActivity;
import com.garlero.wuli.ui.view.MEditText;

/**
 * Asks the server to mail a password reset code to the typed email; the reply arrives as what 0
 * (failure) or 1 (code sent).
 */
public class ResetGetCodeClickListener implements View.OnClickListener {

    public final ResetPwdActivity activity;

    public ResetGetCodeClickListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The reset layout carries the email field; only the listeners read it.
        GetCodeClickListener.send(activity, StrBuilder.getText((MEditText) activity.findViewById(R.id.text_reset_email)));
    }
}
