/*
 * Assigns ForumActivity's back view, title and list from source, and routes clicks on the back
 * view and the search field to onViewClicked. unbind clears those fields, removes both listeners
 * and fails if it is called twice.
 */
package com.calnelia.accostlearn.activity.tools;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class ForumActivity_ViewBinding<T extends ForumActivity> implements Unbinder {
  protected T target;

  private View titleBarBackView;

  private View searchEtView;

  public ForumActivity_ViewBinding(final T target, View source) {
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
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The search field is bound for its click only: no activity field is set, and the view is kept
    // here just so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.conversation_search_et, "method 'onViewClicked'");
    searchEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;

    // Removing the listeners drops the references they hold to the activity.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    searchEtView.setOnClickListener(null);
    searchEtView = null;

    this.target = null;
  }
}
