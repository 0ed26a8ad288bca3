/*
 * RecyclerView that pinch-zooms its drawn content between 1x and 3x around the fingers, pans
 * horizontally when zoomed and resets on double tap, while vertical scrolling stays with the list
 * itself. Both gesture detectors see every touch event but only update scale and translation;
 * dispatchDraw applies them to the canvas.
 */
package com.calnelia.accostlearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可双指缩放的列表(阅读正文用)：放大后可左右拖动，竖直方向照常滚动列表，双击还原
 */
public class ZoomRecyclerView extends RecyclerView {
    private static final float MAX_SCALE = 3f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float scale = 1f, transX, transY;

    public ZoomRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale is clamped to [1, MAX_SCALE] before the translation is computed.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // 以双指中心为缩放中心
                transX = detector.getFocusX() - (detector.getFocusX() - transX) * newScale / scale;
                // This keeps the content point under the focus fixed. E.g. from scale 1 and transX
                // 0, a focus of 100 and a factor of 2 give transX 100 - 100*2 = -100, and that
                // point draws at -100 + 100*2 = 100 again.
                transY = detector.getFocusY() - (detector.getFocusY() - transY) * newScale / scale;
                scale = newScale;
                clampTranslation();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // distanceX is the previous position minus the current one, so subtracting it
                    // moves the content with the finger. Returning false leaves vertical movement
                    // to RecyclerView.
                    transX -= distanceX;
                    clampTranslation();
                    invalidate();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                transX = transY = 0;
                invalidate();
                return true;
            }
        });
    }

    private void clampTranslation() {
        // Keeps the scaled content covering the view: translation ranges from size*(1-scale) to 0.
        // E.g. width 1000 at scale 2 allows -1000 to 0, and at scale 1 the translation is forced
        // to 0.
        transX = Math.max(getWidth() * (1 - scale), Math.min(0, transX));
        transY = Math.max(getHeight() * (1 - scale), Math.min(0, transY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        gestureDetector.onTouchEvent(e);
        // While a pinch is in progress the event is consumed without reaching RecyclerView, so the
        // list does not scroll during a zoom.
        return scaleDetector.isInProgress() || super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Translating and then scaling draws content point p at trans + p*scale, which matches the
        // focus and clamp formulas.
        canvas.translate(transX, transY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
