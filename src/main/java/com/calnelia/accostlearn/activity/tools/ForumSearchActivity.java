/*
 * Lets the user search forum posts by keyword. Past keywords appear as tags until a search starts;
 * then the history panel is hidden and paged results fill the recycler view. startSearch resets
 * the page counter and the list. loadSearchResults fetches the page that pageIndex points at and
 * advances it on success, and onMoreShow reuses it for later pages, so keyword and pageIndex are
 * the state these methods share. Each request also moves its keyword to the front of the stored
 * history, and tapping a result turns it into an Article placed in ObjectCache before the article
 * screen opens.
 */
package com.calnelia.accostlearn.activity.tools;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.ForumAdapter2;
import com.calnelia.accostlearn.adapter.TagAdapter;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.Forum;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.api.ForumApi;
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
import java.util.List;

public class ForumSearchActivity extends BaseActivity {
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
    @BindView(R.id.hisotry_ry)
    View hisotryRY;
    @BindView(R.id.sa_content_rl)
    View saContentRL;
    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyrecyclerView;

    ForumAdapter2 forumAdapter;
    private TagAdapter tagAdapter;
    /**
     * Keyword history read once from the key-value store in initTagHistory; later saves and clears
     * go to the store and the tag adapter, not to this list.
     */
    private List<String> historyList;

    /**
     * Next result page to request, counted from 1; startSearch resets it to 1 and it grows only
     * after a successful page.
     */
    private int pageIndex = 1;
    /**
     * Keyword of the current search, reused by load-more calls so that later pages match the
     * first; empty until startSearch runs.
     */
    private String keyword = "";
    /**
     * Whether the search box held text as last seen by the text watcher; it decides whether the
     * action button searches or closes the screen.
     */
    private boolean hasKeyword = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        // setupItemClick uses forumAdapter, which initRecyclerView creates, so initRecyclerView
        // must run first.
        initTagHistory();
        initRecyclerView();
        setupSearchWatcher();
        setupItemClick();

