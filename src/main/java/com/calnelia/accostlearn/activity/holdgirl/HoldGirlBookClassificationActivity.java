/*
 * Lists one category of books in a three-column grid, chosen by the "classification" extra: 1 for
 * free, 2 for VIP, 3 for shelf. initData reads that code, sets the title and requests the current
 * page. The load-more listener calls initData again, so every later page repeats the same lookup.
 * Each request passes its result to appendBooks, which appends the books, advances page and tells
 * the adapter whether more remain.
 */
package com.calnelia.accostlearn.activity.holdgirl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.HolderGirlBookAdapter;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.service.web.api.HoldGirlBookApi;
import com.calnelia.accostlearn.service.web.listener.ResultCallback;
import com.calnelia.accostlearn.service.web.request.TitleRequests;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebMap;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.view.loadmore.CustomLoadMoreView;

import java.util.List;

public class HoldGirlBookClassificationActivity extends BaseActivity {
    /**
     * Sent as the page size in the shelf request, and used as the cutoff that marks the last page.
     */
    private final int pageSize = 12;
    /**
     * Next page to fetch, shared by all three loaders. It changes only in appendBooks, and only on
     * a non-empty result.
     */
    private int page = 1;
    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    HolderGirlBookAdapter bookAdapter;

    /**
     * Example: 12 books are appended, page goes from 1 to 2, and loadMoreComplete is called. 7
     * books are appended, page still advances, and loadMoreEnd is called. An empty list only calls
     * loadMoreEnd.
     */
    private final void appendBooks(List<HoldGirlBook> books) {
        if (ScreenUtil.isListNotEmpty(books)) {
            bookAdapter.addData(books);
            page++;
            if (books.size() < pageSize) {
                bookAdapter.loadMoreEnd();
            } else {
                bookAdapter.loadMoreComplete();
            }
        } else {
            bookAdapter.loadMoreEnd();
        }
    }

    /**
     * Uses initData as the next-page loader. This works because appendBooks has already advanced
     * page.
     */
    private final void initLoadMore() {
        bookAdapter.setOnLoadMoreListener(() -> {
            initData();
        }, mRecyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hold_girl_book_classification;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);

        bookAdapter = new HolderGirlBookAdapter();
        bookAdapter.bindToRecyclerView(mRecyclerView);

        bookAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passes the tapped book to the introduce screen through ObjectCache instead of intent
        // extras.
        bookAdapter.setOnItemClickListener((adapter, view, position) -> {
            HoldGirlBook holdGirlBook = bookAdapter.getData().get(position);
            ObjectCache.put("hold_girl_book_introduce_activity", holdGirlBook);
            Intent intent = new Intent(this, HoldGirlBookIntroduceActivity.class);
            startActivity(intent);
        });
        // Called after the adapter is bound to mRecyclerView, which the listener is registered
        // against.
        initLoadMore();
    }

    @Override
    protected void initData() {
        // A missing bundle or key falls back to 0. That hits the default branch, so no request is
        // made and the title is left unchanged.
        Bundle bundle = getIntent().getExtras();
        int classification = (bundle != null) ? bundle.getInt("classification", 0) : 0;
        switch (classification) {
            case 1:
                loadFreeBooks();
                tvTitle.setText("免费书籍");
                break;
            case 2:
                loadVipBooks();
                tvTitle.setText("VIP书籍");
                break;
            case 3:
                tvTitle.setText("书架");
                loadLikeBooks();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.title_bar_left_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            default:
                MessageUtil.showDebugToast("点击事件Id失效");
                break;
        }
    }

    /**
     * Shelf books come from the generic fetchUrl endpoint with an explicit page size and page
     * number. Unlike the other two loaders, it adds no failure handler.
     */
    private void loadLikeBooks() {
        WebMap webMap = new WebMap();
        webMap.setPageSize(pageSize);
        webMap.setPageNum(page);
        WebRequests
            .createService(HoldGirlBookApi.class)
            .fetchUrl("hold_girl_book_like/like", webMap).subscribe(
            new ResultSubscriber<List<HoldGirlBook>>() {
                @Override
                public void onSuccess(List<HoldGirlBook> books) {
                    appendBooks(books);
                }
            });
    }

    /**
     * On failure, passes the error and bookAdapter to the callback's onLoadMoreFailure, and page
     * stays unchanged.
     */
    private void loadVipBooks() {
        TitleRequests.fetchVipBooks(page, new ResultCallback<List<HoldGirlBook>>() {
            @Override
            public void onFailure(Throwable t) {
                super.onLoadMoreFailure(t, bookAdapter);
            }

            @Override
            public void onSuccess(List<HoldGirlBook> books) {
                appendBooks(books);
            }
        });
    }

    /**
     * Same flow as loadVipBooks, but requests free books.
     */
    private void loadFreeBooks() {
        TitleRequests.fetchFreeBooks(page, new ResultCallback<List<HoldGirlBook>>() {
            @Override
            public void onFailure(Throwable t) {
                super.onLoadMoreFailure(t, bookAdapter);
            }

            @Override
            public void onSuccess(List<HoldGirlBook> books) {
                appendBooks(books);
            }
        });
    }
}
