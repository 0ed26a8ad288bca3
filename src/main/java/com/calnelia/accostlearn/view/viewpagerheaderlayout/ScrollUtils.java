/*
 * Decides whether a view can still scroll, with a fallback for platform versions below Ice Cream
 * Sandwich.
 */
package com.calnelia.accostlearn.view.viewpagerheaderlayout;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;

public class ScrollUtils {
    public static boolean canScroll(View view, int direction) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // On those versions an AbsListView counts as scrollable whenever it is away from
                // the top, whatever the direction.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                // Other views also count when their scrollY is above zero.
                return ViewCompat.canScrollVertically(view, direction) || view.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, direction);
        }
    }
}
