package app.ui.listeners;

import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;

import java.util.List;

import app.model2.ApiResult;
import app.model2.entity.FeedbackRevert;

/**
 * Gson type token so the client parses data as a list of FeedbackRevert.
 */
public class FeedbackRevertListType extends TypeToken<ApiResult<List<FeedbackRevert>>> {
    public FeedbackRevertListType(MyFeedbackInfoActivity activity) {
    }
}
