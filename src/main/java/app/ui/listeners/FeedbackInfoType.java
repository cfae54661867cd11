/*
 * Gson type token for parsing the feedback detail reply as ApiResult<LeaveRecord>; the activity
 * argument is unused.
 */
package app.ui.listeners;

import com.google.gson.reflect.TypeToken;
import app.model2.ApiResult;
import app.model2.entity.LeaveRecord;
import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;

public class FeedbackInfoType extends TypeToken<ApiResult<LeaveRecord>> {

  public FeedbackInfoType(MyFeedbackInfoActivity activity) {
  }
}
