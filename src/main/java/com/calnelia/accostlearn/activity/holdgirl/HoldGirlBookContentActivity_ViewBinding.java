/*
 * Wires HoldGirlBookContentActivity's layout views into its fields and routes clicks on the back
 * and buy buttons to its onClick. The constructor looks up every view and attaches listeners.
 * unbind reverses this and may run only once.
 */
package com.calnelia.accostlearn.activity.holdgirl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.view.ZoomRecyclerView;

public class HoldGirlBookContentActivity_ViewBinding<T extends HoldGirlBookContentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the back button's click listener.
   */
  private View titleBarView;

  private View buyView;

  /**
   * Each lookup is required, so a layout missing any of these ids fails here rather than leaving a
   * null field.
   */
  public HoldGirlBookContentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = view;
    titleBarView = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", ZoomRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noticeBuyLL = Utils.findRequiredView(source, R.id.notice_buy_ll, "field 'noticeBuyLL'");
    view = Utils.findRequiredView(source, R.id.start_buy_wwb, "method 'onClick'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws. Otherwise the fields are cleared, the
    // listeners are detached and the target reference is released.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.titleBarLeftBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.noticeBuyLL = null;

    titleBarView.setOnClickListener(null);
    titleBarView = null;
    buyView.setOnClickListener(null);
    buyView = null;

    this.target = null;
  }
}
