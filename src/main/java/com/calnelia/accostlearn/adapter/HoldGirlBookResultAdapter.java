/*
 * Shows HoldGirlBook search results, building every row as a HoldGirlBookHolder with no view-type
 * switch.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.HoldGirlBookHolder;
import com.calnelia.accostlearn.bean.HoldGirlBook;

/**
 * 泡妞秘籍搜索结果列表。
 */
public class HoldGirlBookResultAdapter extends RecyclerArrayAdapter<HoldGirlBook> {

    public HoldGirlBookResultAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HoldGirlBookHolder(parent);
    }
}
