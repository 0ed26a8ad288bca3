/*
 * Connects ImageBattleTypeActivity's annotated fields to views found in a source view, and routes
 * back-button clicks to its onClick. unbind undoes all of this. The constructor fails through
 * Utils when a required view id is missing, and unbind may succeed only once.
 */
package com.calnelia.accostlearn.activity.tools;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class ImageBattleTypeActivity_ViewBinding<T extends ImageBattleTypeActivity> implements Unbinder {
    protected T target;
    /**
     * Kept apart from target's field so unbind can still remove the click listener after that
     * field is nulled.
     */
    private View leftBackView;

    public ImageBattleTypeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'leftBackIV' and method 'onClick'");
        target.leftBackIV = view;
        leftBackView = view;
        // DebouncingOnClickListener is the ButterKnife wrapper that drops rapid repeated clicks
        // before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.view_progress, "field 'progressBar'", ProgressBar.class);
        // emptyRL is bound as a plain View, so no type check is made.
        target.emptyRL = Utils.findRequiredView(source, R.id.view_empty_rl, "field 'emptyRL'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.leftBackIV = null;
            target.titleTV = null;
            target.mRecyclerView = null;
            target.progressBar = null;
            target.emptyRL = null;
            // Removing the listener cuts the click path back to the activity.
            this.leftBackView.setOnClickListener(null);
            this.leftBackView = null;
            this.target = null;
        }
    }
}
