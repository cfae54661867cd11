package app.ui.listeners;

import com.google.gson.reflect.TypeToken;
import app.model2.ApiResult;
import app.model.user.LoginInfo;
import com.garlero.wuli.ui.activity.LoginActivity;

/**
 * Gson type token so the generic ApiResult<LoginInfo> type survives erasure when parsing.
 */
public class LoginResultType extends TypeToken<ApiResult<LoginInfo>> {

  public LoginResultType(LoginActivity activity) {
    super();
  }
}
