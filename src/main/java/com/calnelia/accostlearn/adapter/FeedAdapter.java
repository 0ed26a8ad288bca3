/*
 * Lists feeds with two row kinds. Items whose type is -1 become a more-marker row, and every other
 * type collapses to view type 0 and a FeedHolder, which also gets this adapter and the Activity.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.FeedHolder;
import com.calnelia.accostlearn.adapter.holder.MoreHolder;
import com.calnelia.accostlearn.bean.Feed;

/**
 * 说说列表；type 为 -1 的条目是"更多"标记行。
 */
public class FeedAdapter extends RecyclerArrayAdapter<Feed> {
    private Activity activity;

    public FeedAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getViewType(int position) {
        // Folding all real types into 0 lets any feed row be recycled for any other.
        return getItem(position).getType() == -1 ? -1 : 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new MoreHolder<Feed>(parent);
        }
        return new FeedHolder(parent, this, activity);
    }
}
