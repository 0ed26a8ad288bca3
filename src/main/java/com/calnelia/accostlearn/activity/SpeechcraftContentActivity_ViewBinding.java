/*
 * Looks up SpeechcraftContentActivity's recycler view, search icon and title text in the inflated
 * source view and stores them in the activity's fields. It also routes clicks on the title-bar
 * back view to the activity's onClick. The back view is kept here so that unbind can remove its
 * listener later. unbind clears every field and may run only once.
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

public class SpeechcraftContentActivity_ViewBinding<T extends SpeechcraftContentActivity> implements Unbinder {
  protected T target;

  private View leftBackView;

  public SpeechcraftContentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
    target.searchIV = Utils.findRequiredViewAsType(source, R.id.title_right_main_iv, "field 'searchIV'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
    leftBackView = view;
    // The debouncing wrapper ignores clicks that arrive before its re-enable step runs on the main
    // thread, so a fast double tap reaches onClick only once.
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
    // target is set to null at the end of the first unbind, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.easyRecyclerView = null;
    target.searchIV = null;
    target.titleTv = null;

    leftBackView.setOnClickListener(null);
    leftBackView = null;

    this.target = null;
  }
}
