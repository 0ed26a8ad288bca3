/*
 * Connects a MyInfamationActivity to its inflated layout. The constructor looks up eight display
 * views by ID and writes them into the activity's fields. It then finds eight clickable views and
 * routes every click on them to the activity's single onClick(View). The clickable views are kept
 * only in this object's private fields so that unbind can detach their listeners later.
 * Construction must come before the activity touches any bound field. unbind may run once only: it
 * ends by clearing target, so a second call fails its guard.
 */
package com.calnelia.accostlearn.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelia.accostlearn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfamationActivity_ViewBinding<T extends MyInfamationActivity> implements Unbinder {
  /**
   * The activity being bound. It stays set until unbind, and a null value afterwards marks the
   * binding as already cleared.
   */
  protected T target;

  /**
   * This field and the seven View fields below it hold the click targets only so that unbind can
   * remove their listeners. The activity never reads them.
   */
  private View headerImgView;

  private View nicknameView;

  private View genderView;

  private View schoolView;

  private View companyView;

  private View personalitySignatureView;

  private View birthdayView;

  private View titleBarLeftBackView;

  /**
   * Each lookup fails with an exception if the ID is missing from source or has the wrong type.
   * The description string names the field or method in that message, which makes a layout and
   * activity mismatch show up at construction rather than later as a null.
   */
  public MyInfamationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.nicknameTV = Utils.findRequiredViewAsType(source, R.id.my_infomation_nickname_tv, "field 'nicknameTV'", TextView.class);
    target.genderTV = Utils.findRequiredViewAsType(source, R.id.my_infomation_gender_tv, "field 'genderTV'", TextView.class);
    target.companyTV = Utils.findRequiredViewAsType(source, R.id.my_infomation_company_tv, "field 'companyTV'", TextView.class);
    target.schoolTV = Utils.findRequiredViewAsType(source, R.id.my_infomation_school_tv, "field 'schoolTV'", TextView.class);
    target.personalitySignatureTV = Utils.findRequiredViewAsType(source, R.id.my_infomation_personality_signature_tv, "field 'personalitySignatureTV'", TextView.class);
    target.birthdayTV = Utils.findRequiredViewAsType(source, R.id.my_infomation_birthday_tv, "field 'birthdayTV'", TextView.class);
    target.idTV = Utils.findRequiredViewAsType(source, R.id.my_infomation_id_tv, "field 'idTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_img, "method 'onClick'");
    headerImgView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread re-enables a
    // flag shared by all such listeners, so a fast double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onClick, so the activity must branch on v.getId() to
        // tell the rows apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_infomation_nickname, "method 'onClick'");
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_infomation_gender, "method 'onClick'");
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_infomation_school, "method 'onClick'");
    schoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_infomation_company, "method 'onClick'");
    companyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_infomation_personality_signature, "method 'onClick'");
    personalitySignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_infomation_birthday, "method 'onClick'");
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // The field is copied to a local so the null check and the clearing below act on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point the activity's view fields read as null, so any activity code that runs
    // after unbind must not dereference them.
    target.profileImage = null;
    target.nicknameTV = null;
    target.genderTV = null;
    target.companyTV = null;
    target.schoolTV = null;
    target.personalitySignatureTV = null;
    target.birthdayTV = null;
    target.idTV = null;

    // Removing each listener breaks the reference from the view to the anonymous listener, and so
    // to target, before the view fields are dropped.
    headerImgView.setOnClickListener(null);
    headerImgView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    schoolView.setOnClickListener(null);
    schoolView = null;
    companyView.setOnClickListener(null);
    companyView = null;
    personalitySignatureView.setOnClickListener(null);
    personalitySignatureView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    titleBarLeftBackView.setOnClickListener(null);
    titleBarLeftBackView = null;

    // Cleared last, so a repeated unbind throws at the guard instead of calling setOnClickListener
    // on already-nulled fields.
    this.target = null;
  }
}
