/*
 * Holds the activity and the three clickable views from construction until unbind, so that unbind
 * can null the activity's fields and detach those listeners. The type parameter lets one binding
 * serve BtActivity and its subclasses.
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
 * Binds the activity's views and routes the three clickable views to onClick. Every listed id must
 * exist in the layout, or binding fails with an exception.
 */
public class BtActivity_ViewBinding<T extends BtActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other two view fields below
   * serve the same purpose.
   */
  private View deleteIVView;

  private View searchIVView;

  private View clearIVView;

  public BtActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.flowTagLayout = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'flowTagLayout'", FlowTagLayout.class);
    View view;
    // The description names both the field and the method, so a missing id raises a readable
    // error; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'deleteIV' and method 'onClick'");
    target.deleteIV = Utils.castView(view, R.id.iv_delete, "field 'deleteIV'", ImageView.class);
    deleteIVView = view;
    // Each click passes through the binding library's debouncing listener before reaching onClick,
    // which chooses an action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchView = Utils.findRequiredView(source, R.id.title_bar_search, "field 'searchView'");
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchIV' and method 'onClick'");
    target.searchIV = Utils.castView(view, R.id.search_tv, "field 'searchIV'", TextView.class);
    searchIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_search_iv, "field 'clearIV' and method 'onClick'");
    target.clearIV = Utils.castView(view, R.id.clear_search_iv, "field 'clearIV'", ImageView.class);
    clearIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hisotryRY = Utils.findRequiredView(source, R.id.hisotry_ry, "field 'hisotryRY'");
    target.saContentRL = Utils.findRequiredView(source, R.id.sa_content_rl, "field 'saContentRL'");
    target.mEasyrecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mEasyrecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching views that were already released.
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

    // Detaching the listeners drops their reference to the activity held through the captured
    // target.
    deleteIVView.setOnClickListener(null);
    deleteIVView = null;
    searchIVView.setOnClickListener(null);
    searchIVView = null;
    clearIVView.setOnClickListener(null);
    clearIVView = null;

    this.target = null;
  }
}
