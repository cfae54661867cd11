/*
 * Request body for the feedback detail request, holding one entry: "id" mapped to the activity's
 * feedbackId.
 */
package app.ui.listeners;

import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;

import java.util.HashMap;

public class FeedbackInfoParams extends HashMap<String, Object> {

  public final MyFeedbackInfoActivity activity;

  public FeedbackInfoParams(MyFeedbackInfoActivity activity) {
    this.activity = activity;
    put("id", activity.feedbackId);
  }
}
