/*
 * Assigns ForumMoreActivity's back view, title and list from source and sends back-view clicks to
 * onViewClicked, which closes the screen. unbind nulls those fields, detaches the listener and
 * throws if the bindings were already cleared.
 */
package com.calnelia.accostlearn.activity.tools;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class ForumMoreActivity_ViewBinding<T extends ForumMoreActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener, which holds a reference to the activity.
   */
  private View titleBarBackView;

  public ForumMoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onViewClicked'");
    target.titleBarLeftBack = view;
    titleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Each lookup throws if the id is missing from source or the view has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;

    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;

    this.target = null;
  }
}
