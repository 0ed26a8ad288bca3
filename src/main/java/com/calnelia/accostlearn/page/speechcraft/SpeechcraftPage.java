/*
 * Shows speechcraft titles in a three-column grid under a header with shortcut buttons and a
 * two-line notice. initContent registers for EventBus, binds the adapter, shows titles cached in
 * KeyValueDBService and then, through ensureDataLoaded, requests titles from the network, which
 * replace the cached ones on success. The adapter holds a flat list in which each level-one title
 * is followed by its level-two titles. A click on an item whose status is not 1 first requires
 * login and VIP. A click on a level-two title hands it to SpeechcraftContentActivity through
 * ObjectCache. A posted UserBean event fetches the titles again.
 */
package com.calnelia.accostlearn.page.speechcraft;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.SpeechCraftPublishActivity;
import com.calnelia.accostlearn.activity.SpeechCraftSearchActivity;
import com.calnelia.accostlearn.activity.SpeechcraftContentActivity;
import com.calnelia.accostlearn.activity.holdgirl.HoldGirlBookActivity;
import com.calnelia.accostlearn.activity.mall.VipActivity;
import com.calnelia.accostlearn.activity.tools.ForumActivity;
import com.calnelia.accostlearn.activity.tools.ImageBattleActivity;
import com.calnelia.accostlearn.adapter.ConversationDetailAdapter;
import com.calnelia.accostlearn.page.BasePage;
import com.calnelia.accostlearn.bean.SpeechcraftTitle1;
import com.calnelia.accostlearn.bean.SpeechcraftTitle2;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.UserDataJsonBean;
import com.calnelia.accostlearn.bean.base.BaseSpeechCraftTitle;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.service.web.utils.CachedStringLoader;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.ScreenUtil;

