/*
 * Wires SettingActivity to its layout. Four fields are filled from required views. Five views
 * (back, app version, logout, feedback and account security) get click listeners that forward to
 * the activity's onClick. Each clicked view is also held privately so unbind can remove its
 * listener. unbind clears the fields, drops the target and throws if called again.
 */
package com.calnelia.accostlearn.activity.setting;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View viewTitleBarLeftBack;

  private View viewAppVersion;

  private View viewLogout;

  private View viewFeedback;

  private View viewSecurityAccountManager;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back view is kept as a plain View, so it needs no cast; it serves both as a field and as
    // a click target.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = view;
    viewTitleBarLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_version_ll, "field 'appVersionLl' and method 'onClick'");
    target.appVersionLl = Utils.castView(view, R.id.app_version_ll, "field 'appVersionLl'", LinearLayout.class);
    viewAppVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The switch is bound as a field only. Its checked-change listener is set by the activity in
    // initViews, not here.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.open_float_sc, "field 'switchCompat'", SwitchCompat.class);
    // The logout, feedback and account-security rows are click targets only and get no activity
    // field.
    view = Utils.findRequiredView(source, R.id.logout_wwb, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pager_setting_sam, "method 'onClick'");
    viewSecurityAccountManager = view;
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
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.appVersionLl = null;
    target.switchCompat = null;

    // Listeners are detached before the references are dropped, so the views stop forwarding
    // clicks to the activity.
    viewTitleBarLeftBack.setOnClickListener(null);
    viewTitleBarLeftBack = null;
    viewAppVersion.setOnClickListener(null);
    viewAppVersion = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewSecurityAccountManager.setOnClickListener(null);
    viewSecurityAccountManager = null;

    this.target = null;
  }
}
