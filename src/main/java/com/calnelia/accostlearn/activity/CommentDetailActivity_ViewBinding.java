/*
 * Connects CommentDetailActivity to its layout. The constructor looks up the required views by id,
 * stores two of them in the activity's fields, and routes taps on ed_comment and close_iv to its
 * onClick through debouncing listeners. unbind reverses all of this and succeeds only once.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;

public class CommentDetailActivity_ViewBinding <T extends CommentDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove its click listener.
     */
    private View edCommentView;

    private View closeView;

    public CommentDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing one of these ids fails at bind time.
        target.mEasyrecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyrecyclerView'", EasyRecyclerView.class);
        target.titleTv = Utils.findRequiredViewAsType(source,R.id.son_comment_title_tv,"field 'titleTv'", TextView.class);
        edCommentView = Utils.findRequiredView(source,R.id.ed_comment,"method 'onClick'");

        edCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        closeView = Utils.findRequiredView(source,R.id.close_iv,"method 'onClick'");

        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call throws IllegalStateException.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mEasyrecyclerView = null;
        target.titleTv = null;

        edCommentView.setOnClickListener(null);
        edCommentView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        this.target = null;

    }
}
