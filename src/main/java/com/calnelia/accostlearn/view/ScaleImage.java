/*
 * Image view that reports finger movement deltas in screen coordinates to an OnScaleListener while
 * it is being dragged.
 */
package com.calnelia.accostlearn.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 拖动调整大小的把手：按住拖动时回报每次移动的增量
 */
public class ScaleImage extends AppCompatImageView {
    private OnScaleListener onScaleListener;
    private float lastX, lastY;

    public interface OnScaleListener {
        void onScale(int dx, int dy);
    }

    public ScaleImage(Context context) {
        super(context);
    }

    public ScaleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (onScaleListener != null) {
                    // Raw screen coordinates keep the deltas independent of this view's own
                    // position, which may change while dragging. E.g. lastX 200 and rawX 215 give
                    // dx 15, truncated to int.
                    onScaleListener.onScale((int) (event.getRawX() - lastX), (int) (event.getRawY() - lastY));
                }
                break;
            default:
                break;
        }
        // These are updated after every event, so the first move is measured from the down point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Always returns true so the view receives the rest of each gesture.
        return true;
    }
}
