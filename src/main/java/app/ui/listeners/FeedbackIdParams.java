/*
 * Request parameter map that holds the activity's feedbackId under "feedbackId". The value is read
 * once, at construction.
 */
package app.ui.listeners;

import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;

import java.util.HashMap;

public class FeedbackIdParams extends HashMap<String, Object> {
    public final MyFeedbackInfoActivity activity;

    public FeedbackIdParams(MyFeedbackInfoActivity activity) {
        this.activity = activity;
        put("feedbackId", this.activity.feedbackId);
    }
}