        // When the status bar is made transparent, the placeholder view is given the status bar
        // height so the title bar is not drawn under it.
        if (AppHelper.setTransparentStatusBar(this)) {
            View seat = findViewById(R.id.title_bar_seat);
            if (seat != null) {
                seat.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        AppHelper.getStatusBarHeight()));
            }
        }
    }


    public void onSearchAction() {
        // With no text the button acts as cancel and closes the activity.
        if(hasKeyword) {
            startSearch(searchEdit.getText().toString());
        } else {
            finish();
        }
    }
    @OnClick({R.id.iv_delete, R.id.search_tv, R.id.clear_search_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_tv:
                onSearchAction();
                break;
            case R.id.clear_search_iv:
                searchEdit.setText("");
                break;
            case R.id.iv_delete:
                showClearHistoryDialog();
                break;
        }
    }

    /**
     * Starts a fresh search: swaps the history panel for the results panel, hides the keyboard,
     * and clears old results and the page count before fetching page 1, so results from an earlier
     * keyword never mix with the new ones.
     */
    private void startSearch(String keyword) {
        if(hisotryRY.getVisibility() != View.GONE) {
            hisotryRY.setVisibility(View.GONE);
        }
        if(saContentRL.getVisibility() != View.VISIBLE) {
            saContentRL.setVisibility(View.VISIBLE);
            mEasyrecyclerView.setVisibility(View.VISIBLE);
        }
        KeyboardUtil.hideKeyboard(this);
        this.keyword = keyword;
        pageIndex = 1;
        forumAdapter.clear();
        mEasyrecyclerView.showProgress();
        loadSearchResults();
    }

    /**
     * Fetches the page given by pageIndex for the stored keyword; an empty keyword shows a toast
     * and returns before any request or history save.
     */
    public void loadSearchResults() {
        if(TextUtils.isEmpty(keyword)) {
            MessageUtil.showToast("搜索内容不能为空");
            return;
        }
        WebRequests.createService(ForumApi.class)
                .searchForums(keyword, pageIndex)
                .subscribe(new ResultSubscriber<List<Forum>>() {
                    @Override
                    public void onEmptyData(WebData data) {
                        // No data on the first page means no results at all, so the empty view is
                        // shown; on a later page it only ends load-more.
                        if(pageIndex == 1) {
                            mEasyrecyclerView.showEmpty();
                        } else {
                            forumAdapter.stopMore();
                        }
                    }

                    @Override
                    public void onSuccess(List<Forum> results) {
                        forumAdapter.addAll(results);
                        // Fewer than 10 items is taken as the last page: page 1 with 10 items
                        // leaves load-more on and makes pageIndex 2, while 7 items stops it.
                        if(results.size() < 10) {    // 没有更多
                            forumAdapter.stopMore();
                        }
                        ++pageIndex;
                    }
                });

        // Runs right after subscribing, without waiting for the response, and on every load-more
        // call as well; saveSearchHistory removes duplicates, so the keyword stays listed once.
        saveSearchHistory(keyword);
    }

    /**
     * Moves keyword to the front of the stored history on a background thread and drops any
     * earlier copy: history [a, b] with b becomes [b, a], and [a, b] with c becomes [c, a, b].
     */
    private void saveSearchHistory(String keyword) {
        RxUtil.runInBackground(() -> {
            List<String> keywords = KeyValueDBService.getListData("forum_search_history_list", String.class);
            // A missing or empty stored list starts a new one.
            if(ScreenUtil.isListEmpty(keywords)) {
                keywords = new ArrayList<>();
            }
            if(keywords.contains(keyword)) {
                keywords.remove(keyword);
            }
            keywords.add(0, keyword);
            KeyValueDBService.putListData("forum_search_history_list", keywords);
        });
    }

    private void setupSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // The first branch fires only when the box becomes empty while hasKeyword is set;
                // it turns the button into cancel and hides the clear icon. The else branch checks
                // only the flag, so it runs whenever hasKeyword is false, showing the clear icon
                // and the search label.
                if(TextUtils.isEmpty(text) && hasKeyword) {
                    searchIV.setText("取消");
                    clearIV.setVisibility(View.INVISIBLE);
                    hasKeyword = false;
                } else if(!hasKeyword){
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

    private void setupItemClick() {
        forumAdapter.setOnItemClickListener(position -> {
            // Rebuilds the tapped forum entry as an Article with article type 2 and table type 5,
            // and hands it over through ObjectCache under the key article instead of Intent
            // extras.
            Forum forum = forumAdapter.getAllData().get(position);
            Article article = new Article();
            article.setId(forum.getId());
            // The pattern strips <em>, </em> and <em/>, so "<em>java</em> tips" becomes "java
            // tips"; a null or empty name leaves the title unset.
            if(org.apache.commons.lang3.StringUtils.isNotEmpty(forum.getName())) {
                // 去掉高亮标签
                article.setTitle(forum.getName().replaceAll("</?em/?>", ""));
            }
            article.setArticle_type(2);
            article.setRule(forum.getRule());
            article.setIntegration(forum.getIntegration());
            article.setGold_num(forum.getGold_num());
            article.setTableType(5);
            ObjectCache.put("article", article);
            startActivity(new Intent(this, ArticleContentActivity.class));
        });
    }


    private void initTagHistory() {
        searchEdit.setHint("输入搜索内容...");
        historyList = KeyValueDBService.getListData("forum_search_history_list", String.class);
        tagAdapter = new TagAdapter(this);
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        flowTagLayout.setAdapter(tagAdapter);
        tagAdapter.addTags(historyList);
        flowTagLayout.setOnTagClickListener((parent, view, position) -> {
            // The word is read from the tag of a view the adapter builds anew for that position,
            // not from the clicked view.
            String word = (String) parent.getAdapter().
                    getView(position, null, null).getTag();
            // The text is set first, so the text watcher updates the button and flag before the
            // search runs.
            searchEdit.setText(word);
            startSearch(word);
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(mLayoutManager);
        forumAdapter = new ForumAdapter2(this);

        mEasyrecyclerView.setAdapterWithProgress(forumAdapter);
        setupRecyclerViewWithRefresh(mEasyrecyclerView, false);
    }

    /**
     * Asks for confirmation, then deletes the stored history key and empties the tag strip;
     * cancelling leaves both unchanged.
     */
    private void showClearHistoryDialog() {
        new MaterialDialog.Builder(this)
                .title("清除")
                .content("是否清除搜索历史")
                .onPositive((dialog, which) -> {
                    KeyValueDBService.remove("forum_search_history_list");
                    tagAdapter.clear();
                    tagAdapter.notifyDataSetChanged();
                })
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }

    @Override
    public void onMoreShow() {
        loadSearchResults();
    }

    @Override
    protected void redirectToFlash() {
        startActivity(new Intent(this, FlashActivity.class));
        finish();
    }


}
