/*
 * Runs the sign-in screen. At creation it fills the two fields from credentials stored earlier and
 * keeps each field's clear icon visible only while that field has text. The login button sends the
 * username and password through UserCodeApi.login while a progress dialog shows. A reply with code
 * 1 and data stores the credentials, the returned login code and the user in KeyValueDBService and
 * ObjectCache, posts the user on the default EventBus and closes the screen. A keyboard watcher
 * lifts the form body and shrinks the logo when the keyboard would cover the body, and undoes both
 * when the keyboard hides.
 */
package com.calnelia.accostlearn.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.base.MyApplication;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.UserDataJsonBean;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.view.DrawableTextView;
import com.calnelia.accostlearn.view.WaterWaveButton;
import com.calnelia.accostlearn.view.keyboard.KeyboardVisibilityWatcher;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Map;

import me.majiajie.pagerbottomtabstrip.internal.Utils;

public class LoginActivity extends FragmentActivity implements android.view.View.OnClickListener, KeyboardVisibilityWatcher.KeyboardListener {
    @BindView(R.id.logo)
    public DrawableTextView logo;
    @BindView(R.id.et_username)
    public EditText et_username;
    @BindView(R.id.et_password)
    public EditText et_password;
    @BindView(R.id.iv_clean_phone)
    public ImageView iv_clean_phone;
    @BindView(R.id.clean_password)
    public ImageView clean_password;
    @BindView(R.id.iv_show_pwd)
    public ImageView iv_show_pwd;
    @BindView(R.id.btn_login)
    public WaterWaveButton btn_login;
    @BindView(R.id.login_user_ll)
    public LinearLayout loginUserLL;
    @BindView(R.id.login_pwd_ll)
    public LinearLayout loginPwdLL;
    @BindView(R.id.register_tv)
    public TextView txRegist;
    @BindView(R.id.service)
    public View service;
    @BindView(R.id.body)
    public View body;
    @BindView(R.id.root)
    public View root;
    @BindView(R.id.close)
    public ImageView closeView;
    /**
     * Created in onCreate on the content root; this activity registers with it there and
     * unregisters in onDestroy.
     */
    private KeyboardVisibilityWatcher keyboardObserver;
    /**
     * Copied from MyApplication in onCreate; onKeyboardHeightChanged uses it to measure the free
     * space below the body.
     */
    private int screenHeight = 0;//屏幕高度

    /**
     * Scale the logo shrinks to while raised, 0.8 meaning 80%. zoomOut scales back up starting
     * from this same value, so both animations depend on it.
     */
    private float scaleFactor = .8f;
    private boolean enabled = true;
    /**
     * True while the password shows as plain text; only the show-password icon flips it.
     */
    private boolean passwordVisible = false;
    /**
     * Allows one automatic retry per tap. onClick clears it for each press of the login button,
     * and onFailure sets it before retrying, so a second EOFException shows the network message
     * instead of retrying again.
     */
    private boolean retriedAfterEof = false;

    /**
     * Reads back the values that login's onSuccess writes under the same key pairs. The password
     * is filled in only when a username was found; with no username both fields stay empty.
     */
    private void loadSavedCredentials() {
        AppHelper.setTransparentStatusBar(this);

        String username = KeyValueDBService.getEncryptString("app_username", "username_app");
        String password = KeyValueDBService.getEncryptString("app_password", "password_app");
        if (!TextUtils.isEmpty(username)) {
            et_username.setText(username);
            if (!TextUtils.isEmpty(password)) {
                et_password.setText(password);
            }
        }
    }

