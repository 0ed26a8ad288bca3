/*
 * Fills ImageBattleSearchActivity's view fields from source and gives the delete, search-text and
 * clear views debounced listeners that call its onClick. Each of those three is looked up once,
 * cast for its field, and kept here so unbind can detach its listener. unbind nulls every field
 * and may run only once.
 */
package com.calnelia.accostlearn.activity.tools;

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
 * Binds the search screen's views. Three of them send clicks to onClick.
 */
public class ImageBattleSearchActivity_ViewBinding<T extends ImageBattleSearchActivity> implements Unbinder {
  protected T target;

  /**
   * clearView, searchTextView and deleteView are used only by unbind to remove listeners.
   */
  private View clearView;

  private View searchTextView;

  private View deleteView;

  public ImageBattleSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.flowTagLayout = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'flowTagLayout'", FlowTagLayout.class);
    // A single lookup serves both the field and the listener; castView throws if the view is not
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'deleteIV' and method 'onClick'");
    target.deleteIV = Utils.castView(view, R.id.iv_delete, "field 'deleteIV'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // searchView, hisotryRY and saContentRL are bound as plain Views, with no cast and no
    // listener.
    target.searchView = Utils.findRequiredView(source, R.id.title_bar_search, "field 'searchView'");
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchIV' and method 'onClick'");
    target.searchIV = Utils.castView(view, R.id.search_tv, "field 'searchIV'", TextView.class);
    searchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_search_iv, "field 'clearIV' and method 'onClick'");
    target.clearIV = Utils.castView(view, R.id.clear_search_iv, "field 'clearIV'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hisotryRY = Utils.findRequiredView(source, R.id.hisotry_ry, "field 'hisotryRY'");
    target.saContentRL = Utils.findRequiredView(source, R.id.sa_content_rl, "field 'saContentRL'");
    target.mEasyrecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyrecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first call sets target to null, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.flowTagLayout = null;
    target.deleteIV = null;
    target.searchView = null;
    target.searchIV = null;
    target.clearIV = null;
    target.hisotryRY = null;
    target.saContentRL = null;
    target.mEasyrecyclerView = null;

    // Listeners are cleared before the references are dropped, so these views stop calling into
    // the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    searchTextView.setOnClickListener(null);
    searchTextView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
