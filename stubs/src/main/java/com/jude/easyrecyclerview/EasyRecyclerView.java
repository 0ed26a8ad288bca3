// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview) written for this project.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/** A RecyclerView inside a SwipeRefreshLayout, with progress, empty and error views laid over it. */
public class EasyRecyclerView extends FrameLayout {
    protected SwipeRefreshLayout mPtrLayout;
    protected RecyclerView mRecycler;
    protected FrameLayout mProgressView, mEmptyView, mErrorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mRecycler.setClipToPadding(false);
        mPtrLayout.addView(mRecycler, new LayoutParams(-1, -1));
        addView(mPtrLayout, new LayoutParams(-1, -1));
        // The stub ignores the XML attributes and gives these layers built-in content: a spinner
        // and two fixed texts. The library inflates the progress, empty and error views from
        // layouts named in the XML attributes, and leaves a layer empty when none is given.
        mProgressView = layer(new ProgressBar(context));
        mEmptyView = layer(text(context, "暂无数据"));
        mErrorView = layer(text(context, "加载失败"));
    }

    private static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private FrameLayout layer(View content) {
        FrameLayout layer = new FrameLayout(getContext());
        layer.addView(content, new LayoutParams(-2, -2, Gravity.CENTER));
        layer.setVisibility(GONE);
        addView(layer, new LayoutParams(-1, -1));
        return layer;
    }

    public void setErrorView(int layout) {
        mErrorView.removeAllViews();
        mErrorView.addView(LayoutInflater.from(getContext()).inflate(layout, mErrorView, false));
    }

    public RecyclerView getRecyclerView() { return mRecycler; }

    public void setLayoutManager(RecyclerView.LayoutManager manager) { mRecycler.setLayoutManager(manager); }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new DataObserver(adapter));
        showRecycler();
    }

    /** Shows the progress view until the adapter gets its first data. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new DataObserver(adapter));
        // Only a RecyclerArrayAdapter with no data gets the progress view here. Any other adapter
        // goes straight to the list, even when it has no rows, whereas the library checks
        // getItemCount for other adapters and shows progress when it is zero.
        if (adapter instanceof RecyclerArrayAdapter && ((RecyclerArrayAdapter) adapter).getCount() == 0) {
            showProgress();
        } else {
            showRecycler();
        }
    }

    public RecyclerView.Adapter getAdapter() { return mRecycler.getAdapter(); }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(final boolean refreshing) {
        mPtrLayout.post(new Runnable() {
            @Override
            public void run() {
                mPtrLayout.setRefreshing(refreshing);
            }
        });
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) { mRecycler.addItemDecoration(decoration); }
    public void scrollToPosition(int position) { mRecycler.scrollToPosition(position); }

    private void hideAll() {
        mProgressView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mPtrLayout.setRefreshing(false);
        mRecycler.setVisibility(INVISIBLE);
    }

    public void showError() { hideAll(); mErrorView.setVisibility(VISIBLE); }
    public void showEmpty() { hideAll(); mEmptyView.setVisibility(VISIBLE); }
    public void showProgress() { hideAll(); mProgressView.setVisibility(VISIBLE); }
    public void showRecycler() { hideAll(); mRecycler.setVisibility(VISIBLE); }

    /** Switches between the list and the empty view as the adapter's data changes. */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter adapter;

        DataObserver(RecyclerView.Adapter adapter) { this.adapter = adapter; }

        private void update() {
            if (adapter instanceof RecyclerArrayAdapter) {
                RecyclerArrayAdapter a = (RecyclerArrayAdapter) adapter;
                if (a.getCount() == 0 && a.getHeaderCount() == 0) showEmpty(); else showRecycler();
            } else if (adapter.getItemCount() == 0) showEmpty(); else showRecycler();
        }

        @Override public void onChanged() { update(); }
        @Override public void onItemRangeChanged(int start, int count) { update(); }
        @Override public void onItemRangeInserted(int start, int count) { update(); }
        @Override public void onItemRangeRemoved(int start, int count) { update(); }
        @Override public void onItemRangeMoved(int from, int to, int count) { update(); }
    }
}
