/*
 * Submit handler for the password-reset screen. It reads the email from the layout and passes it
 * to RegisterSubmitClickListener.submit, together with the activity's password, confirmation and
 * code inputs and the RESET_PWD endpoint. Reset therefore runs the same form checks as
 * registration.
 */
package app.ui.listeners.user;

import android.view.View;

import app.api.endpoint.HomeEndpoint;
import app.common.util.text.StrBuilder;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.user.ResetPwdActivity;
import com.garlero.wuli.ui.view.MEditText;

/**
 * Checks the form and sends RESET_PWD with email, transformed password and code; the reply arrives
 * as what 3 (failure) or 4 (password reset).
 */
public class ResetSubmitClickListener implements View.OnClickListener {

    public final ResetPwdActivity activity;

    public ResetSubmitClickListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The reset layout carries the email field; only the listeners read it.
        String email = StrBuilder.getText((MEditText) activity.findViewById(R.id.text_reset_email));
        RegisterSubmitClickListener.submit(activity, email, activity.passwordInput, activity.confirmPasswordInput,
                activity.codeInput, HomeEndpoint.RESET_PWD);
    }
}
