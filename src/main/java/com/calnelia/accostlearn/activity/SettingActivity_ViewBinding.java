/*
 * Binds the settings screen's three view fields and routes clicks from four views to the
 * activity's onClick through DebouncingOnClickListener instances. Two of the clickable views are
 * also assigned to fields, while logout_wwb and feedback are click targets only. Each clickable
 * view is kept in a private field so unbind can detach its listener. unbind then nulls the
 * activity's fields.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.calnelia.accostlearn.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * These four references exist only so unbind can remove each click listener; they are not
   * exposed to the activity.
   */
  private View titleBarLeftBackView;

  private View appVersionView;

  private View logoutView;

  private View feedbackView;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, then castView casts it to TextView for the field, so one id
    // serves as both field and click target.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = butterknife.internal.Utils.castView(view, R.id.title_bar_left_back, "field 'titleBarLeftBack'", TextView.class);
    titleBarLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_title gets a field but no click listener.
    target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.app_version_ll, "field 'appVersionLl' and method 'onClick'");
    target.appVersionLl = butterknife.internal.Utils.castView(view, R.id.app_version_ll, "field 'appVersionLl'", LinearLayout.class);
    appVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No cast is needed because this view is only a click target, not a field.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.logout_wwb, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.feedback, "method 'onClick'");
    feedbackView = view;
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
    // target is cleared before the fields, so a second unbind call fails here rather than touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps them from referring to views after unbinding.
    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.appVersionLl = null;

    // Each listener is removed before its reference is dropped, so none of the four views can call
    // onClick after unbind.
    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;
    appVersionView.setOnClickListener(null);
    appVersionView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
