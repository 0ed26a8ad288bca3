/*
 * Connects FeedBackActivity to its layout. The constructor finds each required view by id, fills
 * the activity's bound fields, and routes taps on the back view and the submit view to its onClick
 * through debouncing listeners. unbind clears those fields and listeners and throws if it is
 * called a second time.
 */
package com.calnelia.accostlearn.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

import org.angmarch.views.NiceSpinner;

public class FeedBackActivity_ViewBinding <T extends FeedBackActivity> implements Unbinder {
    protected T target;

    private View leftBackView;

    private View submitView;

    public FeedBackActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without one of these ids fails when binding.
        target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.nice_spinner1, "field 'niceSpinner'", NiceSpinner.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.input_feedback_ev, "field 'editText'", AppCompatEditText.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
        // The back view is both stored in leftBackV and given the click handler, while the submit
        // view is kept only here so its listener can be removed.
        leftBackView = Utils.findRequiredView(source,R.id.title_bar_left_back,"field 'leftBackV' and method 'onClick'");
        target.leftBackV = leftBackView;
        leftBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        submitView = Utils.findRequiredView(source,R.id.feedback_submit_wwb,"method 'onClick'");

        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is nulled at the end of unbind, only the first call succeeds; later calls
        // throw IllegalStateException.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.niceSpinner = null;
        target.editText = null;
        target.titleTV = null;
        target.leftBackV = null;

        leftBackView.setOnClickListener(null);
        leftBackView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        this.target = null;
    }
}
