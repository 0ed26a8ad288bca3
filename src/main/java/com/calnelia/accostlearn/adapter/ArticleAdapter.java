/*
 * Chooses each row's holder from the article's own type: getViewType passes that type through
 * unchanged, and OnCreateViewHolder maps it to one of four holders.
 */
package com.calnelia.accostlearn.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.LoveheartImgHolder;
import com.calnelia.accostlearn.adapter.holder.LoveheartImgsHolder;
import com.calnelia.accostlearn.adapter.holder.LoveheartTextHolder;
import com.calnelia.accostlearn.adapter.holder.MoreHolder;
import com.calnelia.accostlearn.bean.Article;

/**
 * 恋爱心得列表，按图片数量选择行布局；type 为 -1 的条目是"更多"标记行。
 */
public class ArticleAdapter extends RecyclerArrayAdapter<Article> {

    public ArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // The item type is the view type, so rows recycle only between articles of equal type.
        return getItem(position).getType();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 is the more-marker row and the two Article constants get image holders. Every other
        // value, including unknown ones, falls back to the text-only holder.
        switch (viewType) {
            case -1:
                return new MoreHolder<Article>(parent);
            case Article.ARTICLE_SINGLE_IMG:
                return new LoveheartImgHolder(parent);
            case Article.ARTICLE_SECONDES_IMGS:
                return new LoveheartImgsHolder(parent);
            default:
                return new LoveheartTextHolder(parent);
        }
    }
}
