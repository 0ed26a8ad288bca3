/*
 * RecyclerView that asks its parent not to intercept on every touch event it receives.
 */
package com.calnelia.accostlearn.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 悬浮窗里的结果列表：滑动列表时不让外层悬浮窗把手势拿去拖动
 */
public class MyEasyRecyclerView extends RecyclerView {

    public MyEasyRecyclerView(Context context) {
        super(context);
    }

    public MyEasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request is repeated for each event because a parent clears this flag when a new
        // ACTION_DOWN arrives.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
