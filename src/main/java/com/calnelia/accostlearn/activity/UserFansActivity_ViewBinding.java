/*
 * Finds UserFansActivity's back view, title text and recycler view in the inflated source view and
 * assigns them to its fields. It sends back-view clicks to UserFansActivity.onClick through a
 * debounced listener. unbind reverses this once: it nulls the fields, detaches the listener and
 * clears target.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;

public class UserFansActivity_ViewBinding<T extends UserFansActivity> implements Unbinder {
  protected T target;

  private View leftBackView;

  public UserFansActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id. The quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleLeftBackTV' and method 'onClick'");
    target.titleLeftBackTV = view;
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.mEasyrecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyrecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeftBackTV = null;
    target.titleTv = null;
    target.mEasyrecyclerView = null;

    // The kept leftBackView reference lets unbind remove the listener even after the activity's
    // own field has been cleared.
    leftBackView.setOnClickListener(null);
    leftBackView = null;

    this.target = null;
  }
}
