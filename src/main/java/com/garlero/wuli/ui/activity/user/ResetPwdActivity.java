/*
 * Password-reset screen laid out like registration: onCreate finds the new password, confirmation
 * and code fields, then attaches listeners for requesting a code and for submitting. Handler
 * messages reach onUnhandledMessage. Codes 0 and 3 show the text in obj, 1 starts a 60-second
 * lockout of the code button and 2 counts it down once per second. Code 4 shows the string stored
 * under "msg" in the message's data Bundle and closes the screen.
 */
package com.garlero.wuli.ui.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.listeners.LoadingActivity;
import app.ui.listeners.user.ResetGetCodeClickListener;
import app.ui.listeners.user.ResetSubmitClickListener;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.view.MEditText;

public class ResetPwdActivity extends LoadingActivity {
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
     * 获取验证码按钮
     */
    public TextView getCodeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        initViews();
        titleView.setText(getText(R.string.tip_resetpwd));
        passwordInput = (MEditText) findViewById(R.id.text_reset_password);
        confirmPasswordInput = (MEditText) findViewById(R.id.text_reset_password2);
        getCodeButton = (TextView) findViewById(R.id.button_reset_getcode);
        codeInput = (MEditText) findViewById(R.id.text_reset_code);
        getCodeButton.setOnClickListener(new ResetGetCodeClickListener(this));
        ((Button) findViewById(R.id.button_reset_submit)).setOnClickListener(new ResetSubmitClickListener(this));
    }

    @Override
    public void onUnhandledMessage(android.os.Message msg) {
        switch (msg.what) {
            case 0:
                loadingDialog.cancel();
                // String.valueOf accepts an obj of any type, where a cast would require it to be a
                // String.
                showToast(String.valueOf(msg.obj));
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getText(R.string.text_get_verification_code));
                break;
            case 1:
                loadingDialog.cancel();
                Toast.makeText(this, getText(R.string.tip_sendsuccess), Toast.LENGTH_SHORT).show();
                getCodeButton.setEnabled(false);
                // The label shows 60 immediately, and the first tick, sent a second later with
                // arg1 60, displays 59.
                getCodeButton.setText(getText(R.string.text_getcode_disabled) + "(60S)");
                Message firstTick = new Message();
                firstTick.what = 2;
                firstTick.arg1 = 60;
                handler.sendMessageDelayed(firstTick, 1000);
                break;
            case 2:
                // The chain ends at zero or below, so a tick sent with arg1 of 1 or less
                // re-enables the button and stops reposting. Otherwise it reposts with the reduced
                // count, e.g. 60 becomes 59 and shows "(59S)".
                int residue = msg.arg1 - 1;
                if (residue <= 0) {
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
                Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                break;
            case 4:
                loadingDialog.cancel();
                // The text comes from the data Bundle rather than obj. A missing key gives null,
                // which String.valueOf turns into "null".
                showToast(String.valueOf(msg.getData().getString("msg")));
                // No setResult is called, so the caller receives the default cancelled result.
                finish();
                break;
        }
    }

    public static final String TAG = ResetPwdActivity.class.getSimpleName();
}
