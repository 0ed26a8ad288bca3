/*
 * Connects VipActivity's view fields to views found by id in a root view, and sends clicks on the
 * submit button and the back arrow to target.onClick through debouncing listeners. The constructor
 * has to run before the activity uses those fields. Calling unbind reverses it by nulling all six
 * fields and detaching both listeners, and calling unbind a second time throws.
 */
package com.calnelia.accostlearn.activity.mall;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

/**
 * Only submitTv and the back view get listeners here; the other fields are plain lookups.
 */
public class VipActivity_ViewBinding<T extends VipActivity> implements Unbinder {
  protected T target;

  private View viewSubmitTv;

  private View viewTitleBarLeftBack;

  public VipActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each quoted text names the field or method that needs the view, and it is used in the error
    // raised when the id is missing from source.
    target.topLL = Utils.findRequiredView(source, R.id.top_ll, "field 'topLL'");
    target.activationCodeEt = Utils.findRequiredViewAsType(source, R.id.activation_code_et, "field 'activationCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitTv, "field 'submitTv' and method 'onClick'");
    // The submit view is looked up once and then cast, so one lookup serves both the field and the
    // click listener.
    target.submitTv = Utils.castView(view, R.id.submitTv, "field 'submitTv'", TextView.class);
    viewSubmitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nicknameTV = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'nicknameTV'", TextView.class);
    target.noticeTV = Utils.findRequiredViewAsType(source, R.id.vip_notice_tv, "field 'noticeTV'", TextView.class);
    target.vipInfoLL = Utils.findRequiredView(source, R.id.vip_info_ll, "field 'vipInfoLL'");
    // The back arrow has no field on this activity, so the reference kept here is the only way
    // unbind can reach it to remove its listener.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
    viewTitleBarLeftBack = view;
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


    target.topLL = null;
    target.activationCodeEt = null;
    target.submitTv = null;
    target.nicknameTV = null;
    target.noticeTV = null;
    target.vipInfoLL = null;

    // Listeners are removed through the saved views, because the target's fields were already
    // nulled above.
    viewSubmitTv.setOnClickListener(null);
    viewSubmitTv = null;
    viewTitleBarLeftBack.setOnClickListener(null);
    viewTitleBarLeftBack = null;

    this.target = null;
  }
}
