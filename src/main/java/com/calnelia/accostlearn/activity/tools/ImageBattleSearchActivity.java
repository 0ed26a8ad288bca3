/*
 * Searches image battles by keyword and keeps a search history. initViews fills the tag cloud from
 * the history stored under a fixed key, then sets up the result list, the text watcher and the
 * item click. A search from the button or a tag resets page to 1, clears the results and calls
 * loadSearchResults. That method requests the current keyword and page, appends the results and
 * moves the keyword to the front of the history. onMoreShow fetches the next page, and tapping a
 * result opens ImageBattleDetailActivity with its id and name.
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
import com.calnelia.accostlearn.adapter.SearchResultAdapter2;
import com.calnelia.accostlearn.adapter.TagAdapter;
import com.calnelia.accostlearn.bean.ImageBattle;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.api.ImageBattleApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.KeyboardUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.view.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public class ImageBattleSearchActivity extends BaseActivity {
    @BindView(R.id.search_edit)
    EditText searchEdit;

    @BindView(R.id.iv_delete)
    ImageView deleteIV;

    @BindView(R.id.title_bar_search)
    View searchView;

    @BindView(R.id.search_tv)
    TextView searchIV;

    @BindView(R.id.clear_search_iv)
    ImageView clearIV;

    @BindView(R.id.hisotry_ry)
    View hisotryRY;

    @BindView(R.id.flowTagLayout)
    FlowTagLayout flowTagLayout;

    @BindView(R.id.sa_content_rl)
    View saContentRL;

    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyrecyclerView;

    SearchResultAdapter2 adapter;


    private TagAdapter historyAdapter;
    /**
     * Next page to request; search resets it to 1 and each non-empty reply advances it.
     */
    private int page = 1;
    private String keyword = "";
    /**
     * Tracks whether the field holds text; onSearchClick uses it to choose between searching and
     * closing.
     */
    private boolean searching = false;
    /**
     * Read once in initTagLayout; saveHistory writes only to the database, so new terms appear in
     * the tags the next time the screen opens.
     */
    private List<String> historyList;

    /**
     * Hides the history, shows the results area and keyboard-hides before resetting keyword and
     * page. The adapter is cleared before the request so results from an earlier keyword are
     * dropped.
     */
    private void search(String keyWord) {
        if (hisotryRY.getVisibility() != View.GONE)
            hisotryRY.setVisibility(View.GONE);
        if (saContentRL.getVisibility() != View.VISIBLE) {
            saContentRL.setVisibility(View.VISIBLE);
            mEasyrecyclerView.setVisibility(View.VISIBLE);
        }
        KeyboardUtil.hideKeyboard(this);
        keyword = keyWord;
        page = 1;
        adapter.clear();
        mEasyrecyclerView.showProgress();
        loadSearchResults();
    }

    /**
     * Keeps each term once, newest first: history [a, b, c] with value b becomes [b, a, c].
     */
    private void saveHistory(String value) {
        // 在后台将本次搜索词存入历史
        RxUtil.runInBackground(() -> {
            List<String> searchList = KeyValueDBService.getListData("image_battle_search_history_list", String.class);
            // When isListEmpty reports the stored list as empty, a new ArrayList is used in its
            // place.
            if (ScreenUtil.isListEmpty(searchList))
                searchList = new ArrayList<>();
            if (searchList.contains(value))
                searchList.remove(value);
            searchList.add(0, value);
            KeyValueDBService.putListData("image_battle_search_history_list", searchList);
        });

    }

    private void initItemClick() {
        // Passes the battle id and name under the keys ImageBattleDetailActivity reads.
        adapter.setOnItemClickListener(position -> {
            ImageBattle battle = adapter.getAllData().get(position);
            Intent intent = new Intent(this, ImageBattleDetailActivity.class);
            intent.putExtra(ImageBattleDetailActivity.INTENT_IMAGE_BATTLE_ID, battle.getId());
            intent.putExtra(ImageBattleDetailActivity.IMAGE_BATTLE_NAME, battle.getName());
            startActivity(intent);
        });
    }

    private void initSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // When the text becomes empty while searching, the label switches back and the clear
            // icon hides; in any other case where searching is false, the flag turns true and the
            // clear icon shows. Non-empty text while searching changes nothing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString()) && searching) {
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
        });
    }

    private void initTagLayout() {
        searchEdit.setHint("\u8f93\u5165\u641c\u7d22\u5185\u5bb9...");
        // 历史搜索
        historyList = KeyValueDBService.getListData("image_battle_search_history_list", String.class);
        // 初始化适配器
        historyAdapter = new TagAdapter(this);
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        flowTagLayout.setAdapter(historyAdapter);
        historyAdapter.addTags(historyList);
        // The key is read from the tag of a view the adapter builds for that position. Setting it
        // into the field fires the text watcher before search runs.
        flowTagLayout.setOnTagClickListener((parent, view, position) -> {
            String key = (String) parent.getAdapter().getView(position, null, null).getTag();
            searchEdit.setText(key);
            search(key);
        });
    }

    private void initRecycler() {
        // 设置适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(layoutManager);
        // adapter is assigned here, so initRecycler must run before initItemClick uses it.
        mEasyrecyclerView.setAdapterWithProgress(adapter = new SearchResultAdapter2(this));
        setupRecyclerViewWithRefresh(mEasyrecyclerView, false);
    }

    /**
     * Confirming removes the stored history key and empties the tags; historyList itself is left
     * as it was.
     */
    private void showClearDialog() {
        new MaterialDialog.Builder(this)
                .title("\u6e05\u9664")
                .content("\u662f\u5426\u6e05\u9664\u641c\u7d22\u5386\u53f2")
                .onPositive((dialog, which) -> {
                    KeyValueDBService.remove("image_battle_search_history_list");
                    historyAdapter.clear();
                    historyAdapter.notifyDataSetChanged();
                })
                .positiveText("\u786e\u5b9a")
                .negativeText("\u53d6\u6d88")
                .show();
    }

    @Override
    public void onMoreShow() {
        loadSearchResults();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        initTagLayout();
        initRecycler();
        initSearchWatcher();
        initItemClick();
        // When the status bar is made transparent, the placeholder view is given the status bar
        // height so the title bar sits below it.
        if (AppHelper.setTransparentStatusBar(this)) {
            View seat = findViewById(R.id.title_bar_seat);
            if (seat != null)
                seat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.getStatusBarHeight()));
        }
    }

    public void onSearchClick() {
        if (searching)
            search(searchEdit.getText().toString());
        else
            finish();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_search_iv:
                searchEdit.setText("");
                break;
            case R.id.iv_delete:
                showClearDialog();
                break;
            case R.id.search_tv:
                onSearchClick();
                break;
        }
    }

    public void loadSearchResults() {
        // An empty keyword only shows a toast: no request is sent and no history is saved.
        if (TextUtils.isEmpty(keyword)) {
            MessageUtil.showToast("\u641c\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            WebRequests.createService(ImageBattleApi.class).searchBattles(keyword, page)
                    .subscribe(new ResultSubscriber<List<ImageBattle>>() {

                        @Override
                        public void onEmptyData(WebData data) {
                            if (page == 1)
                                mEasyrecyclerView.showEmpty();
                            else
                                adapter.stopMore();
                        }

                        @Override
                        public void onSuccess(List<ImageBattle> imageBattles) {
                            // page advances after every non-empty reply. A reply under 10 items
                            // stops load-more: 10 results move page to 2 and keep load-more on,
                            // while 4 results stop it.
                            adapter.addAll(imageBattles);
                            if (imageBattles.size() < 10)
                                adapter.stopMore();
                            page++;
                        }
                    });
            // Runs as soon as the request is subscribed, whatever the reply, and for every page
            // load, not only the first.
            saveHistory(keyword);
        }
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
