/*
 * The "个人" profile page shows either a login/register panel or the signed-in user's nickname,
 * account, avatar, signature and focus/fans/post counts, along with a check-in button. initContent
 * binds the views and registers with EventBus. It then replays the stored "user_bean" through
 * userInfoChangeEventBus and asks the server for check-in status. userInfoChangeEventBus also
 * receives posted UserBean events on the main thread. The "user_bean" entry in KeyValueDBService
 * is shared state: profile events, count loads and successful check-ins read it, change some
 * fields and write it back. A tap on check-in goes through messageHandler to doCheckIn.
 */
package com.calnelia.accostlearn.page.speechcraft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.CollectionActivity;
import com.calnelia.accostlearn.activity.HomepagerActivity;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.MyInfamationActivity;
import com.calnelia.accostlearn.activity.RegisterActivity;
import com.calnelia.accostlearn.activity.RelativeMeActivity;
import com.calnelia.accostlearn.activity.UserFansActivity;
import com.calnelia.accostlearn.activity.mall.CheckInActivity;
import com.calnelia.accostlearn.activity.setting.SettingActivity;
import com.calnelia.accostlearn.bean.FansAndPostCount;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.page.BasePage;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.service.web.api.ActivityApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.CachedStringLoader;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.BrowserUtil;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.ImageUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.ThreadMode;

public class MyPager extends BasePage implements View.OnClickListener {
    CircleImageView avatarImage;

    TextView nicknameText;

    TextView idText;

    TextView signatureText;

    TextView focusCountText;

    TextView fansCountText;

    TextView postCountText;

    /**
     * Panel holding the signed-in user's details; userInfoChangeEventBus shows either this or
     * loginLayout.
     */
    View loggedInLayout;

    /**
     * Login/register prompt shown when the current UserBean has an empty username.
     */
    View loginLayout;

    /**
     * Floating " + n" label that shows points gained after a successful check-in.
     */
    TextView checkInSuccessText;

    ImageView shareImage;

    TextView checkInText;


    public MyPager(Activity activity) {
        super(activity);
    }

    /**
     * Set once loadFansAndPostCount gets a code-1 reply, so repeated profile events don't refetch
     * counts; reset when a logged-out bean arrives.
     */
    public boolean infoLoaded = false;

    @Override
    public View createContent() {
        return View.inflate(this.activity, R.layout.pager_my, null);
    }

    @Override
    public void initContent() {
        titleView.setText("个人");
        // Registering lets UserBean events posted on the default bus reach userInfoChangeEventBus
        // on the main thread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        rootView.findViewById(R.id.my_infomation).setOnClickListener(this);
        focusCountText = rootView.findViewById(R.id.focus_count_tv);
        fansCountText = rootView.findViewById(R.id.fans_count_tv);
        postCountText = rootView.findViewById(R.id.post_count_tv);
        checkInSuccessText = rootView.findViewById(R.id.check_in_tv_success);
        shareImage = rootView.findViewById(R.id.title_right_main_iv);
        checkInText = rootView.findViewById(R.id.check_in_tv);
        // The title bar's right image is made visible and reused as the share button.
        shareImage.setVisibility(View.VISIBLE);

        shareImage.setOnClickListener(this);

        ImageUtil.setTintedDrawable(shareImage, R.drawable.icon_share_app, "#515151");

        nicknameText = rootView.findViewById(R.id.my_nickname);
        idText = rootView.findViewById(R.id.my_id);
        signatureText = rootView.findViewById(R.id.personality_signature_tv);
        avatarImage = rootView.findViewById(R.id.profile_image_civ);

        rootView.findViewById(R.id.collection).setOnClickListener(this);
        rootView.findViewById(R.id.homepage).setOnClickListener(this);
        rootView.findViewById(R.id.my_focus_ll).setOnClickListener(this);
        rootView.findViewById(R.id.fans_ll).setOnClickListener(this);
        rootView.findViewById(R.id.pager_my_setting).setOnClickListener(this);

        rootView.findViewById(R.id.start_login).setOnClickListener(this);
        rootView.findViewById(R.id.start_register).setOnClickListener(this);
        checkInText.setOnClickListener(this);

        rootView.findViewById(R.id.page_my_mall).setOnClickListener(this);

        loggedInLayout = rootView.findViewById(R.id.user_had_login_ll);
        loginLayout = rootView.findViewById(R.id.user_login_rl);

        rootView.findViewById(R.id.relative_me_ll).setOnClickListener(this);

        // The stored profile is shown first, then a silent auto-login is attempted.
        loadUserInfo();
        UserSession.autoLoginSilently();
    }

