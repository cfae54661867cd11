package app.ui.listeners;

import com.google.gson.reflect.TypeToken;
import app.model2.ApiResult;
import app.model2.entity.LoginRequest;
import com.garlero.wuli.ui.activity.LoginActivity;

/**
 * Gson type token so the generic ApiResult<LoginRequest> type survives erasure when parsing.
 */
public class LoginResultType extends TypeToken<ApiResult<LoginRequest>> {

  public LoginResultType(LoginActivity activity) {
  }
}
