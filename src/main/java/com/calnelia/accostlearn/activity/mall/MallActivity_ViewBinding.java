/*
 * Binds MallActivity's view fields to views found by id in a root view, and sends back-arrow taps
 * to target.onClick through a debouncing listener. Calling unbind nulls those fields and removes
 * the listener, and it may be called only once.
 */
package com.calnelia.accostlearn.activity.mall;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;

public class MallActivity_ViewBinding<T extends MallActivity> implements Unbinder {
  protected T target;

  private View viewTitleBarLeftBack;

  public MallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = view;
    // The back view is also kept here so that unbind can clear its listener after the target's
    // field has been nulled.
    viewTitleBarLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mEasyrecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyrecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.mEasyrecyclerView = null;

    viewTitleBarLeftBack.setOnClickListener(null);
    viewTitleBarLeftBack = null;

    this.target = null;
  }
}
