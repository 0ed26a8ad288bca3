/*
 * Connects the activity's annotated view fields to views found by id in the given root, and routes
 * clicks on the back and publish views to target.onClick. The constructor does all lookups and
 * listener setup, while unbind nulls the fields, detaches both listeners and marks the binding
 * cleared, so a second unbind throws.
 */
package com.calnelia.accostlearn.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

import org.angmarch.views.NiceSpinner;

public class SpeechCraftPublishActivity_ViewBinding<T extends SpeechCraftPublishActivity>
        implements Unbinder {
  /**
   * Non-null from construction until unbind; null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listeners; the back view has no field on the target, so
   * this is its only reference.
   */
  private View viewTitleBarPublish;

  private View viewTitleBarLeftBack;

  public SpeechCraftPublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout or the view is not of the
    // expected type.
    target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.nice_spinner, "field 'niceSpinner'", NiceSpinner.class);
    target.niceSpinner1 = Utils.findRequiredViewAsType(source, R.id.nice_spinner1, "field 'niceSpinner1'", NiceSpinner.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.contentET = Utils.findRequiredViewAsType(source, R.id.speechcraft_content_et, "field 'contentET'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.title_bar_publish, "field 'titleBarPublish' and method 'onClick'");
    target.titleBarPublish = Utils.castView(view, R.id.title_bar_publish, "field 'titleBarPublish'", TextView.class);
    viewTitleBarPublish = view;
    // The debouncing listener drops a click that quickly follows another, so a double tap does not
    // call onClick twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.publishLL = Utils.findRequiredView(source, R.id.publish_ll, "field 'publishLL'");
    // The back view is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
    viewTitleBarLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.niceSpinner = null;
    target.niceSpinner1 = null;
    target.tvTitle = null;
    target.contentET = null;
    target.titleBarPublish = null;
    target.publishLL = null;

    // Listeners are detached last, using the stored views, after the target's fields have been
    // nulled.
    viewTitleBarPublish.setOnClickListener(null);
    viewTitleBarPublish = null;
    viewTitleBarLeftBack.setOnClickListener(null);
    viewTitleBarLeftBack = null;

    this.target = null;
  }
}
