/*
 * ButterKnife binder for ArticlePublishActivity: the constructor finds the publish, photo and back
 * title-bar views in source and routes their clicks through debouncing listeners to
 * target.onClick. The views are kept in fields so that unbind can detach their listeners, and
 * unbind clears target so that a second call throws.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class ArticlePublishActivity_ViewBinding<T extends ArticlePublishActivity> implements Unbinder {
  protected T target;

  private View viewTitleBarPublish;

  private View viewTitleBarPhoto;

  private View viewTitleBarLeftBack;

  public ArticlePublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the string describes the
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.title_bar_publish, "method 'onClick'");
    viewTitleBarPublish = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_photo, "method 'onClick'");
    viewTitleBarPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
    viewTitleBarLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewTitleBarPublish.setOnClickListener(null);
    viewTitleBarPublish = null;
    viewTitleBarPhoto.setOnClickListener(null);
    viewTitleBarPhoto = null;
    viewTitleBarLeftBack.setOnClickListener(null);
    viewTitleBarLeftBack = null;

    this.target = null;
  }
}
