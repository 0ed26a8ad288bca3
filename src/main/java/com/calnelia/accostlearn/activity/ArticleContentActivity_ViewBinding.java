/*
 * Connects ArticleContentActivity's annotated fields to views found in the source view, and routes
 * clicks on five views to target.onClick through debouncing listeners. The constructor does all
 * binding. unbind nulls the fields, detaches the listeners and clears the target, so a second
 * unbind throws IllegalStateException.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.brinoria.xrichtext.RichTextView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.view.WaterWaveButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class ArticleContentActivity_ViewBinding<T extends ArticleContentActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners, including views with
   * no matching field on the target.
   */
  private View userRLView;

  private View focusBTView;

  private View titleBarLeftBackView;

  private View startBuyWWBView;

  private View collectionLLView;

  public ArticleContentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or has the wrong type. The description
    // string names the field or method in that error.
    View view;
    target.contentTitleTV = Utils.findRequiredViewAsType(
        source, R.id.activity_article_content_title_tv, "field 'contentTitleTV'", TextView.class);
    target.mContentSourceTv = Utils.findRequiredViewAsType(
        source, R.id.activity_article_content_source_tv, "field 'mContentSourceTv'", TextView.class);
    target.mTimeTV = Utils.findRequiredViewAsType(
        source, R.id.activity_article_content_time_tv, "field 'mTimeTV'", TextView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'avatarImg'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.content_focus_bt, "field 'focusBT' and method 'onClick'");
    target.focusBT = Utils.castView(view, R.id.content_focus_bt, "field 'focusBT'", Button.class);
    focusBTView = view;
    // The debouncing listener collapses rapid repeat clicks into one call to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_user_rl, "field 'userRL' and method 'onClick'");
    target.userRL = view;
    userRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.collectionSB = Utils.findRequiredViewAsType(
        source, R.id.collection_sb, "field 'collectionSB'", ShineButton.class);
    target.forumDownlaodRL = Utils.findRequiredView(source, R.id.forum_download_rl, "field 'forumDownlaodRL'");
    target.downloadPwdTV = Utils.findRequiredViewAsType(source, R.id.download_pwd_tv, "field 'downloadPwdTV'", TextView.class);
    target.downloadUrlTV = Utils.findRequiredViewAsType(source, R.id.download_url_tv, "field 'downloadUrlTV'", TextView.class);
    target.comTV = Utils.findRequiredViewAsType(source, R.id.com_pwd_tv, "field 'comTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_buy_wwb, "field 'startBuyWWB' and method 'onClick'");
    target.startBuyWWB = Utils.castView(view, R.id.start_buy_wwb, "field 'startBuyWWB'", WaterWaveButton.class);
    startBuyWWBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    target.tv_note_content = Utils.findRequiredViewAsType(
        source, R.id.tv_note_content, "field 'tv_note_content'", RichTextView.class);
    // The back button and collection row are bound for clicks only. The activity reaches
    // collection_ll through findViewById instead.
    view = Utils.findRequiredView(source, R.id.title_bar_left_back, "method 'onClick'");
    titleBarLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_ll, "method 'onClick'");
    collectionLLView = view;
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
    // A null target means unbind already ran, so a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding views after unbind.
    target.contentTitleTV = null;
    target.mContentSourceTv = null;
    target.mTimeTV = null;
    target.avatarImg = null;
    target.focusBT = null;
    target.userRL = null;
    target.collectionSB = null;
    target.forumDownlaodRL = null;
    target.downloadPwdTV = null;
    target.downloadUrlTV = null;
    target.comTV = null;
    target.startBuyWWB = null;
    target.titleTV = null;
    target.tv_note_content = null;

    // Removing the listeners stops the views from holding the target through the click callbacks.
    focusBTView.setOnClickListener(null);
    focusBTView = null;
    userRLView.setOnClickListener(null);
    userRLView = null;
    startBuyWWBView.setOnClickListener(null);
    startBuyWWBView = null;
    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;
    collectionLLView.setOnClickListener(null);
    collectionLLView = null;

    // Clearing target marks the binding as released for the check at the top.
    this.target = null;
  }
}
