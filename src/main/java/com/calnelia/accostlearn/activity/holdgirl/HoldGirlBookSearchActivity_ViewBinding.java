/*
 * Finds each annotated view of the search screen in the inflated layout and stores it in the
 * activity's fields. It attaches listeners that forward clicks on the three clickable views to
 * onClick, and unbind later clears all of these.
 */
package com.calnelia.accostlearn.activity.holdgirl;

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
 * Binds the search screen's views by id and routes the three clickable views to onClick.
 */
public class HoldGirlBookSearchActivity_ViewBinding<T extends HoldGirlBookSearchActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View deleteClickView;

  private View searchClickView;

  private View clearClickView;

  public HoldGirlBookSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent from the layout, and the typed variants also
    // throw on a view of another type. A layout change that drops or retypes one of these views
    // therefore fails while the screen is bound.
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.flowTagLayout = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'flowTagLayout'", FlowTagLayout.class);
    // The description names both the field and the method, and it appears in the exception message
    // if the lookup fails.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'deleteIV' and method 'onClick'");
    target.deleteIV = Utils.castView(view, R.id.iv_delete, "field 'deleteIV'", ImageView.class);
    deleteClickView = view;
    // Debouncing listeners ignore further clicks until the main thread posts their reset, so one
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchView = Utils.findRequiredView(source, R.id.title_bar_search, "field 'searchView'");
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchIV' and method 'onClick'");
    target.searchIV = Utils.castView(view, R.id.search_tv, "field 'searchIV'", TextView.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_search_iv, "field 'clearIV' and method 'onClick'");
    target.clearIV = Utils.castView(view, R.id.clear_search_iv, "field 'clearIV'", ImageView.class);
    clearClickView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEdit = null;
    target.flowTagLayout = null;
    target.deleteIV = null;
    target.searchView = null;
    target.searchIV = null;
    target.clearIV = null;
    target.hisotryRY = null;
    target.saContentRL = null;
    target.mEasyrecyclerView = null;

    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    clearClickView.setOnClickListener(null);
    clearClickView = null;

    this.target = null;
  }
}
