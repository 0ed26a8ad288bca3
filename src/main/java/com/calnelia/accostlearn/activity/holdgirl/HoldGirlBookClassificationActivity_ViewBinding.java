/*
 * Binds HoldGirlBookClassificationActivity's back button, title and grid from its layout, and
 * sends debounced back-button taps to target.onClick. unbind clears those fields and the listener,
 * and throws if it is called again once the bindings are gone.
 */
package com.calnelia.accostlearn.activity.holdgirl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class HoldGirlBookClassificationActivity_ViewBinding<T extends HoldGirlBookClassificationActivity> implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can detach the listener from the back button.
     */
    private View titleBarLeftBackView;

    public HoldGirlBookClassificationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
        target.titleBarLeftBack = view;
        titleBarLeftBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The lookup fails with the given field description if the view is missing or is not a
        // TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so this check rejects a second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarLeftBack = null;
        target.tvTitle = null;
        target.mRecyclerView = null;

        titleBarLeftBackView.setOnClickListener(null);
        titleBarLeftBackView = null;

        this.target = null;
    }
}
