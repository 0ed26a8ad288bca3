/*
 * Lists comment, reply and like notices for the user, every row built as a RelativeMeViewHolder.
 */
package com.calnelia.accostlearn.adapter;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.RelativeMeViewHolder;
import com.calnelia.accostlearn.bean.RelativeMe;

/**
 * 与我相关（评论、回复、点赞）列表。
 */
public class RelativeMeAdapter extends RecyclerArrayAdapter<RelativeMe> {
    /**
     * Stored so each holder receives the AppCompatActivity rather than a plain Context.
     */
    private AppCompatActivity activity;

    public RelativeMeAdapter(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelativeMeViewHolder(parent, activity);
    }
}
