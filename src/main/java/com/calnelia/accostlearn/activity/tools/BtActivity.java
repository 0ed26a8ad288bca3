/*
 * Runs a keyword search screen with three parts: stored past keywords shown as tags, a text field,
 * and a result list filled from a remote search. Every search goes through fetchSignThenSearch. It
 * swaps the history panel for the results panel, then either reuses the resource sign cached in
 * KeyValueDBService or requests a fresh one, and passes the sign to searchMagnets. searchMagnets
 * posts the keyword, sign and device id to UrlConfig.TvBaseUrl, appends the returned items to
 * resultAdapter and records the keyword in the stored history. The base URL is a static shared
 * value: initViews sets it from the local store, and initData may replace it with a value from the
 * server.
 */
package com.calnelia.accostlearn.activity.tools;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.SearchResultAdapter;
import com.calnelia.accostlearn.adapter.TagAdapter;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.UserDataJsonBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.ResourceSignService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.service.web.api.KeyValueApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.KeyboardUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.accostlearn.view.FlowTagLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BtActivity extends BaseActivity {
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.flowTagLayout)
    FlowTagLayout flowTagLayout;
    @BindView(R.id.iv_delete)
    ImageView deleteIV;
    @BindView(R.id.title_bar_search)
    View searchView;
    @BindView(R.id.search_tv)
    TextView searchIV;
    @BindView(R.id.clear_search_iv)
    ImageView clearIV;
    /**
     * Panel holding the history tags; fetchSignThenSearch hides it once a search starts, and
     * nothing in this class shows it again.
     */
    @BindView(R.id.hisotry_ry)
    View hisotryRY;
    /**
     * Container for the result list; it is made visible together with the list on the first
     * search.
     */
    @BindView(R.id.sa_content_rl)
    View saContentRL;
    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyrecyclerView;

    SearchResultAdapter resultAdapter;

    /**
     * Set and cleared by the text watcher as the field gains or loses text; onSearchButtonClick
     * reads it to choose between searching and closing the screen.
     */
    private boolean searching = false;
    private TagAdapter historyTagAdapter;
    /**
     * Keywords read from storage when the tags are set up, newest first, in the order
     * saveSearchHistory writes them.
     */
    private List<String> historyList;

    private void addSearchWatcher() {
        searchEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The first branch runs only when the text turns empty while searching is
                        // true. The second runs whenever searching is false, whatever the text. So
                        // the label and clear icon change only when the flag flips, not on every
                        // keystroke.
                        if (TextUtils.isEmpty(s.toString()) && searching) {
                            // Label for the idle state, in which onSearchButtonClick closes the
                            // screen instead of searching.
                            searchIV.setText("\u53d6\u6d88");
                            clearIV.setVisibility(View.INVISIBLE);
                            searching = false;
                        } else if (!searching) {
                            clearIV.setVisibility(View.VISIBLE);
                            searchIV.setText("\u641c\u7d22");
                            searching = true;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );
    }

    private void initHistoryTags() {
        searchEdit.setHint("\u8f93\u5165\u78c1\u529b\u641c\u7d22\u5173\u952e\u5b57...");
        // The same key is read here, rewritten by saveSearchHistory and removed by the clear
        // dialog, so all three must use the same string.
        historyList = KeyValueDBService.getListData("bt_search_history_list", String.class);
        historyTagAdapter = new TagAdapter(this);
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        flowTagLayout.setAdapter(historyTagAdapter);
        historyTagAdapter.addTags(historyList);
        flowTagLayout.setOnTagClickListener((parent, view, position) -> {
            // Reads the keyword from the tag of a view the adapter builds for that position.
            // Setting the field text also runs the text watcher, so the button switches to its
            // searching state before the fresh search (isNew 1) starts.
            String tag = (String) parent.getAdapter().getView(position, null, null).getTag();
            searchEdit.setText(tag);
            fetchSignThenSearch(1, tag);
        });

    }

    private void initResultList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(layoutManager);
        resultAdapter = new SearchResultAdapter(this);
        mEasyrecyclerView.setAdapterWithProgress(resultAdapter);
        setupRecyclerViewWithRefresh(mEasyrecyclerView, false);
    }

    private void saveSearchHistory(String keyword) {
        // Reads, edits and writes the stored list off the main thread; the tags on screen are not
        // changed here.
        RxUtil.runInBackground(() -> {
            List<String> searchedHistory = KeyValueDBService.getListData("bt_search_history_list", String.class);
            if (ScreenUtil.isListEmpty(searchedHistory)) {
                searchedHistory = new ArrayList<>();
            }
            // Removing an existing copy before inserting at the front keeps entries unique and
            // newest first. With [a, b] stored, searching b gives [b, a]. Nothing here trims the
            // list, so it grows with each new keyword.
            if (searchedHistory.contains(keyword)) {
                searchedHistory.remove(keyword);
            }
            searchedHistory.add(0, keyword);
            KeyValueDBService.putListData("bt_search_history_list", searchedHistory);
        });
    }

    private void showClearHistoryDialog() {
        new MaterialDialog.Builder(this).title("\u6e05\u9664")
                .content("\u662f\u5426\u6e05\u9664\u672c\u5730\u78c1\u529b\u641c\u7d22\u5386\u53f2")
                .onPositive((dialog, which) -> {
                            // Deletes the stored list and empties the visible tags in one
                            // confirmation step.
                            KeyValueDBService.remove("bt_search_history_list");
                            historyTagAdapter.clear();
                            historyTagAdapter.notifyDataSetChanged();
                        }
                ).positiveText("\u786e\u5b9a")
                .negativeText("\u53d6\u6d88")
                .show();
    }

    /**
     * isNew 1 marks a fresh search, which first clears the shown results and caches the keyword in
     * ObjectCache under bt_search_word. isNew 0, as sent by onSearchSubmit, appends new items to
     * the ones already listed.
     */
    public void searchMagnets(int isNew, String resourceSign, String keyword) {
        // An empty keyword only shows a toast: no request is sent and no history entry is written.
        if (TextUtils.isEmpty(keyword)) {
            MessageUtil.showToast("\u641c\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            if (isNew == 1) {
                hideResults();
                ObjectCache.put("bt_search_word", keyword);
            }

            Map<String, Object> searchParams = new HashMap<>(16);
            searchParams.put("keyword", keyword);
            searchParams.put("is_new", isNew);
            searchParams.put("resource_sign", resourceSign);
            searchParams.put("phone_sign", AppHelper.getDeviceId());
            // The reply is handled in this callback. Any outcome other than code 1 with non-null
            // data and a non-empty list calls stopMore on the adapter instead of adding items.
            ResourceSignService.search(UrlConfig.TvBaseUrl, searchParams, new ResourceSignService.ResultCallback() {
                @Override
                public void onSuccess(UserCodeJsonBean jsonBean) {
                    if (jsonBean.getCode() == 1) {
                        UserDataJsonBean data = jsonBean.getData();
                        if (data != null) {
                            List magnetList = data.getMagnet_list();
                            if (!ScreenUtil.isListEmpty(magnetList)) {
                                resultAdapter.addAll(magnetList);
                                showResults();
                            } else {
                                resultAdapter.stopMore();
                            }
                        } else {
                            resultAdapter.stopMore();
                        }
                    } else {
                        resultAdapter.stopMore();
                    }
                }
            });
            // The keyword is saved as soon as the request is sent, before its reply and whatever
            // its result.
            saveSearchHistory(keyword);
        }
    }

    /**
     * Searches the current field text with isNew 0, so existing results are not cleared first.
     */
    public void onSearchSubmit() {
        fetchSignThenSearch(0, searchEdit.getText().toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        initHistoryTags();
        initResultList();
        addSearchWatcher();
        // With a transparent status bar, the placeholder takes the status bar height at full width,
        // keeping content below it.
        if (AppHelper.setTransparentStatusBar(this)) {
            View userTitleBarSeat = findViewById(R.id.title_bar_seat);
            if (userTitleBarSeat != null) {
                userTitleBarSeat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.getStatusBarHeight()));
            }
        }
        // A URL stored by an earlier initData run overrides UrlConfig.TvBaseUrl here. Searches
        // started before the server answers in initData use it.
        String localMagnetWUrl = KeyValueDBService.getValue("magnetw_url");
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(localMagnetWUrl)) {
            UrlConfig.TvBaseUrl = localMagnetWUrl;
        }
    }

    /**
     * Asks the server for magnetw_url. A non-empty answer becomes UrlConfig.TvBaseUrl for later
     * searches. It is written to local storage only when it differs from the stored copy, so the
     * next initViews starts from it. An empty answer leaves the current URL in place.
     */
    @Override
    protected void initData() {
        KeyValueApi api = WebRequests.createService(KeyValueApi.class);
        api.findValue("magnetw_url").subscribe(new ResultSubscriber<String>() {
            @Override
            public void onSuccess(String domain) {
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(domain)) {
                    UrlConfig.TvBaseUrl = domain;
                }
                String magnetWUrl = KeyValueDBService.getValue("magnetw_url");
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(domain) && !org.apache.commons.lang3.StringUtils.equals(magnetWUrl, domain)) {
                    KeyValueDBService.putData("magnetw_url", domain);
                }
            }
        });
    }

    /**
     * Opens FlashActivity and finishes this screen.
     */
    @Override
    protected void redirectToFlash() {
        startActivity(new Intent(this, FlashActivity.class));
        finish();
    }

    /**
     * With text in the field this runs a fresh search; with no text it closes the screen.
     */
    public void onSearchButtonClick() {
        if (searching) {
            fetchSignThenSearch(1, searchEdit.getText().toString());
        } else {
            finish();
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_tv:
                onSearchButtonClick();
                break;
            case R.id.clear_search_iv:
                // Clearing the text runs the text watcher, which returns the button to its idle
                // label and hides this icon.
                searchEdit.setText("");
                break;
            case R.id.iv_delete:
                showClearHistoryDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Common entry for searches from tags, the button and onSearchSubmit. It switches panels,
     * hides the keyboard and shows the list's progress view, then gets a sign before calling
     * searchMagnets.
     */
    private void fetchSignThenSearch(Integer isNew, String keyword) {
        if (hisotryRY.getVisibility() != View.GONE) hisotryRY.setVisibility(View.GONE);
        if (saContentRL.getVisibility() != View.VISIBLE) {
            saContentRL.setVisibility(View.VISIBLE);
            mEasyrecyclerView.setVisibility(View.VISIBLE);
        }
        KeyboardUtil.hideKeyboard(this);
        mEasyrecyclerView.showProgress();
        // A missing time reads as 0 and a missing sign as empty; either one forces a sign request
        // below.
        Long resourceSignTime = KeyValueDBService.getData("resource_sign_time", 0L);
        String resourceSign = KeyValueDBService.getData("resource_sign", "");
        // A cached resource sign is reused for 11 hours before a new one is requested.
        final long HALF_DAY_MILSECONDS = 11 * 1000 * 3600;
        // The window is 11 × 1000 × 3600 = 39,600,000 ms, which fits in an int before it is added
        // to the long. A sign stored at time T is reused while the current time is below T +
        // 39,600,000.
        if (!TextUtils.isEmpty(resourceSign) && resourceSignTime != null && resourceSignTime + HALF_DAY_MILSECONDS > System.currentTimeMillis()) {
            searchMagnets(isNew, resourceSign, keyword);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("phone_sign", AppHelper.getDeviceId());
            UserCodeApi.getResourceSign(params, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                @Override
                public void onSuccess(UserCodeJsonBean result) {
                    if (result.getCode() == 1) {
                        // For a fresh search the recycler replaces the progress view here;
                        // searchMagnets then hides and clears it again until results arrive and
                        // showResults runs.
                        if (isNew == 1)
                            mEasyrecyclerView.showRecycler();
                        Long currentTime = System.currentTimeMillis();
                        UserDataJsonBean data = result.getData();
                        String sign = data.getResource_sign();
                        KeyValueDBService.putData("resource_sign", sign);
                        // The fetch time is stored with the sign so the age check above can expire
                        // it.
                        KeyValueDBService.putData("resource_sign_time", currentTime);
                        searchMagnets(isNew, sign, keyword);
                    } else {
                        // Zeroing the time makes the next search request a new sign, because 0 +
                        // 39,600,000 is far below the current time. The stored sign stays but no
                        // longer passes the check.
                        KeyValueDBService.putData("resource_sign_time", 0L);
                        MessageUtil.showToast("\u8bf7\u6c42\u8d44\u6e90\u6821\u9a8c\u5931\u8d25\uff0c\u8bf7\u91cd\u542f\u5e94\u7528");
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    // A network failure is handled like a rejected request: the time is reset and
                    // the same toast is shown.
                    KeyValueDBService.putData("resource_sign_time", 0L);
                    MessageUtil.showToast("\u8bf7\u6c42\u8d44\u6e90\u6821\u9a8c\u5931\u8d25\uff0c\u8bf7\u91cd\u542f\u5e94\u7528");
                }
            });

        }
    }


    /**
     * Hides the list and drops its items; showResults makes it visible again once searchMagnets
     * has added new items.
     */
    public void hideResults() {
        mEasyrecyclerView.setVisibility(View.GONE);
        resultAdapter.clear();
    }

    public void showResults() {
        mEasyrecyclerView.setVisibility(View.VISIBLE);
    }
}
