/*
 * Wraps one EasyRecyclerView with a vertical LinearLayoutManager as the page's rootView, for list
 * pages that subclasses load and refresh. ensureLoaded and ensureRefreshed each call their
 * abstract method at most once per instance, guarded by flags that are never reset here.
 * setupAdapter registers this page for the load-more footer, the no-more footer and
 * pull-to-refresh. The add and insert helpers cast recyclerView's current adapter to
 * RecyclerArrayAdapter. pageIndex and pageSize start at 1 and 10 and are left to subclasses.
 */
package com.calnelia.accostlearn.page;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.Article;

import java.util.Collection;

public abstract class BaseRecyclerPage implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener, RecyclerArrayAdapter.OnNoMoreListener {
    public View rootView;
    protected Activity activity;
    protected EasyRecyclerView recyclerView;
    protected boolean refreshStarted = false;
    protected int pageIndex = 1;
    protected int pageSize = 10;
    protected boolean loadStarted = false;

    public BaseRecyclerPage(Activity activity) {
        this.activity = activity;
        rootView = createRecyclerView();
    }

    public abstract void refreshData();

    public abstract void loadData();

    private final View createRecyclerView() {
        recyclerView = ((EasyRecyclerView) View.inflate(activity, R.layout.layout_easyrecyclerview, null));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);//用户设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        return recyclerView;
    }

    /**
     * Only wires listeners and footer layouts; it never attaches the adapter, so the caller must
     * set it on recyclerView before the add and insert helpers can reach it.
     */
    public void setupAdapter(RecyclerArrayAdapter adapter) {
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore, this);
        recyclerView.setRefreshListener(this);
    }

    public void addItem(Article article) {
        ((RecyclerArrayAdapter) recyclerView.getAdapter()).add(article);
    }

    // 供子类覆盖，处理其他页面传来的数据
    public void onItemAdded(Object object) {
    }

    public void addItems(Collection articles) {
        ((RecyclerArrayAdapter) recyclerView.getAdapter()).addAll(articles);
    }

    public void insertItemAtTop(Object item) {
        // A null item is ignored, so the list and the scroll position stay unchanged.
        if (item != null) {
            RecyclerArrayAdapter adapter = ((RecyclerArrayAdapter) recyclerView.getAdapter());
            adapter.insert(item, 0);
            adapter.notifyDataSetChanged();
            // Scrolling to position 0 brings the newly inserted first item into view.
            recyclerView.scrollToPosition(0);
            adapter.notifyDataSetChanged();
        }
    }

    public void insertItemsAtTop(Collection articles) {
        ((RecyclerArrayAdapter) recyclerView.getAdapter()).insertAll(articles, 0);
    }

    @Override
    public void onMoreClick() {
    }

    @Override
    public void onNoMoreShow() {
    }

    @Override
    public void onNoMoreClick() {
    }

    public void ensureLoaded() {
        // Setting the flag before loadData means later calls do nothing, even if the first load
        // failed.
        if (!loadStarted) {
            loadStarted = true;
            loadData();
        }
    }

    public void ensureRefreshed() {
        if (!refreshStarted) {
            refreshStarted = true;
            refreshData();
        }
    }
}
