/*
 * Wires ExpressionTemplatesMakeActivity's views for ButterKnife. The constructor resolves the
 * title bar views and the field container from source into the activity's fields, and sends back
 * and publish clicks to its onClick through debouncing listeners. unbind nulls those fields and
 * detaches both listeners, and it can succeed only once.
 */
package com.calnelia.accostlearn.activity.expression_templates;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class ExpressionTemplatesMakeActivity_ViewBinding<T extends ExpressionTemplatesMakeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can clear the two click listeners it set.
   */
  private View leftBackView;
  private View publishView;

  public ExpressionTemplatesMakeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back view serves both as a bound field and as a click source, so it is looked up once
    // and then cast.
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

    // makeContentLL must exist before initViews runs, because the inflated field inputs are added
    // to it.
    target.makeContentLL = Utils.findRequiredViewAsType(source, R.id.activity_expression_templates_make_ll, "field 'makeContentLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.titleBarRightTv = null;
    target.makeContentLL = null;

    leftBackView.setOnClickListener(null);
    leftBackView = null;
    publishView.setOnClickListener(null);
    publishView = null;

    this.target = null;
  }
}
