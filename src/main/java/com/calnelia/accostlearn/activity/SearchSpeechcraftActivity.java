/*
 * Shows a paged list of speech-craft items. If the launching Intent carries a non-empty
 * "search_content" extra, the list holds search results for that text; otherwise it holds the
 * unfiltered list. initViews reads the extra, picks the adapter constructor and registers this
 * activity for the adapter's more and no-more footers. initData, and every more-footer event after
 * it, calls loadData, which sends the request for the current pageIndex. Each page that arrives is
 * appended to speechCraftList, and refreshAdapter then refills the adapter from that whole list.
 * pageIndex moves forward only after a full page, so a failed, refused or short response leaves
 * the next request on the same page.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.SpeechCraftAdapter;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchSpeechcraftActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener, RecyclerArrayAdapter.OnNoMoreListener {

    @BindView(R.id.speechcraft_recyclerView)
    EasyRecyclerView easyRecyclerView;
    @BindView(R.id.title_right_main_iv)
    ImageView searchIV;
    @BindView(R.id.tv_title)
    TextView titleTv;

    SpeechCraftAdapter adapter;
    /**
     * One-based number of the next page to request; the callbacks raise it by one only after a
     * page of exactly pageSize items.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Holds every item received so far across pages; it is created in initViews, so the response
     * callbacks that add to it rely on initViews having run first.
     */
    List<SpeechCraft> speechCraftList;
    /**
     * Stays null when the Intent has no extras; null and "" both select the unfiltered list.
     */
    String searchContent = null;

    /**
     * onMoreShow() and onMoreClick() both just call loadData(). pageIndex keeps its value, so
     * each call requests the page after the last full one.
     */
    @Override
    public void onMoreShow() {
        loadData();
    }

    @Override
    public void onMoreClick() {
        loadData();
    }

    @Override
    public void onNoMoreShow() {

    }

    @Override
    public void onRefresh() {
        // Only hides the pull-to-refresh indicator; the list, pageIndex and the adapter are left
        // as they are and nothing is reloaded.
        easyRecyclerView.setRefreshing(false);
    }

    @Override
    public void onNoMoreClick() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speechcraft;
    }

    @Override
    protected void initViews() {
        titleTv.setText("话术搜索结果");
        findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        easyRecyclerView.addItemDecoration(itemDecoration);

        // getExtras() returns null when the Intent was started without extras, hence the null
        // check.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            searchContent = bundle.getString("search_content");
        }
        // TextUtils.isEmpty is true for both null and "", so either case builds the adapter
        // without search text.
        if(!TextUtils.isEmpty(searchContent)) {
            adapter = new SpeechCraftAdapter(this, searchContent);
        } else {
            adapter = new SpeechCraftAdapter(this);
        }
        easyRecyclerView.setAdapterWithProgress(adapter);
        // Registering this activity as the OnMoreListener is what lets the more footer call
        // onMoreShow and onMoreClick, which fetch the next page.
        adapter.setMore(R.layout.view_more,this);
        adapter.setNoMore(R.layout.view_nomore,this);

        easyRecyclerView.setRefreshListener(this);
        speechCraftList = new ArrayList<>();
        adapter.setOnItemClickListener(new SpeechCraftAdapter.OnItemClickListener() {

        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    protected void loadData() {
        // searchContent is set only in initViews, so every call for the life of the activity takes
        // the same branch as the first one.
        if(!TextUtils.isEmpty(searchContent)) {
            searchSpeechCrafts();
        } else {
            loadSpeechCrafts();
        }
    }

    public void searchSpeechCrafts() {
        UserCodeApi.searchSpeechCrafts(pageIndex, pageSize, searchContent, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
                // Code 1 is the only code treated as success; any other code shows the server's
                // message and leaves the list and pageIndex as they were.
                if(userCodeJsonBean.getCode() == 1) {
                    if(userCodeJsonBean.getData() == null) {
                        // A null data object shows the error view without pausing the more footer.
                        easyRecyclerView.showError();
                    } else {
                        List<SpeechCraft> tempSpeechCraftList = userCodeJsonBean.getData().getSpeech_craft_list();
                        if(tempSpeechCraftList == null || tempSpeechCraftList.isEmpty()) {
                            adapter.pauseMore();
                            easyRecyclerView.showError();
                        } else {
                            // New items are appended before refreshAdapter so the adapter gets
                            // earlier pages as well as this one.
                            speechCraftList.addAll(tempSpeechCraftList);
                            refreshAdapter();
                            // A short page ends paging: 7 items with pageSize 10 calls adapter.pauseMore()
                            // and leaves pageIndex alone. Exactly 10 moves pageIndex from 1 to 2
                            // for the next call.
                            if(tempSpeechCraftList.size() < pageSize) {
                                adapter.pauseMore();
                            } else {
                                pageIndex++;
                            }
                        }
                    }
                } else {
                    MessageUtil.showToast(userCodeJsonBean.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // pageIndex is not changed on failure, so a later more event requests the same
                // page again.
                e.printStackTrace();
                MessageUtil.showToast("无法连接服务器");
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * An empty or null page, or no data at all, here calls adapter.stopMore(), whereas the search
     * path calls adapter.pauseMore() and easyRecyclerView.showError().
     */
    public void loadSpeechCrafts() {
        UserCodeApi.loadSpeechCrafts(pageIndex, pageSize, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
                if(userCodeJsonBean.getCode() == 1) {
                    // A null data object is folded into a null list so it takes the same stopMore
                    // branch as an empty list.
                    List<SpeechCraft> tempSpeechCraftList = userCodeJsonBean.getData() == null ? null : userCodeJsonBean.getData().getSpeech_craft_list();
                    if(tempSpeechCraftList == null || tempSpeechCraftList.isEmpty()){
                        adapter.stopMore();
                    } else {
                        speechCraftList.addAll(tempSpeechCraftList);
                        refreshAdapter();
                        if(tempSpeechCraftList.size() < pageSize) {
                            adapter.pauseMore();
                        } else {
                            pageIndex ++;
                        }
                    }
                } else {
                    MessageUtil.showToast(userCodeJsonBean.getMessage());
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                // Unlike the search path, the throwable is not printed here; only the toast is
                // shown.
                MessageUtil.showToast("网络请求出错");
            }

        });
    }

    /**
     * Clears the adapter and re-adds the full accumulated list, so after three full pages of 10
     * all 30 items are added again rather than only the newest 10.
     */
    public void refreshAdapter() {
        adapter.removeAll();
        adapter.addAll(speechCraftList);
        adapter.notifyDataSetChanged();
    }

}
