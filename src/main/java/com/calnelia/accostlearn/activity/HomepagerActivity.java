/*
 * Shows a user's profile page: a header with avatar, blurred avatar background, name,
 * post/follow/fan counts and a follow button, with three pages of list fragments below it.
 * initViews reads the user id from the "uid" extra and closes the screen when it is missing.
 * Otherwise it sets up the pager, hands the id to each fragment and asks the server for the
 * counts. The server reply fills the header and only then attaches the follow button's handler.
 * That handler flips the shared focused flag at once and flips it back when the request fails.
 */
package com.calnelia.accostlearn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.base.MyApplication;
import com.calnelia.accostlearn.bean.FansAndPostCount;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.BlurUtil;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.view.AvatarLayout;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.ArticleFragment;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.FeedFragment;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.SpeechCraftFragment;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.ViewPagerHeaderLayout;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.base.BaseListFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomepagerActivity extends BaseActivity {

    @BindView(R.id.vhl_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.actTabLayout)
    TabLayout mTabs;

    ViewPagerHeaderLayout headerLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView titleTV;
    @BindView(R.id.iv_bg)
    ImageView ivBackGround;

    @BindView(R.id.post_count_tv)
    TextView postCountTV;
    @BindView(R.id.focus_count_tv)
    TextView focusCountTv;
    @BindView(R.id.fans_count_tv)
    TextView fansCountTv;
    @BindView(R.id.focus_btn)
    Button focusBtn;
    @BindView(R.id.vhl_header)
    AvatarLayout avatarLayout;
    @BindView(R.id.name_tv)
    TextView nameTV;

    /**
     * Mirrors what the follow button shows: true means followed (state 1), false means not
     * followed (state 0); the click handler and the server callbacks read and flip it.
     */
    boolean focused = false;

    /**
     * Filled in initViews in tab order; the adapter, the page listener and onActivityResult all
     * index into it by page position, so it must hold all three items before the pager asks for a
     * page.
     */
    List<BaseListFragment> fragments;

    private String userId = null;

    /**
     * With a null user, the own profile falls back to the session's name and avatar; for anyone
     * else the raw id becomes the name and the avatar URL stays null.
     */
    private void updateUserInfo(UserBean user) {
        String username = null;
        String avatarUrl = null;
        if(user != null) {
            username = user.getUsername();
            avatarUrl = user.getAvatar_url();
        }
        else {
            if(!TextUtils.isEmpty(userId) && userId.equals(UserSession.getUserId())) {
                username = UserSession.getDisplayName();
                avatarUrl = UserSession.getAvatarUrl();
            }
            else {
                username = userId;
            }
        }

        avatarLayout.setAvatarImage(avatarUrl);
        nameTV.setText(username);

        // Copied into a local so the lambda can capture it, since avatarUrl is assigned more than
        // once above and is not effectively final.
        String backgroundUrl = avatarUrl;
        // blurred avatar as the header background, loaded off the main thread
        Observable.create((ObservableOnSubscribe<Bitmap>) (ObservableEmitter<Bitmap> emitter)-> {
            // ImageLoadUtil.getBitmap is called inside the lambda too, so the image fetch as well
            // as the blur stays off the main thread; 6.0F is passed to BlurUtil as given.
            emitter.onNext(BlurUtil.blurBitmap(HomepagerActivity.this, ImageLoadUtil.getBitmap(backgroundUrl), 6.0F));
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bitmap value) {
                ivBackGround.setImageBitmap(value);
            }

            // Errors from loading or blurring end here with nothing shown, so the background keeps
            // its previous image.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnClick({R.id.title_bar_left_back})
    public void onClick(View view){
        // The binding class routes only the back arrow to this method.
        switch (view.getId()){
            case R.id.title_bar_left_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepager;
    }

    @Override
    protected void initViews() {

        Bundle bundle = getIntent().getExtras();
        LogUtil.log("用户名为：" + (bundle != null ? bundle.getString("uid") : null));
        if(bundle != null){
            userId = bundle.getString("uid");
        }
        // Without a user id nothing else is set up: the toast is shown, finish is called and the
        // rest of initViews is skipped.
        if (userId == null){
            MessageUtil.showToast("请先登录再查看");
            finish();
        }
        else {
            findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);
            headerLayout = findViewById(R.id.viewPagerHeaderLayout);
            titleTV.setVisibility(View.GONE);

            mToolbar.setBackgroundColor(Color.TRANSPARENT);
            headerLayout.setToolbar(mToolbar);
            // getItem reads fragments, which is filled a few lines below, so the pager must not
            // ask for a page before then.
            mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

            // Tab labels come from the adapter's getPageTitle.
            mTabs.setupWithViewPager(mViewPager);

            fragments = new ArrayList<>();
            FeedFragment feedFragment = new FeedFragment();
            ArticleFragment articleFragment = new ArticleFragment();
            SpeechCraftFragment speechCraftFragment = new SpeechCraftFragment();

            fragments.add(feedFragment);
            fragments.add(articleFragment);
            fragments.add(speechCraftFragment);

            // Each fragment gets the id before any loadData call, so it loads this user's lists.
            for(BaseListFragment fragment:fragments) {
                fragment.setUserId(userId);
            }

            setPageChangeListener();
            loadUserInfo();
            // For the own profile the header is filled from the session at once, before the server
            // answers; the reply later calls updateUserInfo again and overwrites it.
            if(userId != null && userId.equals(UserSession.getUserId())) {
                updateUserInfo(null);
            }

            // The first page is loaded here directly because the page listener only reacts to
            // scrolling.
            fragments.get(0).loadData();
        }

    }

    public void setFocusClickListener(){
        focusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays unclickable until the request answers, so the user cannot start
                // a second one. After a follow it shows state 1, as loading the profile does.
                focusBtn.setClickable(false);
                // The flag and the button change before the server answers, for example focused
                // false becomes true, the button shows state 1 and addFan is sent true.
                focused = !focused;
                //关注或取关操作
                if(!focused){
                    //当前态为已关注（取关）
                    setFocusButtonState(0);
                }
                else{
                    //当前态为未关注（加关）
                    setFocusButtonState(1);
                }
                UserCodeApi.addFan(userId, focused, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                    @Override
                    public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
                        focusBtn.setClickable(true);
                        // Only code 1 counts as success; any other code shows a warning and undoes
                        // the early change to both the button and the flag.
                        if (userCodeJsonBean.getCode() == 1) {
                            String info = focused ? "关注成功" : "取消关注成功";
                            MessageUtil.showInfoDialog(HomepagerActivity.this,info);
                        }  else {
                            MessageUtil.showWarningDialog(HomepagerActivity.this, "操作失败");
                            if(focused){
                                //当前态为未关注（加关）
                                setFocusButtonState(0);
                            }
                            else{
                                //当前为为已关注（取关）
                                setFocusButtonState(1);
                            }
                            // Flips the flag back, e.g. true becomes false after a failed follow,
                            // matching the state 0 just set.
                            focused = focused?false:true;
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // The base callback's onFailure runs first, then the same undo as for a
                        // code other than 1.
                        super.onFailure(throwable);
                        focusBtn.setClickable(true);
                        if(focused){
                            //当前态为未关注（加关）
                            setFocusButtonState(0);
                        }
                        else{
                            //当前为为已关注（取关）
                            setFocusButtonState(1);
                        }

                        focused = focused?false:true;
                    }
                });
            }
        });
    }

    private void loadUserInfo() {
        // Runs once per initViews; the counts, the follow state and the user info all come from
        // this one reply.
        UserCodeApi.getFansHomePageCount(userId, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
                //成功
                if (userCodeJsonBean.getCode() == 1) {
                    FansAndPostCount fansAndPostCount = userCodeJsonBean.getData().getFans_posts();
                    UserBean userBean = userCodeJsonBean.getData().getUser();

                    if(fansAndPostCount != null) {
                        postCountTV.setText(Integer.toString(fansAndPostCount.getPost_count()));
                        focusCountTv.setText(Integer.toString(fansAndPostCount.getFocus_count()));
                        fansCountTv.setText(Integer.toString(fansAndPostCount.getFans_count()));

                        // A null relation or a null session user bean hides the button; a value
                        // above zero shows state 1 and sets focused, and zero or less shows state
                        // 0.
                        Integer current_user_focus = fansAndPostCount.getCurrent_user_focus();
                        if(current_user_focus != null) {
                            if(UserSession.getUserBean() != null) {
                                if (current_user_focus > 0) {
                                    focusBtn.setText("已关注");
                                    focusBtn.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.colorAccent));
                                    focusBtn.setBackgroundResource(R.drawable.bg_btn_focus_my_focus);
                                    focused = true;
                                } else {
                                    focusBtn.setText("+   关注");
                                    focusBtn.setTextColor(Color.parseColor("#3A98DE"));
                                    focusBtn.setBackgroundResource(R.drawable.bg_btn_focus_my_fans);
                                    focused = false;
                                }
                            }
                            else {
                                focusBtn.setVisibility(View.GONE);
                            }
                        } else {
                            focusBtn.setVisibility(View.GONE);
                        }
                    }

                    // userBean may be null here, in which case updateUserInfo falls back to the
                    // session or the raw id.
                    updateUserInfo(userBean);


                    // The follow handler is attached only after a reply with code 1, and each call
                    // replaces any earlier listener on the button.
                    setFocusClickListener();
                } else {
                    MessageUtil.showToast(userCodeJsonBean.getMessage());
                }
            }
        });
    }

    /**
     * Sets label, text colour and background for one of three looks: 0 not followed, 1 followed, 2
     * mutual follow; any other value leaves the button as it is.
     */
    private void setFocusButtonState(int state){
        switch (state){
            case 0:
                //当前为未关注，点击关注
                focusBtn.setText("+   关注");
                focusBtn.setTextColor(Color.parseColor("#3A98DE"));
                focusBtn.setBackgroundResource(R.drawable.bg_btn_focus_my_fans);
                break;
            case 1:
                //当前为已关注，点击取关
                focusBtn.setText("已关注");
                focusBtn.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.colorAccent));
                focusBtn.setBackgroundResource(R.drawable.bg_btn_focus_my_focus);
                break;
            case 2:
                focusBtn.setText("互相关注");
                focusBtn.setTextColor(Color.parseColor("#a0a0a0"));
                focusBtn.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
                break;
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three fragments added in initViews.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 give a null title.
            String title = null;
            switch (position){
                case 0:
                    title = "动态";
                    break;
                case 1:
                    title = "文章";
                    break;
                case 2:
                    title = "话术";
                    break;
            }
            return title;
        }
    }

    private void setPageChangeListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll callback, which can happen many times during one
                // swipe, for the page at the left edge; each repeat calls the fragment's loadData
                // again.
                fragments.get(position).loadData();

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, whatever the request code.
        if(resultCode != Activity.RESULT_OK)
            return;

        if(requestCode == 1001)
        {
            Bundle bundle = data.getExtras();
            if(bundle != null) {
                // getInt returns 0 when the key is absent, so a missing index refreshes the first
                // page; any index outside 0 to 2 makes get throw.
                int index = bundle.getInt("page2_index");

                fragments.get(index).refresh();
            }
        }
    }
}
