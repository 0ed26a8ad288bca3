/*
 * Binds LoginActivity's views. The constructor looks up each required view in source by id, casts
 * it where the field has a specific type, and stores it on the target. It also attaches debounced
 * click listeners to the agreement and about views, which forward to target.onClick. unbind
 * reverses all of this, clearing the fields and listeners, and works only once.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.view.DrawableTextView;
import com.calnelia.accostlearn.view.WaterWaveButton;

/**
 * Keeps the target so unbind can clear its fields later.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Both link views are kept so unbind can detach the listeners set on them.
   */
  private View userAgreementView;

  private View aboutUsView;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the quoted field when the id is absent
    // or the view has the wrong type.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", DrawableTextView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.iv_clean_phone = Utils.findRequiredViewAsType(source, R.id.iv_clean_phone, "field 'iv_clean_phone'", ImageView.class);
    target.clean_password = Utils.findRequiredViewAsType(source, R.id.clean_password, "field 'clean_password'", ImageView.class);
    target.iv_show_pwd = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'iv_show_pwd'", ImageView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", WaterWaveButton.class);
    target.loginUserLL = Utils.findRequiredViewAsType(source, R.id.login_user_ll, "field 'loginUserLL'", LinearLayout.class);
    target.loginPwdLL = Utils.findRequiredViewAsType(source, R.id.login_pwd_ll, "field 'loginPwdLL'", LinearLayout.class);
    target.txRegist = Utils.findRequiredViewAsType(source, R.id.register_tv, "field 'txRegist'", TextView.class);
    target.service = Utils.findRequiredView(source, R.id.service, "field 'service'");
    target.body = Utils.findRequiredView(source, R.id.body, "field 'body'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.closeView = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeView'", ImageView.class);
    // This view is looked up only to attach a click handler, so the error text names the method
    // instead of a field.
    userAgreementView = Utils.findRequiredView(source, R.id.user_agreement_tv, "method 'onClick'");
    // Passes clicks through a debouncing listener, so rapid repeated taps do not all reach
    // onClick.
    userAgreementView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    aboutUsView = Utils.findRequiredView(source, R.id.about_us_tv, "method 'onClick'");
    aboutUsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logo = null;
    target.et_username = null;
    target.et_password = null;
    target.iv_clean_phone = null;
    target.clean_password = null;
    target.iv_show_pwd = null;
    target.btn_login = null;
    target.loginUserLL = null;
    target.loginPwdLL = null;
    target.txRegist = null;
    target.service = null;
    target.body = null;
    target.root = null;
    target.closeView = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // activity through the handlers.
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;

    this.target = null;
  }
}
