/*
 * Connects MallActivity's annotated fields to views in its layout and forwards back-button taps to
 * its onClick. unbind undoes both and may run only once.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;

public class MallActivity_ViewBinding<T extends MallActivity> implements Unbinder {
  protected T target;

  private View titleBarLeftBackView;

  public MallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under the source view, so the back button
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = Utils.castView(view, R.id.title_bar_left_back, "field 'titleBarLeftBack'", View.class);
    // Kept so unbind can still detach the listener after the target's field has been cleared.
    titleBarLeftBackView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mEasyrecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyrecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.mEasyrecyclerView = null;

    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;

    this.target = null;
  }
}
