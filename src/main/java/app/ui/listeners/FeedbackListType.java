package app.ui.listeners;

import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;

import java.util.List;

import app.model2.ApiResult;
import app.model2.feedback.FeedbackInfo;

/**
 * Gson type token so the client parses data as a list of FeedbackInfo.
 */
public class FeedbackListType extends TypeToken<ApiResult<List<FeedbackInfo>>> {
    public FeedbackListType(MyFeedbackInfoActivity activity) {
    }
}
