/*
 * Binds the check-in screen's title, list and back view by id, and forwards debounced clicks on
 * the back view to onClick; unbind clears them.
 */
package com.calnelia.accostlearn.activity.mall;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;

public class CheckInActivity_ViewBinding<T extends CheckInActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the back view's listener.
   */
  private View leftBackClickView;

  public CheckInActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mEasyrecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyrecyclerView'", EasyRecyclerView.class);
    // The back view is stored as a plain View, and a missing id throws here while the screen is
    // bound.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'leftBackView' and method 'onClick'");
    target.leftBackView = view;
    leftBackClickView = view;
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
    // A second unbind finds target already null and throws. Otherwise the fields and the listener
    // are cleared, so the view no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.mEasyrecyclerView = null;
    target.leftBackView = null;

    leftBackClickView.setOnClickListener(null);
    leftBackClickView = null;

    this.target = null;
  }
}
