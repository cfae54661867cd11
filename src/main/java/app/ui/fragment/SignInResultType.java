package app.ui.fragment;

import com.google.gson.reflect.TypeToken;

import app.model2.ApiResult;

/**
 * Gson type token for an ApiResult with an unknown payload. The constructor argument is not kept.
 */
public class SignInResultType extends TypeToken<ApiResult<?>> {

    public SignInResultType(SignInFragment signInFragment) {
    }
}
