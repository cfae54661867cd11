/*
 * Builds a square overlay view centred on the default display and adds it to the window manager
 * during construction, so the overlay appears as soon as an instance exists. FloatingTouchListener
 * is attached to the view and works through this object's public fields: it moves the window via
 * layoutParams, schedules the long-press on handler, uses moved to tell a drag from a tap, and
 * calls clickListener on a tap.
 */
package app.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garlero.wuli.R;

/**
 * 悬浮小球.
 */
public final class FloatingButton {
    public Context context;

    // clickListener 点击回调
    public FloatingClickListener clickListener;

    // callback 长按回调
    public FloatingCallback callback;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View view;

    // handler 延时回调，触发长按事件
    public FloatingButton.FloatingHandler handler;

    // moved 标识是否点击后移动
    public boolean moved;

    public FloatingButton(Context context, View view) {
        this.handler = new FloatingButton.FloatingHandler(this);
        this.moved = false;
        this.context = context;
        this.view = view;
        this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // API 26 and later need TYPE_APPLICATION_OVERLAY for overlay windows; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable, so key input stays with other windows, and not touch-modal, so touches
        // outside the button reach the windows behind it.
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        int size = (int)context.getResources().getDimension(R.dimen.floating_button_size);
        params.width = size;
        params.height = size;
        // Centring example: on a 1080 px wide display with a 120 px size, x = 540 - 60 = 480.
        params.x = point.x / 2 - size / 2;
        params.y = point.y / 2 - size / 2;
        this.layoutParams = params;
        view.setOnTouchListener(new FloatingTouchListener(this, view));

        // A non-null callback is what lets a long press in FloatingTouchListener remove the
        // overlay.
        callback = new FloatingButton.FloatingCallback() {};

        windowManager.addView(view, layoutParams);
    }

    public static class FloatingHandler extends Handler {
        public FloatingHandler(FloatingButton floatingButton) {
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public interface FloatingClickListener {
        void onClick(View v);
    }

    public interface FloatingCallback {}
}
