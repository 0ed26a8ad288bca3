/*
 * Fills PublishActivity's seven view fields from the layout and sends taps on the publish and back
 * buttons to its onClick. The two buttons have no fields in the activity, so their views are kept
 * here, and unbind detaches their listeners and clears the fields. unbind can be called only once.
 */
package com.calnelia.accostlearn.activity;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.view.NoScrollViewPager;

public class PublishActivity_ViewBinding<T extends PublishActivity> implements Unbinder {
  protected T target;

  private View titleBarPublishView;

  private View titleBarLeftBackView;

  public PublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view isn't of the given class, so the
    // layout and the field types must match.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotion_layout, "field 'emotionLayout'", RelativeLayout.class);
    target.emotionView = Utils.findRequiredViewAsType(source, R.id.emotion_button, "field 'emotionView'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.feed_info, "field 'editText'", AppCompatEditText.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    // The view local is reused for the back button, so the publish button is stored in
    // titleBarPublishView before it is overwritten.
    view = Utils.findRequiredView(source, R.id.title_bar_publish, "method 'onClick'");
    titleBarPublishView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so rapid double taps reach submit only once per handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
    titleBarLeftBackView = view;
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
    // Calling unbind again after target is cleared throws rather than touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.viewpager = null;
    target.emotionLayout = null;
    target.emotionView = null;
    target.editText = null;
    target.titleTV = null;

    // Listeners are removed through the kept views, since nothing in the activity refers to these
    // two buttons.
    titleBarPublishView.setOnClickListener(null);
    titleBarPublishView = null;
    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;

    this.target = null;
  }
}
