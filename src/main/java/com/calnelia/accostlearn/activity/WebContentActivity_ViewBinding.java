/*
 * Finds WebContentActivity's title text, X5 web view, root layout, toolbar, back view and
 * right-hand icon in the inflated source view and assigns them to its fields. The back view and
 * the icon both forward clicks to the activity's single onClick, which branches on the view id.
 * Both views are kept here so unbind can detach their listeners. unbind nulls every bound field
 * and may run only once.
 */
package com.calnelia.accostlearn.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.view.webview.X5WebView;

public class WebContentActivity_ViewBinding<T extends WebContentActivity> implements Unbinder {
  protected T target;

  private View leftBackView;

  private View rightMainView;

  public WebContentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.x5_webview, "field 'webView'", X5WebView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.web_content_ll, "field 'mRootView'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The back view is stored as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'leftBackTv' and method 'onClick'");
    target.leftBackTv = view;
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The icon is found once as a View for its click listener, then cast to ImageView for the
    // typed field. castView throws if the view with that id is not an ImageView.
    view = Utils.findRequiredView(source, R.id.title_right_main_iv, "field 'titleRightIV' and method 'onClick'");
    target.titleRightIV = Utils.castView(view, R.id.title_right_main_iv, "field 'titleRightIV'", ImageView.class);
    rightMainView = view;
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
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.webView = null;
    target.mRootView = null;
    target.toolbar = null;
    target.leftBackTv = null;
    target.titleRightIV = null;

    // Both listeners are detached because each anonymous class holds target. Leaving either
    // attached would keep the activity reachable through its view.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    rightMainView.setOnClickListener(null);
    rightMainView = null;

    this.target = null;
  }
}
