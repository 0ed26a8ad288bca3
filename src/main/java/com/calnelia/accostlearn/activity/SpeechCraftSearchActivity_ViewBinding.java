/*
 * Binds the activity's view fields to views in the given root by id. It attaches debouncing click
 * listeners to the delete, search-text and clear views, and each listener forwards to the
 * activity's onClick. Those three views are kept so unbind can detach their listeners. unbind
 * nulls every bound field and can run only once.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.view.FlowTagLayout;

/**
 * The type parameter lets any subclass of the activity reuse these bindings.
 */
public class SpeechCraftSearchActivity_ViewBinding<T extends SpeechCraftSearchActivity>
    implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; searchTextView and clearSearchView serve the same
   * purpose.
   */
  private View deleteView;

  private View searchTextView;

  private View clearSearchView;

  public SpeechCraftSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent from the layout, and the description string
    // names the field in that error.
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.flowTagLayout = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'flowTagLayout'", FlowTagLayout.class);
    // deleteIV, searchTv and clearIV all route to onClick, which switches on the view id. The
    // debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'deleteIV' and method 'onClick'");
    target.deleteIV = Utils.castView(view, R.id.iv_delete, "field 'deleteIV'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // searchView is the anchor for the suggestion popup, so it is bound without a listener.
    target.searchView = Utils.findRequiredView(source, R.id.title_bar_search, "field 'searchView'");
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchTv' and method 'onClick'");
    target.searchTv = Utils.castView(view, R.id.search_tv, "field 'searchTv'", TextView.class);
    searchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_search_iv, "field 'clearIV' and method 'onClick'");
    target.clearIV = Utils.castView(view, R.id.clear_search_iv, "field 'clearIV'", ImageView.class);
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hisotryRY = Utils.findRequiredView(source, R.id.hisotry_ry, "field 'hisotryRY'");
    target.saContentRL = Utils.findRequiredView(source, R.id.sa_content_rl, "field 'saContentRL'");
    target.mEasyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.search_edit = null;
    target.flowTagLayout = null;
    target.deleteIV = null;
    target.searchView = null;
    target.searchTv = null;
    target.clearIV = null;
    target.hisotryRY = null;
    target.saContentRL = null;
    target.mEasyRecyclerView = null;

    // Listeners are removed so the views no longer refer to the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    searchTextView.setOnClickListener(null);
    searchTextView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;

    this.target = null;
  }
}
