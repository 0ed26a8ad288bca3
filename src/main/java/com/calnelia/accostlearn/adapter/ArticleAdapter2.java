/*
 * Shows every article with one row kind, RecordHolder, whatever the view type.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.RecordHolder;
import com.calnelia.accostlearn.bean.Article;

/**
 * 聊天记录（付费文章）列表。
 */
public class ArticleAdapter2 extends RecyclerArrayAdapter<Article> {

    public ArticleAdapter2(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The second constructor argument is always null here, so every holder is built without
        // it.
        return new RecordHolder(parent, null);
    }

    public interface ItemListener {
    }
}
