/*
 * Loads the next board page when a touched scroll view comes near the end of the list container.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.garlero.wuli.ui.activity.LeaveTalkBoardActivity;

public class LeaveTalkBoardTouchListener implements View.OnTouchListener {

    public final LeaveTalkBoardActivity activity;

    public LeaveTalkBoardTouchListener(LeaveTalkBoardActivity leaveTalkBoardActivity) {
        this.activity = leaveTalkBoardActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Here near means within 300 px. With a container of 3000, scrollY 1900 and height 800,
        // the sum 2700 meets the threshold 2700 and a load starts.
        int threshold = activity.listContainer.getMeasuredHeight() - 300;
        int current = v.getScrollY();
        if (threshold <= current + v.getHeight()) {
            activity.loadNextPage();
        }
        return false;
    }

}
