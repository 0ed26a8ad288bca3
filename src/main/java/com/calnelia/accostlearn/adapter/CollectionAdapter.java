/*
 * Lists the user's saved collections, building every row with CollectionViewHolder.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.CollectionViewHolder;
import com.calnelia.accostlearn.bean.Collection;

/**
 * 我的收藏列表。
 */
public class CollectionAdapter extends RecyclerArrayAdapter<Collection> {
    /**
     * Kept so each holder receives the Activity rather than a plain Context.
     */
    private Activity activity;

    public CollectionAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionViewHolder(parent, activity);
    }
}
