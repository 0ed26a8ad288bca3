/*
 * Builds comment rows with one of two holders, chosen by which constructor created the adapter.
 */
package com.calnelia.accostlearn.adapter;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.adapter.holder.CommentDetailViewHolder;
import com.calnelia.accostlearn.adapter.holder.FeedCommentViewHolder;
import com.calnelia.accostlearn.bean.FeedComment;

/**
 * 评论列表。带 CommentClickListener 时为说说的一级评论，否则为评论详情里的回复。
 */
public class FeedCommentAdapter extends RecyclerArrayAdapter<FeedComment> {
    private AppCompatActivity activity;
    /**
     * Stays null after the one-argument constructor; that null is what selects the reply holder
     * below.
     */
    private FeedCommentViewHolder.CommentClickListener listener;

    public FeedCommentAdapter(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public FeedCommentAdapter(AppCompatActivity activity, FeedCommentViewHolder.CommentClickListener listener) {
        this(activity);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Without a listener every row is a CommentDetailViewHolder. With one, every row is a
        // FeedCommentViewHolder, which receives the activity and the listener.
        if (listener == null) {
            return new CommentDetailViewHolder(parent);
        }
        return new FeedCommentViewHolder(parent, activity, listener);
    }
}