    /**
     * Sends six views to onClick. The agreement and about views are wired by the generated binding
     * instead. The two watchers tie each clear icon to whether its field is empty.
     */
    private void bindListeners() {
        iv_clean_phone.setOnClickListener(this);
        clean_password.setOnClickListener(this);
        iv_show_pwd.setOnClickListener(this);
        txRegist.setOnClickListener(this);
        closeView.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the icon only when it is GONE, so typing into a field whose icon is
                // already visible leaves it alone. Clearing the text always hides it.
                if (!TextUtils.isEmpty(s) && iv_clean_phone.getVisibility() == View.GONE) {
                    iv_clean_phone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    iv_clean_phone.setVisibility(View.GONE);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && clean_password.getVisibility() == View.GONE) {
                    clean_password.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    clean_password.setVisibility(View.GONE);
                }
                if (s.toString().isEmpty()) {

                }
            }
        });
    }

    /**
     * Finishes this screen after starting registration, so going back from registration does not
     * return here.
     */
    private void goToRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before anything touches the bound fields. It also attaches the click listeners
        // for the agreement and about links.
        ButterKnife.bind(this);
        screenHeight = MyApplication.screenHeight;
        keyboardObserver = new KeyboardVisibilityWatcher(findViewById(android.R.id.content));
        keyboardObserver.addListener(this);
        // Tints the back arrow white before placing it on the close icon.
        Drawable drawable = Utils.tinting(getResources().getDrawable(R.drawable.left_back), Color.parseColor("#ffffff"));
        closeView.setImageDrawable(drawable);
        loadSavedCredentials();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the watcher stops calling into a destroyed activity.
        keyboardObserver.removeListener(this);
    }

    /**
     * Moves the view up by raiseUpBy while shrinking it to scaleFactor, with all three animators
     * running together for 300 ms. The pivot is set to bottom-centre so the scale shrinks the view
     * toward its bottom edge. For example, raiseUpBy 280 animates translationY from 0 to -280 and
     * both scales from 1 to 0.8.
     */
    public void raiseWithScale(final View view, float raiseUpBy) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);

        AnimatorSet setRaiseUp = new AnimatorSet();
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scaleFactor);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scaleFactor);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, -raiseUpBy);

        setRaiseUp.play(translationY).with(scaleDownX).with(scaleDownY);


        setRaiseUp.setDuration(300);
        setRaiseUp.start();
    }

    public void zoomOut(final View view) {
        // Does nothing when the view was never moved. Translation animates from its current value,
        // but scale always starts at scaleFactor.
        if (view.getTranslationY() != 0) {
            view.setPivotY(view.getHeight());
            view.setPivotX(view.getWidth() / 2);
            AnimatorSet setRaiseUp = new AnimatorSet();
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", scaleFactor, 1f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", scaleFactor, 1f);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
            setRaiseUp.play(translationY).with(scaleDownX).with(scaleDownY);
            setRaiseUp.setDuration(300);
            setRaiseUp.start();
        }
    }

    /**
     * Moves the body and logo only when the keyboard is taller than the space under the body.
     * Example: screenHeight 1920 with the body's top at y 900 and height 600 gives below_h 420. A
     * keyboard of height 700 then shifts the body up by 280, and the logo is raised 280 and scaled
     * down.
     */
    @Override
    public void onKeyboardHeightChanged(int height) {
        Log.e("zhangsan", "----->show" + height);
        int[] location = new int[2];
        // Screen coordinates are used because screenHeight is measured for the whole screen, not
        // for this window.
        body.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Log.e("zhangsan", "y = " + y + ",x=" + x);
        int below_h = screenHeight - (y + body.getHeight());
        Log.e("zhangsan", "bottom = " + below_h);
        Log.e("zhangsan", "con-h = " + body.getHeight());
        if (height > below_h) {
            // Starts from 0, so each height change animates from the rest position rather than the
            // current offset.
            ObjectAnimator animator = ObjectAnimator.ofFloat(body, "translationY", 0f, -(height - below_h));
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            raiseWithScale(logo, height - below_h);
        }

    }

    @Override
    public void onKeyboardHidden() {
        Log.e("zhangsan", "----->hide");
        ObjectAnimator animator = ObjectAnimator.ofFloat(body, "translationY", body.getTranslationY(), 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        zoomOut(logo);

    }

    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_phone:
                et_username.setText("");
                break;
            case R.id.clean_password:
                et_password.setText("");
                break;
            case R.id.btn_login:
                // Clearing the flag here gives each tap its own single retry on EOFException.
                retriedAfterEof = false;
                login();
                break;
            case R.id.register_tv:
                goToRegister();
                break;
            case R.id.close:
                finish();
                break;
            case R.id.iv_show_pwd:
                // Swapping the transformation method moves the cursor, so afterwards the selection
                // is put back at the end of any text.
                if (passwordVisible) {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_pwd.setImageResource(R.drawable.pwd_img_hide);
                    passwordVisible = false;
                } else {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_pwd.setImageResource(R.drawable.pwd_show_img);
                    passwordVisible = true;
                }
                String pwd = et_password.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    et_password.setSelection(pwd.length());
                }
                break;
            // The page to show is passed to WebContentActivity through ObjectCache under
            // "web_content_middle" and must be stored before the activity starts. The about case
            // below does the same.
            case R.id.user_agreement_tv:
                ObjectCache.put("web_content_middle", new MiddleWebContent(true, "html/app/app_agreement.html", "用户协议"));
                startActivity(new Intent(this, WebContentActivity.class));
                break;
            case R.id.about_us_tv:

                ObjectCache.put("web_content_middle", new MiddleWebContent(true, "html/app/app_about_us.html", "关于我们"));
                startActivity(new Intent(this, WebContentActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Validates both fields, shows a cancelable progress dialog, then sends both values as a map
     * to UserCodeApi.login. The callback stores the session on success or shows a message, and
     * dismisses the dialog.
     */
    public void login() {
        final String username = et_username.getText().toString();
        final String password = et_password.getText().toString();
        // Returns before any dialog or request when either field is empty.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ScreenUtil.showTopSnackbar(this, "用户名和密码不能为空");
            return;
        }
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        sweetAlertDialog.setTitleText("登录中...");
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        UserCodeApi.login(map, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean bean) {
                // Only code 1 counts as success. Any other code shows the wrong-credentials
                // message.
                if (bean.getCode() == 1) {
                    UserDataJsonBean dataBean = bean.getData();
                    // A success code without data closes the dialog and shows no message.
                    if (dataBean == null) {
                        sweetAlertDialog.dismiss();
                        return;
                    }
                    // These two key pairs are the ones loadSavedCredentials reads when the screen
                    // opens again.
                    KeyValueDBService.putEncryptString("app_username", username, "username_app");
                    KeyValueDBService.putEncryptString("app_password", password, "password_app");
                    String code = dataBean.getAuto_login_code();
                    UserBean userBean = dataBean.getUser();
                    ObjectCache.put("user_bean", userBean);
                    KeyValueDBService.putEncryptString("auto_login_code", code, "user_login_code");
                    KeyValueDBService.putEncryptString("uid", userBean.getId(), "auto_login_uid");
                    KeyValueDBService.putEncryptString("accost_learn_username", userBean.getUsername(), "accost_learn_username");
                    KeyValueDBService.putEncryptString("accost_learn_password", password, "auto_login");
                    // Subscribers receive the user before this screen finishes.
                    org.greenrobot.eventbus.EventBus.getDefault().post(userBean);
                    KeyValueDBService.putData("auto_login_sign",true);
                    KeyValueDBService.putData("sp_user_bean",userBean);
                    LoginActivity.this.finish();
                }else{
                    ScreenUtil.showTopSnackbar(LoginActivity.this, "用户名或密码有误");
                }
                // Runs on both branches, including after finish() on success.
                sweetAlertDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // The first EOFException after a tap on the login button runs login() again with
                // the current field contents, which opens a new dialog; this one is dismissed
                // right after.
                if (t instanceof EOFException && !retriedAfterEof) {
                    retriedAfterEof = true;
                    login();
                } else {
                    // Any other failure, or a second EOFException after the retry, shows the
                    // network message.
                    ScreenUtil.showTopSnackbar(LoginActivity.this, "请检查网络连接");
                }
                sweetAlertDialog.dismiss();
            }
        });
    }
}
