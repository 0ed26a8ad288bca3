/*
 * Hosts the app's main screen: a bottom tab bar of four items that drives a lazy view pager of
 * four pages, plus startup work. onCreate binds views, may redirect to FlashActivity, builds the
 * tabs (which also settles the floating search window) and fetches two server URLs. The first
 * onResume then builds the pages and, in the RxUtil subscribe step, starts AppService, registers
 * the push alias and refreshes the resource sign. Pages sit in the fragments list, whose indices
 * match the tab order, so tab selections and activity results address a page by that shared index.
 * Page 0's content is loaded when the pages are built, and the others' when their tab is selected.
 */
package com.calnelia.accostlearn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.adapter.MainPagerAdapter;
import com.calnelia.accostlearn.core.IndexHolder;
import com.calnelia.accostlearn.page.BasePage;
import com.calnelia.accostlearn.page.speechcraft.DiscoverPage;
import com.calnelia.accostlearn.page.speechcraft.MyPager;
import com.calnelia.accostlearn.page.speechcraft.SpeechcraftPage;
import com.calnelia.accostlearn.page.speechcraft.ToolsPager;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.service.AppService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.service.web.api.KeyValueApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.view.SpeechcraftFloatView;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.majiajie.pagerbottomtabstrip.LazyViewPager;
import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends AppCompatActivity {

    /**
     * Opaque ARGB colour (alpha 0xff) used as the default colour of the tab items in initTabs.
     */
    static int tabBarColor = 0xff455a64;
    /**
     * Static, so the double-press timer in handleBackExit is shared by all instances; 0 means no
     * press yet, so the first press shows the toast.
     */
    private static long lastBackPressTime = 0;
    Unbinder unbinder;
    boolean running = false;

    @BindView(R.id.main_vp)
    LazyViewPager mainVP;

    NavigationController navController;

    MainPagerAdapter pagerAdapter;
    /**
     * The four pages in tab order; null until the subscribe step of initPages assigns it.
     */
    List<BasePage> fragments; // 所有Fragment

    /**
     * Requests a new resource sign for this device unless the stored one is under 2,160,000 ms (36
     * minutes) old. Example: a stored time of 1,000,000 and a current time of 2,000,000 give
     * 1,000,000 < 2,160,000, so it returns early. The stored time defaults to 0, so the first call
     * always requests.
     */
    public static void refreshResourceSign() {
        Long resourceSignTime = KeyValueDBService.getData("resource_sign_time",0L);

        if (resourceSignTime != null) {
            if (System.currentTimeMillis() - resourceSignTime < 2160000L) {
                return;
            }
        }

        // 更新签名
        Map<String, Object> maps = new HashMap<>();
        maps.put("phone_sign", AppHelper.getDeviceId());

        UserCodeApi.getResourceSign(maps, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean jsonBean) {
                // Only code 1 counts as success; any other code, and onFailure, reset the time to
                // 0 so the next call requests again instead of waiting out the 36 minutes.
                if (jsonBean.getCode() == 1) {
                    Long lastRequestTime = System.currentTimeMillis();

                    // With code 1 but no data, both stored values are left as they were.
                    if (jsonBean.getData() == null) {
                        LogUtil.error("[requestResouceSign]o.getData is null");
                    } else {
                        KeyValueDBService.putData("resource_sign", jsonBean.getData().getResource_sign());
                        KeyValueDBService.putData("resource_sign_time", lastRequestTime);
                    }

                } else {
                    KeyValueDBService.putData("resource_sign_time", 0L);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                KeyValueDBService.putData("resource_sign_time", 0L);
            }
        });
    }

    ////////////////////////////private/////////////////////////////
    private void initTabs() {
        PageNavigationView tab = findViewById(R.id.tab);
        int color = getResources().getColor(R.color.colorPrimary);
        // Tab order must match the page order in initPages, since setupWithViewPager and the tab
        // listener map a tab index straight to a fragments index.
        navController = tab.material()
                .addItem(R.drawable.main_icon_conversation, "话术", color)
                .addItem(R.drawable.main_icon_research, "发现", color)
                .addItem(R.drawable.main_icon_part, "部落", color)
                .addItem(R.drawable.main_icon_person, "个人", color)
                .setDefaultColor(tabBarColor)
                .build();
        checkFloatSearchSetting();
    }

    private void checkFloatSearchSetting() {
        // ini_app is read but not written here; while it is false the prompt appears, and the
        // choice is stored as open_main_float.
        boolean initialized = KeyValueDBService.getData("ini_app", false);
        if (!initialized) {
            new AlertDialog.Builder(this).setMessage("是否开启悬浮搜索？")
                    .setPositiveButton("开启", (dialog, which) -> {
                        SpeechcraftFloatView.getInstance(MainActivity.this)
                                .createFloat()
                                .showMainFloat();
                        KeyValueDBService.putData("open_main_float", true);
                    })
                    .setNegativeButton("禁止", (dialog, which) -> {
                        KeyValueDBService.putData("open_main_float", false);
                    })
                    .show();
        } else {
            LogUtil.info("已经初始化应用");
            // Once initialized, the stored choice decides, without asking, whether the floating
            // window is shown.
            boolean openSearchFloat = KeyValueDBService.getData("open_main_float", false);
            if (openSearchFloat) {
                SpeechcraftFloatView.getInstance(MainActivity.this)
                        .createFloat()
                        .showMainFloat();
            }
        }
    }

    private void initPages() {
        // The list is created and a value is emitted before the service, push alias and sign
        // steps, so page setup in onNext does not depend on them; the emitted Boolean itself is
        // never read.
        RxUtil.subscribeOnBackground(new RxUtil.RxCallback<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // init pager fragments
                fragments = new ArrayList<>(4);
                // next pager data state
                e.onNext(false);

                // init needed service
                startAppService();
                // set bind push
                setPushAlias();
                // check resource sign
                refreshResourceSign();
            }

            @Override
            public void onNext(Boolean s) {
                // 在UI线程中进行UI的初始化
                fragments.add(new SpeechcraftPage(MainActivity.this));
                fragments.add(new DiscoverPage(MainActivity.this));
                fragments.add(new ToolsPager(MainActivity.this));
                fragments.add(new MyPager(MainActivity.this));
                pagerAdapter = new MainPagerAdapter(MainActivity.this, fragments);
                mainVP.setAdapter(pagerAdapter);
                // Only page 0 is filled now; the tab listener fills the others when they are
                // selected.
                fragments.get(0).addContent();
                // Needs navController from initTabs, which onCreate runs before the first onResume
                // calls initPages.
                navController.setupWithViewPager(mainVP);

                setTabListener();
            }
        });


    }

    private void setTabListener() {
        navController.addTabItemSelectedListener(new me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener() {
            @Override
            public void onRepeat(int index) {
                LogUtil.info("onRepeat selected: " + index);
            }

            @Override
            public void onSelected(int index, int old) {
                // Index 0 is skipped because onNext already filled page 0; addContent runs again
                // each time tab 1, 2 or 3 is selected.
                if (index > 0 && index < fragments.size()) {
                    fragments.get(index).addContent();
                }
            }
        });
    }

    private void setPushAlias() {
        // Uses the device id as push alias, the same id sent as phone_sign in refreshResourceSign;
        // the result is only logged.
        JPushInterface.setAlias(this, AppHelper.getDeviceId(), new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.i("testtest", "code:" + code + "   msg" + alias);
            }
        });
    }

    private void startAppService() {
        Intent intent = new Intent(this, AppService.class);
        startService(intent);
    }

    //检测更新
    private void checkAppUpdate() {
        // Update-check errors are printed and swallowed, so they never reach the URL callbacks
        // that call this.
        try {
            AppHelper.checkUpdate(this, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchUrls() {
        // Each of the three callbacks ends in checkAppUpdate. On finish or empty data, a non-empty
        // stored scan_url replaces UrlConfig.TvApiUrl; on success, a non-empty server value that
        // differs from TvApiUrl is applied and stored.
        WebRequests.createService(KeyValueApi.class)
                .findValue("scan_url")
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onFinish() {
                        // 直接使用本地值
                        String url = KeyValueDBService.getValue("scan_url", "");
                        if (StringUtils.isNotEmpty(url)) {
                            if (!StringUtils.equals(UrlConfig.TvApiUrl, url)) {
                                UrlConfig.TvApiUrl = url;
                            }
                        }

                        checkAppUpdate();
                    }

                    @Override
                    public void onEmptyData(WebData webData) {
                        // 直接使用本地值
                        String url = KeyValueDBService.getValue("scan_url", "");
                        if (StringUtils.isNotEmpty(url)) {
                            if (!StringUtils.equals(UrlConfig.TvApiUrl, url)) {
                                UrlConfig.TvApiUrl = url;
                            }
                        }

                        checkAppUpdate();
                    }

                    @Override
                    public void onSuccess(String url) {
                        // An empty server value keeps the current TvApiUrl, and the store is
                        // written only when the value changes.
                        if (StringUtils.isNotEmpty(url)) {
                            if (!StringUtils.equals(UrlConfig.TvApiUrl, url)) {
                                UrlConfig.TvApiUrl = url;

                                KeyValueDBService.putData("scan_url", url);
                            }
                        }

                        checkAppUpdate();
                    }
                });

        WebRequests.createService(KeyValueApi.class)
                .findValue("magnetw_url")
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // TvBaseUrl changes only for a non-empty value, but the stored magnetw_url
                        // is overwritten whenever it differs, even with an empty value.
                        if (StringUtils.isNotEmpty(data)) {
                            UrlConfig.TvBaseUrl = data;
                        }

                        if (!StringUtils.equals(KeyValueDBService.getValue("magnetw_url"), data)) {
                            KeyValueDBService.putData("magnetw_url", data);
                        }

                        // Waits one second before the silent auto-login; an interrupt is printed
                        // and the login still runs.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // 自动登录
                        UserSession.autoLoginSilently();
                    }
                });
    }

    /**
     * An IndexHolder index of -1 sends the user to FlashActivity and finishes this activity; any
     * other index does nothing. finish() does not end onCreate, so initTabs and fetchUrls still
     * run afterwards.
     */
    public void checkLaunchState() {
        int index = IndexHolder.getInstance().getIndex();
        switch (index) {
            case -1:
                Intent intent = new Intent();
                intent.setClass(this, FlashActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    public void handleBackExit() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10,000 ms shows the toast and stores 10,000; a press at 11,500 ms
        // gives 1,500, not above 2,000, so the activity finishes. A gap of exactly 2,000 also
        // finishes.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results without an Intent are ignored; an Intent without extras shows a debug toast
        // whatever the request code.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                MessageUtil.showDebugToast("extras is null");
                return;
            }

            if (resultCode == AppCompatActivity.RESULT_OK && requestCode == 1001) {
                // Bundle.getInt returns 0 for a missing key, so absent indices select tab 0 and
                // inner page 0.
                int page1Index = extras.getInt("page1_index");
                int page2Index = extras.getInt("page2_index");

                // Switches the bottom tab only when it differs, then hands page2Index and the
                // object cached under pager_new_obj to that page; the cache entry is removed after
                // use.
                if (navController.getSelected() != page1Index) {
                    navController.setSelect(page1Index);
                }

                this.fragments.get(page1Index).selectPage(page2Index, ObjectCache.get("pager_new_obj"));
                ObjectCache.remove("pager_new_obj");
            } else if (resultCode == AppCompatActivity.RESULT_OK && requestCode == 1002) {
                int page1Index = extras.getInt("page1_index");
                int page2Index = extras.getInt("page2_index");
                // Request 1002 only changes the inner page selection; the bottom tab is left as it
                // is.
                this.fragments.get(page1Index).onPageSelected(page2Index);
            } else if (resultCode == AppCompatActivity.RESULT_OK && requestCode == 1003) {
                // 删除已保存缓存
                ObjectCache.remove("speechcraft_title2");
            }
        }
    }

    /////////////////////////////覆盖方法/////////////////////////////////////
    @Override
    public void onBackPressed() {
        this.handleBackExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.title_bar_seat_color));
        }

        setContentView(R.layout.activity_main);

        // Binds mainVP before checkLaunchState and initTabs run; unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);

        checkLaunchState();

        initTabs();

        fetchUrls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();

        running = false;

        // Ends the whole process once this activity is destroyed.
        System.exit(0);
    }

    private boolean initialized = false;

    @Override
    protected void onResume() {
        super.onResume();

        // Pages are built once, on the first resume, after onCreate has bound mainVP and built
        // navController; later resumes skip this.
        if (!initialized) {
            initPages();

            initialized = true;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies the right-to-left slide to every launch from this activity, including the
        // FlashActivity redirect.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
