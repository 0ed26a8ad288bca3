/*
 * Attaches HoldGirlBookDirectoryActivity's title, back button and list views to its fields, and
 * forwards back-button clicks to its onClick. unbind clears them once.
 */
package com.calnelia.accostlearn.activity.holdgirl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class HoldGirlBookDirectoryActivity_ViewBinding<T extends HoldGirlBookDirectoryActivity> implements Unbinder {
  protected T target;

  private View titleBarView;

  /**
   * Missing ids fail during lookup, and the back button gets a debounced listener that forwards to
   * onClick.
   */
  public HoldGirlBookDirectoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = view;
    titleBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Throws if already unbound. Otherwise it clears the fields and the listener and releases the
    // target.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;

    titleBarView.setOnClickListener(null);
    titleBarView = null;

    this.target = null;
  }
}
