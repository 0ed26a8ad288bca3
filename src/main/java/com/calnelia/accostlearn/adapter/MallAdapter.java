/*
 * Lists mall products, built from Magnet items, with a single MallProductHolder row type.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.MallProductHolder;
import com.calnelia.accostlearn.bean.Magnet;

/**
 * 商城商品列表。
 */
public class MallAdapter extends RecyclerArrayAdapter<Magnet> {

    public MallAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MallProductHolder(parent);
    }
}
