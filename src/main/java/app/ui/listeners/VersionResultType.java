/*
 * Gson type token for an ApiResult that carries UpdateInfo. The activity argument is unused.
 */
package app.ui.listeners;

import com.google.gson.reflect.TypeToken;

import app.model2.ApiResult;
import app.model2.update.UpdateInfo;

public class VersionResultType extends TypeToken<ApiResult<UpdateInfo>> {
    public VersionResultType(BaseActivity activity) {
    }
}
