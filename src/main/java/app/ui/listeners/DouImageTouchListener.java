/*
 * Loads the next page when a touched scroll view comes near the end of the activity's content.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.garlero.wuli.ui.activity.DouImageActivity;

public class DouImageTouchListener implements View.OnTouchListener {

    public final DouImageActivity activity;

    public DouImageTouchListener(DouImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Within 200 px of the end counts as near. With content 2000, scrollY 1000 and height 800,
        // the sum 1800 meets the threshold 1800. Returning false lets scrolling go on.
        int threshold = activity.contentLayout.getMeasuredHeight() - 200;
        int current = v.getScrollY();
        if (threshold <= current + v.getHeight()) {
            activity.loadNextPage();
        }
        return false;
    }

}