    /**
     * Runs only when auto-login is enabled. The stored "user_bean" is read in subscribe and
     * applied in onNext. The check-in status request goes out even when the stored bean is null.
     */
    private void loadUserInfo() {
        if (UserSession.isAutoLoginEnabled()) {
            RxUtil.subscribeOnBackground(new RxUtil.RxCallback<UserBean>() {
                @Override
                public void onNext(UserBean userBean) {
                    // KeyValueDBService is given new UserBean() as its default, but the result is
                    // still checked for null before the views are touched.
                    if (userBean != null) {
                        userInfoChangeEventBus(userBean);
                        focusCountText.setText(String.valueOf(userBean.getFocus_count()));
                        fansCountText.setText(String.valueOf(userBean.getFans_count()));
                        postCountText.setText(String.valueOf(userBean.getPost_count()));
                        // A stored check-in flag disables the button at once; the server answer
                        // from loadCheckInStatus can still change it afterwards.
                        if (userBean.isCheckIn()) {
                            setCheckInButton(R.drawable.btn_checkin_disable_bg, false, "已签到");
                        }
                    }
                    // Runs even when no stored bean was emitted, so the button state always comes
                    // from the server in the end.
                    loadCheckInStatus();
                }

                @Override
                public void subscribe(ObservableEmitter<UserBean> emitter) {
                    // The database read happens in subscribe, which runs off the main thread;
                    // onNext applies the result to the views.
                    emitter.onNext(KeyValueDBService.getData("user_bean", new UserBean()));
                }
            });
        }
    }

