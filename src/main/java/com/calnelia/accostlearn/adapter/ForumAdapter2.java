/*
 * Shows forum search results, one ForumHolder per row regardless of view type.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.ForumHolder;
import com.calnelia.accostlearn.bean.Forum;

/**
 * 圈子资源搜索结果列表。
 */
public class ForumAdapter2 extends RecyclerArrayAdapter<Forum> {

    public ForumAdapter2(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForumHolder(parent);
    }
}
