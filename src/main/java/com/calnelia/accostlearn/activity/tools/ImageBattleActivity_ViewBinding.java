/*
 * Connects ImageBattleActivity's back view, title and recycler view fields to views under source,
 * and sends taps on the search-bar back arrow and the search field to the activity's onClick. The
 * activity has no fields for those two clicked views, so they are kept here only so that unbind
 * can remove their listeners.
 */
package com.calnelia.accostlearn.activity.tools;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class ImageBattleActivity_ViewBinding<T extends ImageBattleActivity> implements Unbinder {
    protected T target;

    private View leftBackView;

    private View searchEditView;

    public ImageBattleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.leftBackIV = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'leftBackIV'");
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // Both click views are required, so a missing id fails here; the debouncing listener drops
        // a repeat tap until the main thread runs again.
        view = Utils.findRequiredView(source, R.id.title_search_bar_left_back, "method 'onClick'");
        leftBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.conversation_search_et, "method 'onClick'");
        searchEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call; otherwise it clears the fields, detaches both listeners and
        // drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.leftBackIV = null;
        target.titleTV = null;
        target.mRecyclerView = null;

        leftBackView.setOnClickListener(null);
        leftBackView = null;
        searchEditView.setOnClickListener(null);
        searchEditView = null;

        this.target = null;
    }
}
