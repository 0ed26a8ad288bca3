/*
 * ButterKnife binder for CollectionActivity: it assigns the back view, the title text and the
 * recycler view to the target's fields, each of which must exist in source. Clicks on the back
 * view go through a debouncing listener to target.onClick. unbind nulls those fields and the
 * listener and clears target, so a second call throws.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;

public class CollectionActivity_ViewBinding<T extends CollectionActivity> implements Unbinder {
  protected T target;

  private View viewTitleBarLeftBack;

  public CollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = view;
    viewTitleBarLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType also casts the view, failing if it is not the given class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mEasyrecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyrecyclerView'", EasyRecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.mEasyrecyclerView = null;

    viewTitleBarLeftBack.setOnClickListener(null);
    viewTitleBarLeftBack = null;

    this.target = null;
  }
}
