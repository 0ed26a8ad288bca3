/*
 * Connects an AppVersionActivity to its layout. The constructor looks up each required view in
 * source, stores the progress bar and two text views into the activity's fields, and sets a
 * debouncing click listener on five views that forwards to the activity's onClick. The clickable
 * views are also kept in fields here, so that unbind can remove their listeners and drop every
 * reference, which leaves the activity's bound fields null. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

public class AppVersionActivity_ViewBinding<T extends AppVersionActivity> implements Unbinder {
  protected T target;

  private View titleTvView;

  private View leftBackView;

  private View versionInfoView;

  private View softwareProtocolView;

  private View instructionsView;

  public AppVersionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail with the given description when an id is missing from source,
    // so every id here must exist in the layout.
    target.viewProgress = Utils.findRequiredViewAsType(source, R.id.view_progress, "field 'viewProgress'", ProgressBar.class);
    // tv_title is both a field and a click source, so this single lookup is cast for the field and
    // also given a listener.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'titleTv' and method 'onClick'");
    target.titleTv = Utils.castView(view, R.id.tv_title, "field 'titleTv'", TextView.class);
    titleTvView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, which keeps a
    // double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.app_version_info_tv = Utils.findRequiredViewAsType(source, R.id.app_version_info_tv, "field 'app_version_info_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_info_ll, "method 'onClick'");
    versionInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.software_protocol_ll, "method 'onClick'");
    softwareProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.instructions_ll, "method 'onClick'");
    instructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is set in the constructor and cleared at the end of
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewProgress = null;
    target.titleTv = null;
    target.app_version_info_tv = null;

    titleTvView.setOnClickListener(null);
    titleTvView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    versionInfoView.setOnClickListener(null);
    versionInfoView = null;
    softwareProtocolView.setOnClickListener(null);
    softwareProtocolView = null;
    instructionsView.setOnClickListener(null);
    instructionsView = null;

    this.target = null;
  }
}
