/*
 * Connects MyExpressionTemplatesActivity's bound fields to views found under a root view, routes
 * back-icon taps to its onClick, and undoes all of this in unbind. The constructor fails through
 * Utils when a required view is missing or has the wrong type. It keeps the back icon in
 * titleBarLeftBackView so that unbind can detach the listener later.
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

public class MyExpressionTemplatesActivity_ViewBinding<T extends MyExpressionTemplatesActivity> implements Unbinder {
  protected T target;

  private View titleBarLeftBackView;

  public MyExpressionTemplatesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = Utils.castView(view, R.id.title_bar_left_back, "field 'titleBarLeftBack'", ImageView.class);
    titleBarLeftBackView = view;
    // ButterKnife's debouncing listener drops a click that follows too closely after another
    // before forwarding to onClick.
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
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.mEasyRecyclerView = null;

    // Detaching the listener stops the icon from keeping a reference to the activity.
    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;

    this.target = null;
  }
}
