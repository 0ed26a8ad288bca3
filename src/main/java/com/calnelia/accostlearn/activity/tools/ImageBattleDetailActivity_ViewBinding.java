/*
 * Binds ImageBattleDetailActivity's views into its package-visible fields and sends clicks on four
 * views to its onClick. The constructor looks up each required view in source; unbind later clears
 * those fields and listeners. Its own references to the four clickable views exist only so unbind
 * can detach their listeners.
 */
package com.calnelia.accostlearn.activity.tools;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.calnelia.accostlearn.R;

public class ImageBattleDetailActivity_ViewBinding<T extends ImageBattleDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Only used by unbind; the same back view is also stored in the activity's leftBackIV.
   */
  private View leftBackView;

  private View shareWechatView;

  private View shareQqView;

  private View downloadImgView;

  public ImageBattleDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'leftBackIV' and method 'onClick'");
    target.leftBackIV = view;
    leftBackView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", AppCompatImageView.class);
    target.shineButton = Utils.findRequiredViewAsType(source, R.id.image_battle_sb, "field 'shineButton'", ShineButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.view_progress, "field 'progressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecyclerView, "field 'mRecyclerView'", EasyRecyclerView.class);
    // The QQ, WeChat and download views get listeners only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.share_qq_tv, "method 'onClick'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat_tv, "method 'onClick'");
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_img_iv, "method 'onClick'");
    downloadImgView = view;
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
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBackIV = null;
    target.titleTV = null;
    target.gifImageView = null;
    target.shineButton = null;
    target.progressBar = null;
    target.mRecyclerView = null;

    // Each listener is removed before the reference is dropped, so the views no longer call into
    // the activity.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
    downloadImgView.setOnClickListener(null);
    downloadImgView = null;
  }
}
