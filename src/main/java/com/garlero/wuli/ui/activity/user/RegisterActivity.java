/*
 * Registration screen: onCreate inflates the form, finds the email, password, confirmation and
 * code fields, and hands this activity to two click listeners, one that requests a verification
 * code and one that submits. Results come back as handler messages that reach onUnhandledMessage,
 * where the what code picks the reaction. Codes 0 and 3 show the String in obj, 1 starts a
 * 60-second lockout of the code button and 2 is one tick of that lockout. Code 4 returns the email
 * to the caller with RESULT_OK and closes. The handler and loading dialog come from
 * LoadingActivity.
 */
package com.garlero.wuli.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.listeners.LoadingActivity;
import app.ui.listeners.user.GetCodeClickListener;
import app.ui.listeners.user.RegisterSubmitClickListener;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.view.MEditText;

public class RegisterActivity extends LoadingActivity {
    /**
     * 完成注册后将用户的邮箱传递到主界面
     */
    public String email;
    /**
     * 请求验证码按钮
     */
    public TextView getCodeButton;
    /**
     * 密码
     */
    public MEditText passwordInput;
    /**
     * 再次确认密码
     */
    public MEditText confirmPasswordInput;
    /**
     * 验证码
     */
    public MEditText codeInput;
    /**
     * 邮箱
     */
    public MEditText emailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        titleView.setText(getText(R.string.text_registration));
        emailInput = (MEditText) findViewById(R.id.text_email);
        passwordInput = (MEditText) findViewById(R.id.text_password);
        codeInput = (MEditText) findViewById(R.id.text_code);
        getCodeButton = (TextView) findViewById(R.id.button_getcode);
        confirmPasswordInput = (MEditText) findViewById(R.id.text_confirm_password);
        // The listeners receive the whole activity, so the input fields assigned above must
        // already be set by the time they are clicked.
        getCodeButton.setOnClickListener(new GetCodeClickListener(this));
        ((Button) findViewById(R.id.button_submit)).setOnClickListener(new RegisterSubmitClickListener(this));
    }

    @Override
    public void onUnhandledMessage(android.os.Message msg) {
        switch (msg.what) {
            case 0:
                // Shows the String in obj and puts the code button back in its enabled state with
                // its default label, so another code can be requested.
                loadingDialog.cancel();
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getText(R.string.text_get_verification_code));
                break;
            case 1:
                loadingDialog.cancel();
                Toast.makeText(this, getText(R.string.tip_sendsuccess), Toast.LENGTH_SHORT).show();
                getCodeButton.setEnabled(false);
                // The label shows 60 at once, and the first tick arrives a second later carrying
                // arg1 60, which case 2 turns into 59.
                getCodeButton.setText(getText(R.string.text_getcode_disabled) + "(60S)");
                Message firstTick = new Message();
                firstTick.what = 2;
                firstTick.arg1 = 60;
                handler.sendMessageDelayed(firstTick, 1000);
                break;
            case 2:
                // Each tick decrements the count it was sent with and reposts itself one second
                // later. The tick carrying 1 reaches 0, re-enables the button and stops the chain,
                // so the lockout lasts 60 seconds after the success message.
                int residue = msg.arg1 - 1;
                if (residue == 0) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getText(R.string.text_get_verification_code));
                } else {
                    getCodeButton.setText(getText(R.string.text_getcode_disabled) + "(" + residue + "S)");
                    Message nextTick = new Message();
                    nextTick.what = 2;
                    nextTick.arg1 = residue;
                    handler.sendMessageDelayed(nextTick, 1000);
                }
                break;
            case 3:
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                break;
            case 4:
                loadingDialog.cancel();
                Toast.makeText(this, getText(R.string.text_registration_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // The caller reads the address under the key "email". The value is whatever the
                // email field holds at this point.
                intent.putExtra("email", email);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public static final String TAG = RegisterActivity.class.getSimpleName();
}
