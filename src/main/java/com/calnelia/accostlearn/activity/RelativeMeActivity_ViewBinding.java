/*
 * Connects a RelativeMeActivity to its layout. The back view is stored in the activity and routes
 * clicks to onClick(View). The recycler and the title view are looked up with type checks. unbind
 * clears all three fields and the listener, and it can run once only.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;

public class RelativeMeActivity_ViewBinding<T extends RelativeMeActivity> implements Unbinder {
  protected T target;

  private View titleBarLeftBackView;

  public RelativeMeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view is both an activity field and a click target, and it is also kept privately so
    // that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
    target.titleBarLeftBack = view;
    titleBarLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEasyrecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyrecyclerView'", EasyRecyclerView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarLeftBack = null;
    target.mEasyrecyclerView = null;
    target.titleTV = null;

    // Detaching the listener drops the view's reference to the activity through the anonymous
    // listener.
    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;

    this.target = null;
  }
}
