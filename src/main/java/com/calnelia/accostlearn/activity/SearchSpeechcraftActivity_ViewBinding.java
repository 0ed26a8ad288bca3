/*
 * Binds the activity's three view fields by id and sends back-button clicks through a
 * DebouncingOnClickListener to the activity's onClick. The constructor must run before those
 * fields are used, and unbind clears the fields and removes the click listener.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;

public class SearchSpeechcraftActivity_ViewBinding<T extends SearchSpeechcraftActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the back button.
   */
  private View titleBarLeftBackView;

  public SearchSpeechcraftActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a missing layout view fails at bind time rather than later.
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.speechcraft_recyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
    target.searchIV = Utils.findRequiredViewAsType(source, R.id.title_right_main_iv, "field 'searchIV'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
    titleBarLeftBackView = view;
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
    // unbind() works once; target is cleared first, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyRecyclerView = null;
    target.searchIV = null;
    target.titleTv = null;

    // Removing the listener stops the view from calling onClick on an activity whose bindings are
    // gone.
    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;
  }
}
