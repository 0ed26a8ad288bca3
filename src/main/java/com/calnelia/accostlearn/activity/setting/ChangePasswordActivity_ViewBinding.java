/*
 * Connects ChangePasswordActivity to its inflated layout. The constructor looks up each required
 * view by id, stores it in the activity's fields, and gives the four clickable views a listener
 * that forwards to the activity's onClick. The clickable views are also kept in private fields, so
 * unbind can later detach their listeners and null every reference it set, letting the activity's
 * views be released.
 */
package com.calnelia.accostlearn.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.calnelia.accostlearn.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  /**
   * Null once unbind has run, so a second unbind call sees this and throws.
   */
  protected T target;

  private View viewCaptchaImage;

  private View viewLoginSubmit;

  private View viewTitleBarLeftBack;

  private View viewCaptchaChange;

  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cpOldPasswordMet = Utils.findRequiredViewAsType(source, R.id.cp_old_password_met, "field 'cpOldPasswordMet'", MaterialEditText.class);
    target.cpNewPasswordMet = Utils.findRequiredViewAsType(source, R.id.cp_new_password_met, "field 'cpNewPasswordMet'", MaterialEditText.class);
    // The captcha image is both a field and a click target, so it is looked up once, cast, and the
    // same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.cp_captcha_image_iv, "field 'captchaIV' and method 'onClick'");
    target.captchaIV = Utils.castView(view, R.id.cp_captcha_image_iv, "field 'captchaIV'", ImageView.class);
    viewCaptchaImage = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first one has been
    // handled and clicks are re-enabled. A quick double tap therefore calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.captchaCodeMET = Utils.findRequiredViewAsType(source, R.id.cp_new_captcha_code_met, "field 'captchaCodeMET'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleLeftBar' and method 'onClick'");
    target.titleLeftBar = Utils.castView(view, R.id.title_bar_left_back, "field 'titleLeftBar'", ImageView.class);
    viewTitleBarLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit button and the captcha change text are click targets only, so they get no field
    // in the activity.
    view = Utils.findRequiredView(source, R.id.login_submit_wwb, "method 'onClick'");
    viewLoginSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cp_captcha_change_tv, "method 'onClick'");
    viewCaptchaChange = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.cpOldPasswordMet = null;
    target.cpNewPasswordMet = null;
    target.captchaIV = null;
    target.captchaCodeMET = null;
    target.titleLeftBar = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewCaptchaImage.setOnClickListener(null);
    viewCaptchaImage = null;
    viewTitleBarLeftBack.setOnClickListener(null);
    viewTitleBarLeftBack = null;
    viewLoginSubmit.setOnClickListener(null);
    viewLoginSubmit = null;
    viewCaptchaChange.setOnClickListener(null);
    viewCaptchaChange = null;

    this.target = null;
  }
}
