/*
 * Estimates how far a RecyclerView with a LinearLayoutManager has scrolled by remembering each
 * row's height once it is laid out. getScrollOffset sums the cached heights of all rows above the
 * first visible one and adds how far that row's top sits above the list's top.
 */
package com.calnelia.accostlearn.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RecyclerScrollTracker {
    private int currentHeight = 0;
    private View currentView;
    private LinearLayoutManager layoutManager;
    private int lastFirstPosition;
    private Map<Integer, Integer> heightCache;
    private WeakReference<RecyclerView> recyclerViewRef;
    private RecyclerScrollTracker cached;

    /**
     * Leaves every field null; only trackers built with a RecyclerView, such as through createFor,
     * can compute an offset.
     */
    public RecyclerScrollTracker() {
    }

    public RecyclerScrollTracker(RecyclerView recyclerView) {
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        this.heightCache = new HashMap<>();
        this.lastFirstPosition = 0;
        // The layout manager must already be set and must be a LinearLayoutManager, or this cast
        // throws.
        this.layoutManager = (LinearLayoutManager) this.recyclerViewRef.get().getLayoutManager();
    }

    public synchronized int getScrollOffset() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            currentView = layoutManager.findViewByPosition(i);
            // Each position's height is stored once, so later size changes of that row are not
            // picked up.
            if (!heightCache.containsKey(i)) {
                currentHeight = 0;
                currentHeight += currentView.getHeight();
                // A zero height means the view is not laid out yet; the loop stops so no zero is
                // cached for it or any later row.
                if (currentHeight == 0) {
                    break;
                }
                heightCache.put(i, currentHeight);
            }
        }
        int top = 0;
        // Positions above firstPosition that were never laid out count as 0. For example, rows of
        // 100px at 0–2 with first=3 and its top at -40 give 300 + 40 = 340.
        for (int i = 0; i < firstPosition; i++) {
            Integer height = heightCache.get(i);
            top += height == null ? 0 : height;
        }
        if (firstPosition != lastFirstPosition) {
            lastFirstPosition = firstPosition;
        }
        currentView = layoutManager.findViewByPosition(firstPosition);
        return null == currentView ? top : top - currentView.getTop();
    }

    public RecyclerScrollTracker createFor(RecyclerView recyclerView) {
        // Only the first call builds a tracker; later calls return it even for a different
        // RecyclerView.
        if (cached == null) {
            cached = new RecyclerScrollTracker(recyclerView);
        }
        return cached;
    }

}
