/*
 * Wires the views of a FeedContentActivity layout into the activity in the ButterKnife style. The
 * constructor looks up three views by id and stores them in the target's fields. It then attaches
 * debouncing click listeners to three more views, and all of them forward to the target's onClick.
 * unbind undoes all of this and may run only once.
 */
package com.calnelia.accostlearn.activity;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;

public class FeedContentActivity_ViewBinding<T extends FeedContentActivity> implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the bindings as cleared.
     */
    protected T target;

    /**
     * These three views are kept only so unbind can detach the click listeners set in the
     * constructor.
     */
    private View titleBarBackView;
    private View commentCountView;
    private View edCommentView;

    public FeedContentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_comment_recyclerView, "field 'mRecyclerView'", EasyRecyclerView.class);
        target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count_tv, "field 'commentCountTv'", AppCompatTextView.class);

        // Each lookup fails at once if the id is not in the layout; the string passed names the
        // member for that error message.
        View view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
        titleBarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_count_ll, "method 'onClick'");
        commentCountView = view;
        // Same listener shape as above: the tapped view is passed on, so one target method serves
        // all three ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ed_comment, "method 'onClick'");
        edCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws here instead of running on a cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.mRecyclerView = null;
        target.commentCountTv = null;

        titleBarBackView.setOnClickListener(null);
        titleBarBackView = null;
        commentCountView.setOnClickListener(null);
        commentCountView = null;
        edCommentView.setOnClickListener(null);
        edCommentView = null;
    }
}
