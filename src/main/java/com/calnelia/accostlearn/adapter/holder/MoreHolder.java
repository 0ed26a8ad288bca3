/*
 * Holds the view_more layout for any item type; binding data changes nothing.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calnelia.accostlearn.R;

/**
 * Holder for the "more" view.
 */
public class MoreHolder<T> extends BaseViewHolder<T> {

    public MoreHolder(ViewGroup parent) {
        super(parent, R.layout.view_more);
    }

    @Override
    public void setData(T data) {
    }

}
