package app.ui.listeners.user;

import a.b.a.AppUtils;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.api.endpoint.ApiEndpoint;
import app.api.endpoint.HomeEndpoint;
import app.common.util.text.StrBuilder;
import app.model2.ApiResult;
import app.ui.listeners.BaseActivity;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.user.RegisterActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Checks the form and sends REGISTER with email, transformed password and code; the reply arrives
 * as what 3 (failure) or 4 (registered). The reset screen sends its form through submit too.
 */
public class RegisterSubmitClickListener implements View.OnClickListener {

    public final RegisterActivity activity;

    public RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Handed back to the login screen when what 4 arrives.
        activity.email = StrBuilder.getText(activity.emailInput);
        submit(activity, activity.email, activity.passwordInput, activity.confirmPasswordInput, activity.codeInput,
                HomeEndpoint.REGISTER);
    }

    /**
     * The register and reset forms: checks them and sends endpoint with email, transformed password
     * and code.
     */
    public static void submit(BaseActivity activity, String email, EditText passwordInput, EditText confirmInput,
                              EditText codeInput, ApiEndpoint endpoint) {
        // Same pattern as the login screen.
        String regex = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        if (!Pattern.compile(regex).matcher(email).find()) {
            Toast.makeText(activity, activity.getText(R.string.email_format_error), Toast.LENGTH_SHORT).show();
            return;
        }
        String password = StrBuilder.getText(passwordInput);
        if (password.length() < 8) {
            Toast.makeText(activity, activity.getText(R.string.pwd_format_error) + ",长度不少于8位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(StrBuilder.getText(confirmInput))) {
            Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = StrBuilder.getText(codeInput);
        if (code.length() == 0) {
            Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same two steps as the login screen, so the server stores what login sends.
        try {
            password = AppUtils.Tools.hmacSha256Hex(password, "YOUR_PASSWORD_KEY");
            password = AppUtils.Tools.xorBase64(password, "YOUR_PASSWORD_KEY");
        } catch (Exception e) {
            Toast.makeText(activity, activity.getText(R.string.encode_error), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showLoading(activity.getText(R.string.progress_submit));
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("pwd", password);
        body.put("code", code);
        activity.sendRequestRaw(endpoint, body, new BaseActivity.RequestCallback() {
            @Override
            public void fillMessage(Message message) {
                message.what = 3;
            }

            @Override
            public void fillMessageWithResult(Message message, ApiResult result) {
                message.what = 4;
            }
        });
    }
}
