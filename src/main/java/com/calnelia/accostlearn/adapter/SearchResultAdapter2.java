/*
 * Shows ImageBattle search results in a RecyclerArrayAdapter with one view type, so every row,
 * whatever its position, is an ImageBattleHolder built from the parent and bound by the base
 * adapter.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.ImageBattleHolder;
import com.calnelia.accostlearn.bean.ImageBattle;

/**
 * 斗图搜索结果列表。
 */
public class SearchResultAdapter2 extends RecyclerArrayAdapter<ImageBattle> {

    public SearchResultAdapter2(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageBattleHolder(parent);
    }
}
