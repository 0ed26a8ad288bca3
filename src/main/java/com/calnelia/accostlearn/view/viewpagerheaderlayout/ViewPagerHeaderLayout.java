/*
 * Stacks a header, any middle bars and a ViewPager vertically, and scrolls the whole layout up to
 * hide the header, leaving the toolbar's height showing. onInterceptTouchEvent judges each
 * vertical drag and decides whether the gesture belongs to this layout or to the current page.
 * Once the layout has taken the gesture, onTouchEvent scrolls by the finger's movement and
 * scrollTo clamps the offset to 0..maxScroll. The pager is measured to fill the height left after
 * the toolbar and middle bars, so with the header hidden it fills the view exactly. Every scroll
 * change also fades the toolbar background from transparent to white.
 */
package com.calnelia.accostlearn.view.viewpagerheaderlayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 竖直排列的 头部 + 标签栏 + ViewPager：列表上滑时先把头部滑走(留出 Toolbar 的高度)，
 * 当前页列表回到顶部后下拉再把头部拉回；Toolbar 背景随头部滑走渐变为白色。
 */
public class ViewPagerHeaderLayout extends LinearLayout {
    private Toolbar mToolbar;
    /**
     * Distance in pixels a finger must move from the down point before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * downY is where the gesture began and is used only for the slop test; lastY is the previous
     * event's y, from which each scroll step is taken.
     */
    private float lastY, downY;
    /**
     * True once this layout owns the current gesture; cleared on each down during interception and
     * on up or cancel in onTouchEvent.
     */
    private boolean dragging;

    public ViewPagerHeaderLayout(Context context) {
        this(context, null);
    }

    public ViewPagerHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * With no toolbar, toolbarHeight is 0: the header can scroll fully away and no fade is
     * applied.
     */
    public void setToolbar(Toolbar toolbar) {
        this.mToolbar = toolbar;
    }

    private int toolbarHeight() {
        if (mToolbar == null) return 0;
        // A fixed layout height is preferred because it holds even before the toolbar is measured;
        // MATCH_PARENT and WRAP_CONTENT are negative and fall back to the measured height.
        return mToolbar.getLayoutParams() != null && mToolbar.getLayoutParams().height > 0
                ? mToolbar.getLayoutParams().height : mToolbar.getMeasuredHeight();
    }

    /** 头部最多能滑走的距离 */
    private int maxScroll() {
        // Example: a 600px header under a 150px toolbar gives 450. A header shorter than the
        // toolbar gives 0, so the layout never scrolls.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getMeasuredHeight() - toolbarHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // With fewer than two children there is no pager to size, and an UNSPECIFIED height has no
        // size to fill, so the normal measure stands.
        if (count < 2 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) return;
        // 最后一个子 View(ViewPager) 占满头部滑走后剩下的高度
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Sums only the children between the header (index 0) and the last child; the header is
        // left out because it scrolls away.
        int others = 0;
        for (int i = 1; i < count - 1; i++) {
            others += getChildAt(i).getMeasuredHeight();
        }
        View last = getChildAt(count - 1);
        // Example: a 1920px layout with a 150px toolbar and a 120px tab bar gives a 1650px pager;
        // the result is clamped at 0 when the bars exceed the height.
        int lastHeight = Math.max(0, height - toolbarHeight() - others);
        // Width keeps the child's first measured width; only the height is forced.
        last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY));
        int total = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < count; i++) {
            total += getChildAt(i).getMeasuredHeight();
        }
        // The total comes to the parent height plus maxScroll plus padding, and that extra height
        // is what lets scrolling bring the pager fully into view.
        setMeasuredDimension(getMeasuredWidth(), Math.max(height, total));
    }

    /** 当前显示的那一页还能否朝 direction(负数向上) 滚动 */
    private boolean currentPageCanScroll(int direction) {
        // Finds the page on screen by matching its left edge to the pager's scroll offset. A
        // Scrollable tag answers for the page; otherwise ScrollUtils checks the page view. If no
        // page matches, the result is false, which counts as being at the top.
        View last = getChildAt(getChildCount() - 1);
        if (!(last instanceof ViewPager)) return false;
        ViewPager pager = (ViewPager) last;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                Object tag = page.getTag();
                return tag instanceof Scrollable ? ((Scrollable) tag).canScroll(direction)
                        : ScrollUtils.canScroll(page, direction);
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the last move, so small movements add
                // up until they pass the slop.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // 上滑且头部未滑完，或下滑且当前页已到顶而头部未完全露出：由本布局滑动
                    if (dy < 0 && getScrollY() < maxScroll()
                            || dy > 0 && getScrollY() > 0 && !currentPageCanScroll(-1)) {
                        // Resetting lastY here makes the first scroll step start from where the
                        // drag was taken, not from the down point.
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture: the child receives ACTION_CANCEL and the rest of the
        // gesture comes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches here only when no child consumed it; returning true keeps the
                // following moves coming here.
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y and gives a positive delta, which scrolls the header
                // away; scrollTo clamps the result.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            default:
                // Up and cancel end the drag, so onInterceptTouchEvent judges the next gesture
                // afresh.
                dragging = false;
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy goes through scrollTo, so every scroll offset stays within 0..maxScroll.
        super.scrollTo(x, Math.max(0, Math.min(y, maxScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mToolbar != null && maxScroll() > 0) {
            // Example: maxScroll 450 and t 225 give alpha 127. Because t is clamped, alpha stays
            // within 0..255.
            int alpha = 255 * t / maxScroll();
            mToolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        }
    }
}
