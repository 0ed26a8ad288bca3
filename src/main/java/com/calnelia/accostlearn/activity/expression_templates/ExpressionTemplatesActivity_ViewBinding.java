/*
 * Wires ExpressionTemplatesActivity's views for ButterKnife. The constructor finds each required
 * view in source, stores it in the activity's fields, and sends clicks on the back and publish
 * views to the activity's onClick through debouncing listeners. unbind reverses this by nulling
 * the fields and clearing both listeners, and it can succeed only once.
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

public class ExpressionTemplatesActivity_ViewBinding<T extends ExpressionTemplatesActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept here so unbind can detach their listeners after the activity's fields are
   * nulled.
   */
  private View leftBackView;
  private View publishView;

  public ExpressionTemplatesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout. The description string names the
    // field and method in that failure.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = Utils.castView(view, R.id.title_bar_left_back, "field 'titleBarLeftBack'", ImageView.class);
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

    view = Utils.findRequiredView(source, R.id.title_bar_publish, "field 'titleBarRightTv' and method 'onClick'");
    target.titleBarRightTv = Utils.castView(view, R.id.title_bar_publish, "field 'titleBarRightTv'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    target.mEasyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.titleBarRightTv = null;
    target.mEasyRecyclerView = null;

    leftBackView.setOnClickListener(null);
    leftBackView = null;
    publishView.setOnClickListener(null);
    publishView = null;

    this.target = null;
  }
}