    /**
     * Sets the button from the server's isCheckIn answer: true gives the disabled "已签到" state and
     * false gives the clickable "签到" state. A failed request leaves the button as it was.
     */
    private void loadCheckInStatus() {
        WebRequests.createService(ActivityApi.class).isCheckIn().subscribe(new ResultSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean checkedIn) {
                if (checkedIn) {
                    setCheckInButton(R.drawable.btn_checkin_disable_bg, false, "已签到");
                } else {
                    setCheckInButton(R.drawable.btn_checkin_bg, true, "签到");
                }
            }
        });
    }

    /**
     * Background, clickability and label are always changed together, so a disabled button never
     * keeps the "签到" label.
     */
    private void setCheckInButton(int resId, boolean enable, String text) {
        checkInText.setBackgroundResource(resId);
        checkInText.setClickable(enable);
        checkInText.setText(text);
    }

    /**
     * Bound to the looper of the thread that builds the page; message what 1 runs doCheckIn and
     * any other value is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    doCheckIn();
                    break;
                }
            }
        }
    };

    /**
     * Appends key to a fixed deep-link URI and starts it. If no installed app handles it,
     * startActivity throws, and false is returned instead of crashing.
     */
    private boolean openQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * Confirm dialog; only the positive button acts, by calling openQqGroup.
     */
    private void showJoinGroupDialog() {
        MaterialDialog.Builder joinGroupDialog = new MaterialDialog.Builder(this.activity);
        joinGroupDialog.title("加入群聊")
                .content("加入我们的QQ群，体验最新的话术部落APP版本")
                .onPositive((dialog, which) -> {
                    openQqGroup("YOUR_QQ_GROUP_KEY");
                }).positiveText("确定").negativeText("取消").show();
    }

    /**
     * The button is disabled before the request goes out, so repeated taps cannot send a second
     * check-in. onError turns it back on.
     */
    private void doCheckIn() {
        setCheckInButton(R.drawable.btn_checkin_disable_bg, false, "已签到");
        WebRequests.createService(ActivityApi.class).checkIn().subscribe(
                new ResultSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        // A null count is shown as 0; for example, count 5 gives " + 5".
                        checkInSuccessText.setText(" + " + (count == null ? 0 : count));
                        checkInSuccessText.setVisibility(View.VISIBLE);
                        checkInSuccessText.startAnimation(createCheckInAnimation());
                        checkInSuccessText.setVisibility(View.GONE);
                        // Only the last check-in date changes; the rest of the stored bean is
                        // written back as read.
                        UserBean userBean = KeyValueDBService.getData("user_bean", new UserBean());
                        userBean.setLastCheckInDate(DateUtils.getToday());
                        KeyValueDBService.putData("user_bean", userBean);
                    }

                    @Override
                    public void onFailureCode(WebData webData) {
                        // Only code -11 is handled here, with an "already checked in" snackbar.
                        // The button stays disabled, and other failure codes show nothing from
                        // this method.
                        if (webData.getCode() == -11) {
                            MessageUtil.showSnackbar(activity, "今天已经签到");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the default error handling, the button is made clickable again so
                        // the user can retry.
                        super.onError(e);
                        setCheckInButton(R.drawable.btn_checkin_bg, true, "签到");
                    }
                }

        );
    }

    /**
     * Starts clazz for a logged-in user. If requireLogin returns true, the activity starts at
     * once; otherwise the callback starts it after login succeeds. With withUid, both paths put
     * "uid" from UserSession.getUserId() into the intent.
     */
    public void openActivity(Class clazz, boolean withUid) {
        Intent intent = new Intent(activity, clazz);
        UserSession.LoginCallback<UserBean> loginCallback = new UserSession.LoginCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                if (withUid) {
                    intent.putExtra("uid", UserSession.getUserId());
                }
                activity.startActivity(intent);
            }
        };
        if (UserSession.requireLogin(loginCallback)) {
            if (withUid) {
                UserSession.getUserBean();
                intent.putExtra("uid", UserSession.getUserId());
            }
            activity.startActivity(intent);
        }
    }

    @Override
    public void loadData() {
        // Counts are refreshed only when the session holds a user; the silent auto-login is
        // attempted every time.
        if (UserSession.getUserBean() != null) {
            loadFansAndPostCount();
        }
        UserSession.autoLoginSilently();
    }


    @Override
    public void onClick(View v) {
        // Fans and focus share UserFansActivity and differ only by "user_fans_type" (1 for fans, 2
        // for focus). These lists, settings, login, register and the mall open without a login
        // check, unlike the openActivity cases. Unmatched ids show a debug toast.
        switch (v.getId()) {
            case R.id.title_right_main_iv:
                shareApp();
                break;
            case R.id.fans_ll:
                Intent fansIntent = new Intent(activity, UserFansActivity.class);
                fansIntent.putExtra("user_fans_type", 1);
                activity.startActivity(fansIntent);
                break;
            case R.id.my_infomation:
                openActivity(MyInfamationActivity.class, false);
                break;
            case R.id.collection:
                openActivity(CollectionActivity.class, false);
                break;
            case R.id.homepage:
                openActivity(HomepagerActivity.class, true);
                break;
            case R.id.my_focus_ll:
                Intent focusIntent = new Intent(activity, UserFansActivity.class);
                focusIntent.putExtra("user_fans_type", 2);
                activity.startActivity(focusIntent);
                break;
            case R.id.pager_my_setting:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.start_login:
                activity.startActivity(new Intent(activity, LoginActivity.class));
                break;
            case R.id.relative_me_ll:
                openActivity(RelativeMeActivity.class, false);
                break;
            case R.id.start_register:
                activity.startActivity(new Intent(activity, RegisterActivity.class));
                break;
            case R.id.title_bar_left_back:
                showJoinGroupDialog();
                break;
            case R.id.check_in_tv:
                // Check-in goes through showCheckInSuccess and the handler, not directly to
                // doCheckIn.
                showCheckInSuccess();
                break;
            case R.id.page_my_mall:
                activity.startActivity(new Intent(activity, CheckInActivity.class));
                break;
            default:
                MessageUtil.showDebugToast("没有选项");
                break;
        }

    }

    void shareApp() {
        // Cached "share_app_info" string with null as the default; it is passed to
        // BrowserUtil.share as is.
        String appInfoShareHtml = CachedStringLoader.loadString("share_app_info", null);

        BrowserUtil.share(this.activity, appInfoShareHtml);
    }


    /**
     * 加载我的关注和粉丝的数量
     */
    public void loadFansAndPostCount() {
        UserCodeApi.getFansPostsCount(new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean result) {
                // Code 1 is the only success path; any other code toasts the server message and
                // leaves infoLoaded unchanged.
                if (result.getCode() == 1) {
                    FansAndPostCount fansAndPostCount = result.getData().getFans_posts();
                    // When fans_posts is null, the counts and database stay as they are, yet
                    // infoLoaded is still set, so no refetch follows.
                    if (fansAndPostCount != null) {
                        focusCountText.setText(Integer.toString(fansAndPostCount.getFocus_count()));
                        fansCountText.setText(Integer.toString(fansAndPostCount.getFans_count()));
                        postCountText.setText(Integer.toString(fansAndPostCount.getPost_count()));

                        // New counts are merged into the stored bean, keeping its profile fields
                        // and check-in date.
                        UserBean userBean = KeyValueDBService.getData("user_bean", new UserBean());

                        userBean.setPost_count(fansAndPostCount.getPost_count());
                        userBean.setFans_count(fansAndPostCount.getFans_count());
                        userBean.setFocus_count(fansAndPostCount.getFocus_count());

                        KeyValueDBService.putData("user_bean", userBean);
                    }
                    infoLoaded = true;
                } else {
                    MessageUtil.showToast(result.getMessage());
                }
            }
        });

    }

    /**
     * Builds a 2000 ms rise-and-fade for the label. TranslateAnimation takes pixel offsets from
     * the view's own position, so the motion always spans 100 px upward. For example, with a top
     * of 40 it runs from +40 to -60. AnimationSet(false) lets each child keep its own
     * interpolator, and fillAfter is set on the fade.
     */
    public AnimationSet createCheckInAnimation() {
        checkInSuccessText.getLeft();
        int y = checkInSuccessText.getTop();
        int toY = y - 100;

        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, y, toY);
        translateAnimation.setDuration(2000);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }

    /**
     * doCheckIn is not called inline; it runs when the handler processes message 1 on a later pass
     * of its looper.
     */
    public void showCheckInSuccess() {
        checkInSuccessText.setVisibility(View.VISIBLE);
        Message message = new Message();
        message.what = 1;
        messageHandler.sendMessage(message);
    }


    /**
     * An empty username is treated as logged out. That clears the "user_bean" object cache, hides
     * the details panel with INVISIBLE (its space is kept) and shows the login panel. Otherwise
     * the login panel is removed with GONE, the profile is drawn, and profile fields are merged
     * into the stored bean.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoChangeEventBus(UserBean userBean) {
        if (userBean != null & TextUtils.isEmpty(userBean.getUsername())) {
            ObjectCache.remove("user_bean");
            if (loggedInLayout.getVisibility() == View.VISIBLE) {
                loggedInLayout.setVisibility(View.INVISIBLE);
            }
            if (loginLayout.getVisibility() != View.VISIBLE) {
                loginLayout.setVisibility(View.VISIBLE);
            }
            // 重置数据
            infoLoaded = false;
        } else {
            if (loggedInLayout.getVisibility() != View.VISIBLE) {
                loggedInLayout.setVisibility(View.VISIBLE);
            }

            if (!infoLoaded) {
                loadFansAndPostCount();
            }
            if (loginLayout.getVisibility() == View.VISIBLE) {
                loginLayout.setVisibility(View.GONE);
            }
            // The nickname falls back to the username; for example, an empty nickname with
            // username "abc" shows "abc".
            String nickname = org.apache.commons.lang3.StringUtils.isNotEmpty(userBean.getNickname()) ? userBean.getNickname() : userBean.getUsername();
            nicknameText.setText(nickname);
            LogUtil.debug("userbean" + new Gson().toJson(userBean));

            if (userBean.isVip()) {
                // VIP users get the colour parsed from the vip_name string resource; others get
                // "#330000".
                nicknameText.setTextColor(Color.parseColor(activity.getString(R.string.vip_name)));
            } else {
                nicknameText.setTextColor(Color.parseColor("#330000"));
            }

            // 同步是否为vip
            UserBean sharedUser = UserSession.getUserBean();
            // Copies the VIP flag into the session's user object, so it matches what is drawn
            // here.
            if (sharedUser != null) {
                sharedUser.setVip(userBean.isVip());
            }


            idText.setText("账号：" + userBean.getUsername());
            ImageLoadUtil.loadResizedImage(avatarImage, userBean.getAvatar_url(), 100, 100, 100);
            signatureText.setText(userBean.getPersonality_signature());

            // Only the profile fields are overwritten, so counts and check-in date written by
            // other methods survive.
            UserBean dbUser = KeyValueDBService.getData("user_bean", new UserBean());
            dbUser.setNickname(userBean.getNickname());
            dbUser.setUsername(userBean.getUsername());
            dbUser.setPersonality_signature(userBean.getPersonality_signature());
            dbUser.setAvatar_url(userBean.getAvatar_url());
            dbUser.setVip(userBean.isVip());
            dbUser.setExpire_distance(userBean.getExpire_distance());

            String uid = userBean.getId();
            // When the bean has no id, the id is read from the encrypted "uid" entry with
            // "auto_login_uid" and stored with the profile.
            if (org.apache.commons.lang3.StringUtils.isEmpty(uid)) {
                uid = KeyValueDBService.getEncryptString("uid", "auto_login_uid");
            }
            dbUser.setId(uid);
            KeyValueDBService.putData("user_bean", dbUser);
        }


    }
}
