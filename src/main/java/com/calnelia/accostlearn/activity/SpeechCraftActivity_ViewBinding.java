/*
 * Connects a SpeechCraftActivity to its layout. It binds the tab layout, the pager and the toolbar
 * into activity fields, and routes clicks on the back and search views to onClick(View). Those two
 * views are kept privately only so that unbind can detach their listeners. unbind can run once
 * only.
 */
package com.calnelia.accostlearn.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class SpeechCraftActivity_ViewBinding<T extends SpeechCraftActivity> implements Unbinder {
  protected T target;

  private View titleBarLeftBackView;

  private View titleRightMainView;

  public SpeechCraftActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.actTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.actRecordVp, "field 'mViewPager'", ViewPager.class);
    // The toolbar is bound as a plain View, and the activity later searches inside it for the
    // title text.
    target.mTitleBar = Utils.findRequiredView(source, R.id.toolbar, "field 'mTitleBar'");
    // The back and search views are not stored on the activity. They are held here only for
    // unbind.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
    titleBarLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_main_iv, "method 'onClick'");
    titleRightMainView = view;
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
    // Throws on a repeated unbind, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTitleBar = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;
    titleRightMainView.setOnClickListener(null);
    titleRightMainView = null;

    this.target = null;
  }
}
