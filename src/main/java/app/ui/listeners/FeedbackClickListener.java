/*
 * Opens the detail screen for one feedback record by starting MyFeedbackInfoActivity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.model2.entity.LeaveRecord;
import com.garlero.wuli.ui.activity.MyFeedbackActivity;
import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;

public class FeedbackClickListener implements View.OnClickListener {

  public final MyFeedbackActivity activity;
  public final LeaveRecord feedback;

  public FeedbackClickListener(MyFeedbackActivity activity, LeaveRecord feedback) {
    this.activity = activity;
    this.feedback = feedback;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, MyFeedbackInfoActivity.class);
    // The record id goes under the "id" key; FeedbackInfoParams uses the same key when it sends
    // the detail activity's feedbackId.
    intent.putExtra("id", this.feedback.getId());
    this.activity.startActivity(intent);
  }
}
