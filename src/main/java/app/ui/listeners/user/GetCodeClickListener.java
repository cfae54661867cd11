package app.ui.listeners.user;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.api.endpoint.HomeEndpoint;
import app.common.util.text.StrBuilder;
import app.model2.ApiResult;
import app.ui.listeners.BaseActivity;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.user.RegisterActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Asks the server to mail a registration code to the typed email; the reply arrives as what 0
 * (failure) or 1 (code sent).
 */
public class GetCodeClickListener implements View.OnClickListener {

    public final RegisterActivity activity;

    public GetCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        send(activity, StrBuilder.getText(activity.emailInput));
    }

    /**
     * Checks the email and sends EMAIL_CODE; the register and reset screens both ask through here.
     */
    public static void send(BaseActivity activity, String email) {
        // Same pattern as the login screen.
        String regex = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        if (!Pattern.compile(regex).matcher(email).find()) {
            Toast.makeText(activity, activity.getText(R.string.email_format_error), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showLoading("正在发送验证码...");
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", email);
        activity.sendRequestRaw(HomeEndpoint.EMAIL_CODE, body, new BaseActivity.RequestCallback() {
            @Override
            public void fillMessage(Message message) {
                message.what = 0;
            }

            @Override
            public void fillMessageWithResult(Message message, ApiResult result) {
                message.what = 1;
            }
        });
    }
}
