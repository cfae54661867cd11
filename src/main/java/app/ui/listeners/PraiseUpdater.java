/*
 * Updates the praise state of one message on the talk board.
 */
package app.ui.listeners;

import android.view.View;

import app.ui.view.LeaveTalkView;
import com.garlero.wuli.ui.activity.LeaveTalkBoardActivity;

public class PraiseUpdater implements Runnable {

  public final LeaveTalkBoardActivity activity;
  public final int praise;
  public final long leaveTalkId;

  public PraiseUpdater(LeaveTalkBoardActivity activity, long talkId, int status) {
    this.activity = activity;
    this.leaveTalkId = talkId;
    this.praise = status;
  }

  @Override
  public void run() {
    // Only LeaveTalkView children are checked; if no child has a matching id, nothing changes.
    for (int i = 0; i < activity.listContainer.getChildCount(); i++) {
      View child = activity.listContainer.getChildAt(i);
      if (child instanceof LeaveTalkView) {
        LeaveTalkView v = (LeaveTalkView) child;
        // leaveTalkId is boxed to a Long for equals; the loop returns at the first match, so any
        // later view with the same id keeps its old state.
        if (v.getLeaveTalk().getId().equals(leaveTalkId)) {
          v.setPraise(praise);
          return;
        }
      }
    }
  }
}
