/*
 * Scratch-off surface: a gray cover bitmap is drawn over whatever lies behind the view, and finger
 * strokes recorded in a Path punch transparent holes in it. onTouchEvent grows the path and
 * requests a redraw. onDraw paints the whole path into an offscreen bitmap, then composites the
 * cover against it with SRC_OUT inside a saved layer. When a move listener is set, each move also
 * changes the background of the word view in the listener's activity.
 */
package com.garlero.wuli.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.other.listeners.ShaveViewEventHandler;

import com.garlero.wuli.R;

public class ShaveView extends View {
    /**
     * 用于画的画笔
     */
    public Paint paint;
    public Bitmap pathBitmap;
    /**
     * 用于覆盖的遮罩
     */
    public Bitmap coverBitmap;
    /**
     * 最近一次绘制时使用的画布
     */
    public Canvas canvas;
    public Path path;
    /**
     * 上一次触摸的x坐标
     */
    public float lastX;
    /**
     * 上一次触摸的y坐标
     */
    public float lastY;
    /**
     * 移动监听器
     */
    public OnMoveListener moveListener;

    public void setOnMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public ShaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    /**
     * 初始化画笔和路径
     */
    public final void initDrawing() {
        // Draws in software so the saved layer and Porter-Duff blend in onDraw are composited on a
        // plain bitmap.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        path = new Path();
        paint.setColor(Color.RED);
        // The 45-pixel stroke width sets how wide each scratched line is.
        paint.setStrokeWidth(45);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // Both bitmaps are sized to the view once, on the first draw, and later size changes don't
        // recreate them.
        if (pathBitmap == null || coverBitmap == null) {
            coverBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            pathBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            coverBitmap.eraseColor(Color.GRAY);
        }
        // 创建一个新的图层避免混合模式失效
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The path holds every stroke so far, so repainting it in full only adds the newest
        // segments to pathBitmap.
        new Canvas(pathBitmap).drawPath(path, paint);

        // 绘制线条
        canvas.drawBitmap(pathBitmap, 0, 0, paint);
        // 设置模式为SRC_OUT, 线条经过的地方遮罩变为透明
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // 绘制遮盖
        canvas.drawBitmap(coverBitmap, 0, 0, paint);
        // The same paint draws the strokes on the next frame, so the blend mode must be cleared
        // back to normal here.
        paint.setXfermode(null);
        // Restoring composites the layer onto the view. SRC_OUT keeps the cover only where the
        // stroke bitmap is empty, so stroked pixels end up fully transparent.
        canvas.restoreToCount(layerId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each move adds a quadratic curve to the midpoint of the previous and current
                // touch points, using the previous point as control, which smooths the line. From
                // (100,100) to (120,110), the curve ends at (110,105).
                float x = (event.getX() + lastX) / 2;
                float y = (event.getY() + lastY) / 2;
                path.quadTo(lastX, lastY, x, y);
                lastX = event.getX();
                lastY = event.getY();
                // The listener must be a ShaveViewEventHandler, because it is cast to one to reach
                // its activity.
                if (moveListener != null) {
                    // 有移动监听器时, 更新其所在界面的背景
                    ((ShaveViewEventHandler) moveListener).activity.wordView.setBackgroundResource(R.drawable.shave_background);
                }
            // ACTION_MOVE falls through to here and leaves the switch like every other action.
            default:
                break;
        }
        // Every event, including up and cancel, schedules a redraw. Only ACTION_DOWN returns true,
        // which keeps the rest of the gesture coming to this view.
        postInvalidate();
        return super.onTouchEvent(event);
    }

    /**
     * Empty marker type: its only use is the null check and cast in onTouchEvent.
     */
    public interface OnMoveListener {
    }
}