import io.reactivex.ObservableEmitter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeechcraftPage extends BasePage implements View.OnClickListener {
    RecyclerView recyclerView;
    ConversationDetailAdapter adapter;

    public SpeechcraftPage(Activity activity) {
        super(activity);
    }

    /**
     * Flattens the two levels. For example, A with children [a1, a2] and B with none becomes A,
     * a1, a2, B in the adapter. A null or empty input only logs and adds nothing.
     */
    private void addTitles(List<SpeechcraftTitle1> title1List) {
        if (ScreenUtil.isListEmpty(title1List)) {
            LogUtil.log("[addTitles]title1List is empty");
        } else {
            for (SpeechcraftTitle1 speechcraftTitle1 : title1List) {
                adapter.addData(speechcraftTitle1);
                if (ScreenUtil.isListNotEmpty(speechcraftTitle1.getTitle2List())) {
                    adapter.addData(speechcraftTitle1.getTitle2List());
                }
            }
        }
    }

    private void setMessageViews(TextView tv1, TextView tv2, String message) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(message)) {
            LogUtil.log("话术提示信息为空");
            return;
        }
        // Both views are cleared first, so a message with no second part also wipes any earlier
        // second line.
        tv1.setText("");
        tv2.setText("");
        if (!message.contains(";")) {
            tv1.setText(message);
        } else {
            // For example, "x;y;z" shows x and y, and z is dropped. "x;" splits to a single part,
            // so tv2 stays empty. ";y" leaves tv1 empty and shows y.
            String[] msgs = message.split(";");
            if (msgs.length > 0) {
                tv1.setText(msgs[0]);
            }
            if (msgs.length > 1) {
                tv2.setText(msgs[1]);
            }
        }
    }

    /**
     * Returns true only for a logged-in VIP user. Login is checked first, so a logged-out user
     * sees only the login prompt. Otherwise a dialog offers the login or VIP screen, and the click
     * is refused either way.
     */
    private boolean checkVipAccess() {
        boolean canClick = true;
        if (!UserSession.isLoggedIn()) {
            new MaterialDialog.Builder(activity)
                    .title("用户未登录")
                    .content("当前功能需要登录，是否前往登录？")
                    .onPositive((materialDialog, dialogAction) -> {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    })
                    .positiveText("确定")
                    .negativeText("取消")
                    .show();
            canClick = false;
        } else if (!UserSession.isVip()) {
            new MaterialDialog.Builder(activity)
                    .title("会员专属话术")
                    .content("此话术为会员专享，是否前往开通？")
                    .onPositive((materialDialog, dialogAction) -> {
                        activity.startActivity(new Intent(activity, VipActivity.class));
                    })
                    .positiveText("确定")
                    .negativeText("取消")
                    .show();
            canClick = false;
        }
        return canClick;
    }

    private void loadTitles() {
        RxUtil.subscribeOnBackground(new RxUtil.RxCallback<List<SpeechcraftTitle1>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SpeechcraftTitle1>> e) {
                // Reads the stored response under this key. Titles are emitted only when data and
                // a non-empty level-one list are present; otherwise nothing reaches onNext.
                UserCodeJsonBean<UserDataJsonBean> codeJsonBean = KeyValueDBService.getData("/speech_craft_title/all_title", new UserCodeJsonBean<>());
                if (codeJsonBean.getData() != null) {
                    List<SpeechcraftTitle1> title1s = codeJsonBean.getData().getTitle1_list();
                    if (!ScreenUtil.isListEmpty(title1s)) {
                        e.onNext(title1s);
                    }
                }
            }

            @Override
            public void onNext(List<SpeechcraftTitle1> title1s) {
                addTitles(title1s);
            }
        });
    }

    /**
     * Fetches the full title tree. A code of 1 is handled as success. Any other code shows only a
     * debug toast and keeps the list as it is, and so does a null data payload.
     */
    private void requestTitles() {
        UserCodeApi.getAllTitles("", new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean result) {
                if (result == null) {
                    LogUtil.log("[requestTitles]UserCodeJsonBean is null");
                    return;
                }
                if (result.getCode() == 1) {
                    UserDataJsonBean userDataJsonBean = result.getData();
                    if (userDataJsonBean != null) {
                        // The existing rows, such as those from the cache, are cleared before
                        // re-adding, so a refetch replaces the list instead of duplicating it.
                        if (!ScreenUtil.isListEmpty(adapter.getData())) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                        List<SpeechcraftTitle1> title1List = userDataJsonBean.getTitle1_list();
                        addTitles(title1List);
                    }
                } else {
                    MessageUtil.showDebugToast(result.getMessage());
                }
            }
        });
    }

    private View createHeader() {
        View headerView = View.inflate(activity, R.layout.header_speechcraft, null);
        headerView.findViewById(R.id.activation_code_ll).setOnClickListener(this);
        headerView.findViewById(R.id.hold_girl_book_ll).setOnClickListener(this);
        headerView.findViewById(R.id.image_battle_ll).setOnClickListener(this);
        headerView.findViewById(R.id.expression_templates_ll).setOnClickListener(this);
        TextView tv1 = headerView.findViewById(R.id.speechcraft_msg_tv);
        TextView tv2 = headerView.findViewById(R.id.speechcraft_update_tv);

        // loadString returns a value at once for the first render, and the callback renders the
        // fetched message again when it arrives. Both go through setMessageViews, so an empty
        // value keeps the current text.
        String message = CachedStringLoader.loadString("speechcraft_msg", fetchedMessage -> {
            setMessageViews(tv1, tv2, fetchedMessage);
        });
        setMessageViews(tv1, tv2, message);
        return headerView;
    }

    @Override
    public View createContent() {
        return View.inflate(activity, R.layout.view_recyclerview, null);
    }

    @Override
    public void initContent() {
        // Registration lets userInfoChangeEventBus receive UserBean events on the main thread.
        EventBus.getDefault().register(this);
        rootView.findViewById(R.id.search_ll).setVisibility(View.VISIBLE);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);//用户设置布局管理器
        recyclerView.setLayoutManager(layoutManager);

        rootView.findViewById(R.id.conversation_change).setOnClickListener(this);
        rootView.findViewById(R.id.conversation_search_et).setOnClickListener(this);

        adapter = new ConversationDetailAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.addHeaderView(createHeader());
        // The cached titles are shown first. ensureDataLoaded then calls loadData and so
        // requestTitles, only the first time.
        loadTitles();
        ensureDataLoaded();
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            BaseSpeechCraftTitle baseSpeechCraftTitle = (BaseSpeechCraftTitle) adapter.getData().get(position);
            // Only status 1 opens without checks; any other status needs a logged-in VIP user.
            if (baseSpeechCraftTitle.getStatus() != 1) {
                if (!checkVipAccess()) {
                    return;
                }
            }
            // A SpeechcraftTitle1 click does nothing beyond the access check; only level-two
            // titles open content.
            if (baseSpeechCraftTitle instanceof SpeechcraftTitle2) {
                // The title is passed through ObjectCache under this key rather than as an intent
                // extra, so the content screen must read the same key.
                ObjectCache.put("speechcraft_title2", baseSpeechCraftTitle);
                Intent intent = new Intent(activity, SpeechcraftContentActivity.class);
                // Request codes 1003 here and 1001 below go to the hosting activity's
                // onActivityResult, since this page has none of its own.
                activity.startActivityForResult(intent, 1003);
            }
        });
    }

    @Override
    public void loadData() {
        requestTitles();
    }

    @Override
    public void onClick(View v) {
        // The ids come from the search bar in the content view and the four header entries; any
        // other id only shows a debug toast.
        switch (v.getId()) {
            case R.id.conversation_change: {
                Intent intent = new Intent(activity, SpeechCraftPublishActivity.class);
                intent.putExtra("title", "发表话术");
                activity.startActivityForResult(intent, 1001);
            }
            break;
            case R.id.conversation_search_et: {
                Intent intent = new Intent(activity, SpeechCraftSearchActivity.class);
                activity.startActivity(intent);
            }
            break;
            case R.id.activation_code_ll: {
                activity.startActivity(new Intent(activity, VipActivity.class));
            }
            break;
            case R.id.hold_girl_book_ll: {
                activity.startActivity(new Intent(activity, HoldGirlBookActivity.class));
            }
            break;
            case R.id.image_battle_ll: {
                activity.startActivity(new Intent(activity, ImageBattleActivity.class));
            }
            break;
            case R.id.expression_templates_ll: {
                activity.startActivity(new Intent(activity, ForumActivity.class));
            }
            break;
            default: {
                MessageUtil.showDebugToast("没有选项");
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void userInfoChangeEventBus(UserBean userBean) {
        // Any posted UserBean refetches the titles, and requestTitles on success replaces the
        // whole list.
        requestTitles();//话术标题
    }
}
