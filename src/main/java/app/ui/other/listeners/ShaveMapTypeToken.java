/*
 * Subclassing keeps HashMap<String, ShaveItem> in the class signature, where TypeToken reads it by
 * reflection; a plain HashMap.class would lose the key and value types.
 */
package app.ui.other.listeners;

import com.google.gson.reflect.TypeToken;

import com.garlero.wuli.ui.activity.other.AShaveActivity;
import com.garlero.wuli.ui.activity.other.AShaveUnderwayActivity;

import java.util.HashMap;

/**
 * Gson type token for the "data" extra: text to ShaveItem.
 */
public class ShaveMapTypeToken extends TypeToken<HashMap<String, AShaveActivity.ShaveItem>> {
    public ShaveMapTypeToken(AShaveUnderwayActivity activity) {

    }
}
