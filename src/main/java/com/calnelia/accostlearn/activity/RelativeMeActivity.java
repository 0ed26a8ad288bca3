/*
 * Shows a paged list of items in an EasyRecyclerView. initViews sets up the adapter and requests
 * page 1. The base class's onMoreShow hook requests each following page through the same loader. A
 * non-empty page is appended and advances pageNum. A short page, or an empty later page, stops the
 * load-more footer, and an empty first page shows the empty view. Listeners added through
 * addCleanupListener are called in onDestroy.
 */
package com.calnelia.accostlearn.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.RelativeMeAdapter;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ScreenUtil;

import java.io.EOFException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RelativeMeActivity extends BaseActivity {

    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;

    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyrecyclerView;

    @BindView(R.id.tv_title)
    TextView titleTV;

    RelativeMeAdapter adapter;

    /**
     * The next page to request. It only advances after a non-empty page arrives, so a failed or
     * empty request leaves it unchanged.
     */
    private int pageNum = 1;
    /**
     * This value is not sent to the server, because only page_num goes into the params. It is the
     * page size the code expects back and is used to detect the last page.
     */
    private int pageSize = 10;
    /**
     * Limits the retry after an EOFException to one per run of failures. A success resets it.
     */
    private boolean retriedAfterEof = false;
    /**
     * The set is created on the first registration. Because it is a set, adding the same listener
     * twice still gets it only one cleanup call.
     */
    private Set<Cleanable> cleanupListeners;

    public interface Cleanable {
        void cleanup();
    }

    /**
     * Register listener to be notified of cleanup.
     */
    public void addCleanupListener(Cleanable listener) {
        if (cleanupListeners == null) {
            cleanupListeners = new HashSet<>();
        }
        cleanupListeners.add(listener);
    }

    @Override
    public void onMoreShow() {
        // Which page this loads depends only on pageNum, so a call made before the previous
        // response arrives requests the same page again.
        loadRelativeMeList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relative_me;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(llm);

        adapter = new RelativeMeAdapter(this);
        mEasyrecyclerView.setAdapter(adapter);
        addDividerDecoration(mEasyrecyclerView);
        setupRecyclerView(mEasyrecyclerView);

        // Loads page 1. onMoreShow fetches each page after that.
        loadRelativeMeList();
        titleTV.setText("与我相关");
        titleBarLeftBack.setVisibility(View.VISIBLE);
    }

    public void loadRelativeMeList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_num", pageNum);

        UserCodeApi.getRelatives(params, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {

            @Override
            public void onSuccess(UserCodeJsonBean resultJSONBean) {
                // Resetting this on any response lets a later EOFException retry again.
                retriedAfterEof = false;
                // Any code other than 1 shows the server's message. Code 1 with no data changes
                // nothing.
                if (resultJSONBean.getCode() == 1) {
                    if (resultJSONBean.getData() != null) {
                        List list = resultJSONBean.getData().getRelative_me_list();
                        if (!ScreenUtil.isListEmpty(list)) {
                            adapter.addAll(list);
                            adapter.notifyDataSetChanged();

                            // For example, 10 items on page 2 are appended and pageNum becomes 3
                            // with more still allowed. With 7 items they are appended, pageNum
                            // becomes 3 and load-more stops.
                            if (list.size() < pageSize) {
                                adapter.stopMore();
                            }

                            pageNum += 1;

                        } else {
                            // An empty first page means there is nothing at all to show. An empty
                            // later page only ends paging, and the pages already loaded stay
                            // visible.
                            if (pageNum == 1) {
                                mEasyrecyclerView.showEmpty();
                            } else {

                                adapter.stopMore();
                            }
                        }
                    }
                } else {
                    MessageUtil.showToast(resultJSONBean.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // Only an EOFException triggers another request, with the same pageNum, once until
                // an answer arrives. Other failures are left to the base callback.
                if (t instanceof EOFException && !retriedAfterEof) {
                    retriedAfterEof = true;
                    // 连接意外结束时重新请求
                    loadRelativeMeList();
                }
            }

        });
    }

    @OnClick(R.id.title_bar_left_back)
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
        // The set stays null if no listener was ever added. Null entries are skipped.
        if (cleanupListeners != null) {
            for (Cleanable listener : cleanupListeners) {
                if (listener != null)
                    listener.cleanup();
            }
        }

    }
}
