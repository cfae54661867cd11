package app.ui.fragment;

import com.google.gson.reflect.TypeToken;

import app.model2.ApiResult;

/**
 * Gson type token for a raw ApiResult. The fragment argument is not kept.
 */
public class LogoutResultType extends TypeToken<ApiResult> {

    public LogoutResultType(SignInFragment signInFragment) {
    }
}
