/*
 * Binds SecurityAccountManagerActivity to its layout. The back arrow becomes the titleLeftBar
 * field. The back arrow, the change-password row and the login-history text each get a click
 * listener that forwards to the activity's onClick. unbind clears the field, detaches all three
 * listeners and drops the target, and it throws on a second call.
 */
package com.calnelia.accostlearn.activity.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class SecurityAccountManagerActivity_ViewBinding<T extends SecurityAccountManagerActivity> implements Unbinder {
  protected T target;

  private View viewTitleBarLeftBack;

  private View viewChangePassword;

  private View viewLoginHistory;

  public SecurityAccountManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, with the quoted description in the message.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleLeftBar' and method 'onClick'");
    target.titleLeftBar = Utils.castView(view, R.id.title_bar_left_back, "field 'titleLeftBar'", ImageView.class);
    viewTitleBarLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views are click targets only; they are kept here just so unbind can remove their
    // listeners.
    view = Utils.findRequiredView(source, R.id.asm_change_password_rl, "method 'onClick'");
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.asm_login_hisotry_tv, "method 'onClick'");
    viewLoginHistory = view;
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
    // Guards against a double unbind: target is nulled at the end, so the next call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeftBar = null;

    viewTitleBarLeftBack.setOnClickListener(null);
    viewTitleBarLeftBack = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewLoginHistory.setOnClickListener(null);
    viewLoginHistory = null;

    this.target = null;
  }
}
