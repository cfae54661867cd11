/*
 * Gson type token for an ApiResult whose data is one LeaveTalk. The holder argument is ignored.
 */
package app.ui.listeners;

import com.google.gson.reflect.TypeToken;

import app.model2.ApiResult;
import app.model2.entity.LeaveTalk;

public class LeaveTalkItemType extends TypeToken<ApiResult<LeaveTalk>> {
    public LeaveTalkItemType(LeaveTalkItemHolder leaveTalkItemHolder) {

    }
}
