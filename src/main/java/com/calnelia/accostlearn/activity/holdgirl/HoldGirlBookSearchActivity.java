/*
 * Searches HoldGirlBook items on the server by keyword and pages through the results, with a panel
 * of past keywords that shows until the first search. A keyword reaches search() from the search
 * button or from a history tag. search() swaps the history panel for the result list, resets
 * paging and calls loadResults(); onMoreShow calls loadResults() again for each later page. The
 * keyword and pageNum fields carry the paging state between those calls. Each request also moves
 * its keyword to the front of the stored history list.
 */
package com.calnelia.accostlearn.activity.holdgirl;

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
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.HoldGirlBookResultAdapter;
import com.calnelia.accostlearn.adapter.TagAdapter;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.api.HoldGirlBookApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.KeyboardUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.view.FlowTagLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HoldGirlBookSearchActivity extends BaseActivity {

    @BindView(R.id.iv_delete)
    ImageView deleteIV;

    @BindView(R.id.search_edit)
    EditText searchEdit;

    @BindView(R.id.flowTagLayout)
    FlowTagLayout flowTagLayout;

    @BindView(R.id.title_bar_search)
    View searchView;

    @BindView(R.id.search_tv)
    TextView searchIV;

    @BindView(R.id.clear_search_iv)
    ImageView clearIV;

    @BindView(R.id.hisotry_ry)
    View hisotryRY;

    @BindView(R.id.sa_content_rl)
    View saContentRL;

    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyrecyclerView;

    /**
     * Next page to request. search() resets it to 1 and each non-empty response advances it, which
     * lets onEmptyData tell a first page with no hits from the end of the results.
     */
    private int pageNum = 1;

    HoldGirlBookResultAdapter resultAdapter;
    private TagAdapter historyAdapter;

    private List<String> searchHistory;

    /**
     * Kept so that onMoreShow can fetch later pages for the same search. It is empty until the
     * first search, and loadResults sends nothing while it is empty.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        // initResultList must run before setResultClickListener, because resultAdapter is created
        // inside initResultList.
        initSearchHistory();
        initResultList();
        addSearchTextWatcher();
        setResultClickListener();

        // When the helper returns true, the placeholder view is given full width and the status
        // bar's height, which keeps the title bar below the transparent bar.
        if (AppHelper.setTransparentStatusBar(this)) {
            View seat = findViewById(R.id.title_bar_seat);
            if (seat != null) {
                seat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.getStatusBarHeight()));
            }
        }
    }

    /**
     * A new search always restarts at page 1: the old results are cleared and the progress view is
     * shown before the first request. Visibility is changed only when it differs from the target.
     */
    private void search(String keyword) {
        if (hisotryRY.getVisibility() != View.GONE)
            hisotryRY.setVisibility(View.GONE);
        if (saContentRL.getVisibility() != View.VISIBLE) {
            saContentRL.setVisibility(View.VISIBLE);
            mEasyrecyclerView.setVisibility(View.VISIBLE);
        }
        KeyboardUtil.hideKeyboard(this);
        this.keyword = keyword;
        pageNum = 1;
        resultAdapter.clear();
        mEasyrecyclerView.showProgress();
        loadResults();
    }

    /**
     * Runs on a background thread and moves the keyword to the front of the stored list, removing
     * any earlier copy first. For example, [a, b, c] becomes [b, a, c] after searching b, and [d,
     * a, b, c] after searching d.
     */
    private void saveSearchHistory(String keyword) {
        RxUtil.runInBackground(() -> {
            List<String> historyList = KeyValueDBService.getListData("hold_girl_book_search_history_list", String.class);
            if (ScreenUtil.isListEmpty(historyList)) {
                historyList = new ArrayList<>();
            }
            if (historyList.contains(keyword)) {
                historyList.remove(keyword);
            }
            historyList.add(0, keyword);
            KeyValueDBService.putListData("hold_girl_book_search_history_list", historyList);
        });

    }

    private void setResultClickListener() {
        resultAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The chosen book is passed to the next screen through ObjectCache under this key
                // rather than as an Intent extra. position indexes the adapter's full data list.
                ObjectCache.put("hold_girl_book_introduce_activity", resultAdapter.getAllData().get(position));
                startActivity(new Intent(HoldGirlBookSearchActivity.this, HoldGirlBookIntroduceActivity.class));
            }
        });
    }

    /**
     * Tracks whether the watcher has seen text in the box. The flag picks the right-hand button's
     * label and decides whether onSearchClick searches or closes the screen.
     */
    private boolean hasKeyword = false;

    private void addSearchTextWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text while the flag is set switches the button to cancel and hides the
                // clear icon. Any change while the flag is clear switches the button to search and
                // shows the icon. Further typing touches neither view.
                if (TextUtils.isEmpty(s.toString()) && hasKeyword) {
                    searchIV.setText("取消");
                    clearIV.setVisibility(View.INVISIBLE);
                    hasKeyword = false;
                } else if (!hasKeyword) {
                    clearIV.setVisibility(View.VISIBLE);
                    searchIV.setText("搜索");
                    hasKeyword = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initSearchHistory() {
        searchEdit.setHint("输入搜索内容...");
        searchHistory = KeyValueDBService.getListData("hold_girl_book_search_history_list", String.class);
        historyAdapter = new TagAdapter(this);
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        flowTagLayout.setAdapter(historyAdapter);
        historyAdapter.addTags(searchHistory);
        // The keyword is read back from the tag of the view the adapter builds for the clicked
        // position, so this relies on TagAdapter storing it there. Setting the text first fires
        // the watcher, so the button already reads search when the results arrive.
        flowTagLayout.setOnTagClickListener((FlowTagLayout parent, View view, int position) -> {
            String keyword = (String) parent.getAdapter().getView(position, null, null).getTag();
            searchEdit.setText(keyword);
            search(keyword);
        });
    }

    private void initResultList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(manager);
        // resultAdapter is assigned inside this call. The progress variant lets search() show a
        // spinner before any data arrives.
        mEasyrecyclerView.setAdapterWithProgress(resultAdapter = new HoldGirlBookResultAdapter(this));
        setupRecyclerViewWithRefresh(mEasyrecyclerView, false);
    }

    /**
     * Searches with the typed text, untrimmed, when the watcher has seen a keyword; otherwise
     * closes the screen.
     */
    public void onSearchClick() {
        if (hasKeyword) {
            search(searchEdit.getText().toString());
        } else {
            finish();
        }
    }

    @OnClick(value = {R.id.clear_search_iv, R.id.iv_delete, R.id.search_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_search_iv:
                // Going through the watcher hides this icon and turns the button back to cancel.
                searchEdit.setText("");
                break;
            case R.id.iv_delete:
                showClearHistoryDialog();
                break;
            case R.id.search_tv:
                onSearchClick();
                break;
        }
    }

    /**
     * Confirming deletes the stored list and empties the tag panel; the negative button only
     * dismisses the dialog.
     */
    private void showClearHistoryDialog() {
        new MaterialDialog.Builder(this)
                .title("清除")
                .content("是否清除搜索历史")
                .onPositive((dialog, which) -> {
                    KeyValueDBService.remove("hold_girl_book_search_history_list");
                    historyAdapter.clear();
                    historyAdapter.notifyDataSetChanged();
                })
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }

    @Override
    public void onMoreShow() {
        loadResults();
    }

    /**
     * Requests one page, sending the keyword and page number as strings. A page of fewer than 10
     * books stops load-more: with 23 hits, pages 1 and 2 bring 10 each and page 3 brings 3 and
     * stops. An empty reply shows the empty view on page 1 and stops load-more on later pages. The
     * keyword is saved to history on every call, load-more calls included.
     */
    public void loadResults() {
        if (TextUtils.isEmpty(keyword)) {
            MessageUtil.showToast("搜索内容不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("keyword", keyword);
        params.put("page_num", String.valueOf(pageNum));

        WebRequests.createService(HoldGirlBookApi.class).request("hold_girl_book/search", params)
                .subscribe(new ResultSubscriber<List<HoldGirlBook>>() {
                    @Override
                    public void onEmptyData(WebData webData) {
                        if (pageNum == 1) {
                            mEasyrecyclerView.showEmpty();
                        } else {
                            resultAdapter.stopMore();
                        }
                    }

                    @Override
                    public void onSuccess(List<HoldGirlBook> data) {
                        resultAdapter.addAll(data);
                        if (data.size() < 10) {
                            resultAdapter.stopMore();
                        }
                        pageNum++;
                    }
                });
        saveSearchHistory(keyword);
    }

    /**
     * Opens FlashActivity and closes this screen.
     */
    @Override
    protected void redirectToFlash() {
        startActivity(new Intent(this, FlashActivity.class));
        finish();
    }
}
