package app.ui.listeners;

import com.google.gson.reflect.TypeToken;
import app.model2.ApiResult;
import app.model2.entity.LeaveRecord;
import com.garlero.wuli.ui.activity.MyFeedbackActivity;

import java.util.List;

/**
 * Gson type token for a list of LeaveRecord wrapped in ApiResult.
 */
public class FeedbackRecordListType extends TypeToken<ApiResult<List<LeaveRecord>>> {

  public FeedbackRecordListType(MyFeedbackActivity activity) {
  }
}
