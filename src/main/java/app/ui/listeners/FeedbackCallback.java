/*
 * Request callback for the feedback list. It sets what to 0 on plain messages and to 1 on messages
 * that carry an ApiResult, and it never stores the activity.
 */
package app.ui.listeners;

import android.os.Message;

import app.model2.ApiResult;
import com.garlero.wuli.ui.activity.MyFeedbackActivity;

public class FeedbackCallback implements BaseActivity.RequestCallback {

  public FeedbackCallback(MyFeedbackActivity activity) {
  }

  @Override
  public void fillMessage(Message message) {
    message.what = 0;
  }

  @Override
  public void fillMessageWithResult(Message message, ApiResult result) {
    message.what = 1;
  }
}
