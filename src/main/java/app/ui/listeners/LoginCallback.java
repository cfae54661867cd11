/*
 * Request callback for login. It sets what to 0 on plain messages and to 1 on messages that carry
 * an ApiResult, and it never stores the activity.
 */
package app.ui.listeners;

import android.os.Message;

import app.model2.ApiResult;
import com.garlero.wuli.ui.activity.LoginActivity;

public class LoginCallback implements BaseActivity.RequestCallback {

  public LoginCallback(LoginActivity activity) {
  }

  @Override
  public void fillMessage(Message message) {
    message.what = 0;
  }

  @Override
  public void fillMessageWithResult(Message message, ApiResult result) {
    message.what = 1;
  }
}
