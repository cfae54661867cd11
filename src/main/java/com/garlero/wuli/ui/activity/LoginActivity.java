/*
 * Logs the user in with an email and a password. The login button checks the email format and the
 * password length, transforms the password, shows a loading dialog and sends the request to
 * HomeEndpoint.LOGIN. LoginResultType and LoginCallback turn the reply into message 0 with an
 * error text, or message 1 with the returned LoginRequest, whose token is saved before the screen
 * finishes with result 1000001. Registration is started for result 1, and an email it returns is
 * written into the email field.
 */
package com.garlero.wuli.ui.activity;

import a.b.a.AppUtils;
import app.common.util.text.StrBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.api.endpoint.HomeEndpoint;
import app.model2.entity.LoginRequest;
import app.ui.listeners.LoadingActivity;
import app.ui.listeners.LoginCallback;
import app.ui.listeners.LoginResultType;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.user.RegisterActivity;
import com.garlero.wuli.ui.activity.user.ResetPwdActivity;
import com.garlero.wuli.ui.view.MButton;
import com.garlero.wuli.ui.view.MEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends LoadingActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();
    public MEditText emailInput, passwordInput;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();

        // Hides the header's action slot, which this screen does not use.
        this.setActionVisible(false);
        emailInput = (MEditText) findViewById(R.id.email);
        passwordInput = (MEditText) findViewById(R.id.password);
        MButton registerButton = (MButton) findViewById(R.id.register);
        registerButton.setOnClickListener(this);
        MButton loginButton = (MButton) findViewById(R.id.login);
        loginButton.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the presence of data are checked, not the result code, so any
        // returned Intent overwrites the email field.
        if(requestCode == 1 && data != null){
            emailInput.setText(data.getStringExtra("email"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reset_pwd:
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
            case R.id.login:
                String email = StrBuilder.getText(emailInput);
                String regex = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
                Matcher matcher = Pattern.compile(regex).matcher(email);
                if(!matcher.find()){
                    Toast.makeText(this, getText(R.string.email_format_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                String password = StrBuilder.getText(passwordInput);
                // Counts the characters of the entered text, so a 7-character password is rejected
                // before anything is sent.
                if(password.length() < 8){
                    Toast.makeText(this, getText(R.string.pwd_format_error)+",长度不少于8位", Toast.LENGTH_SHORT).show();
                    break;
                }
                LoginRequest model = new LoginRequest();
                model.setEmail(email);
                try {
                    // The entered password is hashed with HMAC-SHA256 to hex and then passed
                    // through xorBase64 with the same key. Only this result is put into the
                    // request.
                    password = AppUtils.Tools.hmacSha256Hex(password, "YOUR_PASSWORD_KEY");
                    password = AppUtils.Tools.xorBase64(password, "YOUR_PASSWORD_KEY");
                }catch (Exception e){
                    e.getMessage();
                    Toast.makeText(this, getText(R.string.encode_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                model.setPwd(password);
                // Both reply codes handled in onUnhandledMessage cancel this dialog.
                showLoading(getText(R.string.start_login));
                this.sendRequestWithBody(HomeEndpoint.LOGIN, model, new LoginResultType(this), new LoginCallback(this));
                break;
            case R.id.register: // 转到注册页面
                startActivityForResult(new Intent(this, RegisterActivity.class), 1);
                break;
        }
    }

    @Override
    public void onUnhandledMessage(Message msg) {
        switch (msg.what){
            case 0:
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                break;
            case 1:
                LoginRequest req = (LoginRequest) msg.obj;
                // The token from the returned LoginRequest is stored before the screen closes.
                saveToken(req.getToken());
                loadingDialog.cancel();
                Toast.makeText(this, getText(R.string.login_success), Toast.LENGTH_SHORT).show();
                this.setResult(1000001, this.getIntent());
                this.finish();
                break;
        }
    }
}
