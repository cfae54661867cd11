/*
 * Subclassing fixes the type argument in the class signature, where TypeToken finds it by
 * reflection to hand Gson AShaveActivity.ShaveSetting.
 */
package app.ui.other.listeners;

import com.google.gson.reflect.TypeToken;

import com.garlero.wuli.ui.activity.other.AShaveActivity;
import com.garlero.wuli.ui.activity.other.AShaveUnderwayActivity;

/**
 * Gson type token for the "setting" extra.
 */
public class ShaveDataTypeToken extends TypeToken<AShaveActivity.ShaveSetting> {
    public ShaveDataTypeToken(AShaveUnderwayActivity activity) {

    }
}
