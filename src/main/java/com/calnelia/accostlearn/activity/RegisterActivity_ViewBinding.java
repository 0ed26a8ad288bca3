/*
 * Connects a RegisterActivity to its layout. The back view is both stored in an activity field and
 * given a click listener. The title and the two edit fields are looked up with type checks. The
 * submit button only gets a listener. Every click goes to the activity's onClick(View), and unbind
 * reverses all of this once.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.calnelia.accostlearn.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View titleBarLeftBackView;

  private View loginSubmitView;

  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view serves as both a field and a click target, so the description names both, and it
    // is kept privately as well so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = view;
    titleBarLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.usernameMet = Utils.findRequiredViewAsType(source, R.id.username_met, "field 'usernameMet'", MaterialEditText.class);
    target.passwordMet = Utils.findRequiredViewAsType(source, R.id.password_met, "field 'passwordMet'", MaterialEditText.class);
    // The submit button is not stored on the activity. It is held here only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.login_submit_wwb, "method 'onClick'");
    loginSubmitView = view;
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
    // A second unbind throws here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.usernameMet = null;
    target.passwordMet = null;

    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;
    loginSubmitView.setOnClickListener(null);
    loginSubmitView = null;

    this.target = null;
  }
}
