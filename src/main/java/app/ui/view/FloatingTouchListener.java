/*
 * Touch handling for FloatingButton: a press schedules a long-press action after 500 ms, a drag
 * past 5 px moves the overlay window, and a release without a drag counts as a click. It shares
 * state with its owner, writing owner.moved and owner.layoutParams and reading owner.callback,
 * owner.handler and owner.clickListener.
 */
package app.ui.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮球触摸监听.
 */
public class FloatingTouchListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the last accepted position; drag deltas are measured from here.
     */
    public int lastRawX;
    public int lastRawY;
    public final FloatingButton owner;
    public final View target;

    public FloatingTouchListener(FloatingButton floatingButton, View view) {
        owner = floatingButton;
        target = view;
        lastRawX = 0;
        lastRawY = 0;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {

        // When run, removes the overlay from the window manager if the owner's callback is set,
        // which the owner's constructor does by default.
        Runnable callbackRunnable = new Runnable() {
            @Override public void run() {
                FloatingButton.FloatingCallback callback = owner.callback;
                if (callback != null) {
                    owner.windowManager.removeView(owner.view);
                }
            }
        };

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int)event.getRawX();
                lastRawY = (int)event.getRawY();
                // 延时触发长按回调
                owner.handler.postDelayed(callbackRunnable, 500L);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int)event.getRawX() - lastRawX;
                int dy = (int)event.getRawY() - lastRawY;

                // The 5 px threshold filters jitter. The last position is kept until the finger
                // has gone past it, so slow steps add up until the button moves.
                if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                    lastRawX = (int)event.getRawX();
                    lastRawY = (int)event.getRawY();
                    // 触发滑动后取消长按回调
                    owner.handler.removeMessages(0);
                    owner.moved = true;

                    // 跟随滑动位置
                    WindowManager.LayoutParams params = owner.layoutParams;
                    // Example: from x = 480, a finger 12 px right and 3 px down gives dx 12, dy 3;
                    // dx passes the threshold, so the window moves to x = 492 and y grows by 3.
                    params.x += dx;
                    params.y += dy;
                    owner.windowManager.updateViewLayout(target, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                // moved is cleared on UP after a drag, so the next gesture starts as a tap
                // candidate.
                if (!owner.moved) {
                    // 取消长按回调
                    owner.handler.removeMessages(0);

                    FloatingButton.FloatingClickListener clickListener = owner.clickListener;
                    if (clickListener != null) {
                        // 点击
                        clickListener.onClick(view);
                    }
                } else {
                    owner.moved = false;
                }
                break;
            default:
                break;
        }

        // Returning false lets the view's own onTouchEvent still receive each event.
        return false;
    }
}
