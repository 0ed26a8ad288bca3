/*
 * Connects MyExpressionTemplatesDetailActivity's bound fields to views under a root view, sends
 * back-icon taps to its onClick, and clears everything in unbind. A required view that is missing
 * or of the wrong type makes the constructor fail through Utils. The back icon is kept in
 * titleBarLeftBackView so that its listener can be removed later.
 */
package com.calnelia.accostlearn.activity.expression_templates;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;

public class MyExpressionTemplatesDetailActivity_ViewBinding<T extends MyExpressionTemplatesDetailActivity> implements Unbinder {
  protected T target;

  private View titleBarLeftBackView;

  public MyExpressionTemplatesDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = Utils.castView(view, R.id.title_bar_left_back, "field 'titleBarLeftBack'", ImageView.class);
    titleBarLeftBackView = view;
    // The debouncing listener ignores a click that comes too soon after another, then forwards to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mEasyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.mEasyRecyclerView = null;

    // Removing the listener releases the icon's hold on the activity.
    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;

    this.target = null;
  }
}
