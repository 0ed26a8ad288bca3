/*
 * Base for the paged lists shown inside ViewPagerHeaderLayout. It builds the subclass's view, sets
 * up a vertical RecyclerView and calls onLoadMore whenever the list comes to rest at its bottom.
 * Tagging the root view with the fragment lets the layout ask canScroll through the Scrollable
 * interface. loadData may be called before or after the view exists: loadRequested holds the
 * request until onCreateView can carry it out.
 */
package com.calnelia.accostlearn.view.viewpagerheaderlayout.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.ScrollUtils;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.Scrollable;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 个人主页各个分页列表的基类：子类给出布局(含 recyclerview 与 view_progress)、适配器和分页加载；
 * 列表滑到底时调用 onLoadMore() 取下一页。根 View 的 tag 是本 Fragment，供 ViewPagerHeaderLayout 询问能否继续滚动。
 */
public abstract class BaseListFragment<T> extends Fragment implements Scrollable {
    protected View rootView;
    protected RecyclerView recyclerView;
    /**
     * A 1-based page number, set back to 1 whenever the view is rebuilt or refresh runs.
     */
    protected int pageNum = 1;
    protected int pageSize = 10;
    protected String uid;
    /** loadData 已被调用过（页面 View 可能还没建好，建好后再加载） */
    private boolean loadRequested = false;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initView();

    public abstract void onLoadMore();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createView(inflater, container);
        // ViewPagerHeaderLayout reads this tag to learn whether the page is at its top, so it must
        // be set before any touch arrives.
        rootView.setTag(this);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle and unable to scroll down means the last row is on screen. A list shorter
                // than the view also meets this, so every idle there requests another page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    onLoadMore();
                }
            }
        });
        // 新建的 View 带着空的适配器，从第一页重新加载
        pageNum = 1;
        initView();
        // Carries out a loadData call made before the view existed; after a view is rebuilt, this
        // reloads from page 1.
        if (loadRequested) {
            onLoadMore();
        }
        return rootView;
    }

    @Override
    public boolean canScroll(int direction) {
        return recyclerView != null && ScrollUtils.canScroll(recyclerView, direction);
    }

    public void setUserId(String uid) {
        this.uid = uid;
    }

    /**
     * 首次显示时加载第一页，重复调用无效
     */
    public void loadData() {
        if (!loadRequested) {
            loadRequested = true;
            // Without a view, the call only sets the flag and onCreateView does the loading.
            if (recyclerView != null) {
                onLoadMore();
            }
        }
    }

    public void refresh() {
        // The adapter is cleared before the request so that page 1 does not land after the old
        // rows.
        pageNum = 1;
        ((RecyclerArrayAdapter) recyclerView.getAdapter()).clear();
        onLoadMore();
    }

    /**
     * Appends to the adapter, which must be a RecyclerArrayAdapter of T or the cast fails.
     */
    public void addItems(List<T> items) {
        ((RecyclerArrayAdapter<T>) recyclerView.getAdapter()).addAll(items);
    }
}
