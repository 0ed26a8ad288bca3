/*
 * Shows a purchased picture book as a vertically scrolling list of page images, each built as the
 * book's online read URL plus "/<page>.jpg". The book object arrives through ObjectCache, and its
 * server-side details are refreshed by loadBookInfo before any paging starts. Pages then load in
 * blocks of ten, downward from the saved reading position through load-more and upward through
 * pull-to-refresh. pageNumber, pageOffset and topPage hold the paging state that both directions
 * share. Scrolling writes the first visible page back to the history database, and that is where
 * the next visit gets its starting offset.
 */
package com.calnelia.accostlearn.activity.holdgirl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.HoldGirlBookContentAdapter;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookContent;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookPriceRule;
import com.calnelia.accostlearn.greendao.service.HoldGirlBookHistoryDBService;
import com.calnelia.accostlearn.page.vip.VipPurchaseDialog;
import com.calnelia.accostlearn.service.web.api.HoldGirlBookApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.view.ZoomRecyclerView;
import com.calnelia.accostlearn.view.loadmore.BookLoadMoreView;
import com.xiaokun.dialogtiplib.dialog_tip.TipLoadDialog;

import org.apache.commons.lang3.StringUtils;

//具体的图片阅读类
public class HoldGirlBookContentActivity extends BaseActivity {
    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @BindView(R.id.recyclerview)
    ZoomRecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.notice_buy_ll)
    View noticeBuyLL;
    /**
     * Receives every page item both from the background emitter in loadPages and from the prepend
     * loop in loadPreviousPages.
     */
    HoldGirlBookContentAdapter adapter;
    HoldGirlBook book;
    /**
     * Stays false until book info has loaded, so load-more and pull-to-refresh do nothing before
     * the page count and read URL are known.
     */
    private boolean loaded = false;
    /**
     * Counts the ten-page blocks loaded downward, starting at 1. It is incremented after each
     * block is emitted, and the next block's first page is derived from it.
     */
    private int pageNumber = 1;
    /**
     * Holds the saved page that downward loading continues after. It is read from history and
     * reset to 0 when the book is not bought.
     */
    private int pageOffset = 0;
    /**
     * Holds the highest page not yet loaded above the list. It starts equal to pageOffset, so the
     * first upward load includes the saved page itself.
     */
    private int topPage = 0;

    /**
     * Drops the shared cache entry on every exit path, so a later open cannot pick up this book by
     * mistake.
     */
    @Override
    public void finish() {
        ObjectCache.remove("hold_girl_book");
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hold_girl_book_content;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        // The caller must put the book under this key before starting the activity, because no
        // other input is read.
        book = (HoldGirlBook) ObjectCache.get("hold_girl_book");
        if (book == null) {
            LogUtil.error("传入的撩书对象hold_girl_book为空");
            MessageUtil.showToast("请重新进入");
            finish();
        }
        else {
            pageOffset = HoldGirlBookHistoryDBService.getCurrentPage(book.getId());
            topPage = pageOffset;
            if (StringUtils.isNotEmpty(book.getName()))
                tvTitle.setText(book.getName());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            adapter = new HoldGirlBookContentAdapter();
            adapter.bindToRecyclerView(mRecyclerView);
            adapter.setLoadMoreView(new BookLoadMoreView());
            bindListeners();
            loadBookInfo();

        }


    }

    //绑定滚动条事件
    private void bindListeners() {
        // Appends the next block only after loadBookInfo has set loaded, since loadNextPage
        // depends on the page count.
        adapter.setOnLoadMoreListener(() -> {
            if (loaded) {
                loadNextPage();
            }
        }, mRecyclerView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (loaded)
                loadPreviousPages();
        });
        // On each scroll-state change, stores the page of the first visible item in the
        // background, so that getCurrentPage resumes there next time.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    final int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    RxUtil.runInBackground(() -> {
                        if (!adapter.getData().isEmpty()) {
                            HoldGirlBookHistoryDBService.updateCurrentPage(adapter.getData().get(position).getCurrentPage(),book.getId());

                        }
                    });
                    LogUtil.info(position);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    //从上面加载
    private void loadPreviousPages() {
        // Example: topPage 20 gives target 10, and pages 20 down to 10 are each inserted at index
        // 0, ending in order 10..20. If topPage is 0, the target is clamped to 1, the loop adds
        // nothing, and refresh is disabled.
        int targetPage = topPage - 10;
        if (targetPage < 1) {
            targetPage = 1;
            // Disables pull-to-refresh once page 1 is reached, so further refreshes cannot be
            // triggered.
            swipeRefreshLayout.setEnabled(false);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = topPage; i >= targetPage; i--) {
            builder.append(book.getOnline_read_url()).append("/")
                    .append(i).append(".jpg");
            adapter.addData(0, new HoldGirlBookContent(builder.toString(), i));
            builder.setLength(0);
        }
        swipeRefreshLayout.setRefreshing(false);
        // Moves the boundary just below the lowest page added. For example, target 10 leaves
        // topPage at 9 for the next refresh.
        topPage = targetPage - 1;
    }

    /**
     * 从下面加载
     */
    private void loadNextPage() {
        boolean isLast;
        int endPage = book.getPager_count();
        // Example: pageNumber 1, pageOffset 20 and 100 pages give blockEndPage 30, so pages 21..30
        // load and isLast is false. With 25 pages, endPage stays 25 and isLast is true.
        int blockEndPage = pageNumber * 10 + pageOffset;
        if (endPage > blockEndPage) {
            isLast = false;
            endPage = blockEndPage;
        } else
            isLast = true;
        loadPages(endPage, isLast);
    }

    private void loadPages(int endPage, boolean isLast) {
        RxUtil.subscribeOnBackground(io.reactivex.schedulers.Schedulers.newThread(), new RxUtil.RxCallback<HoldGirlBookContent>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<HoldGirlBookContent> emitter) {
                StringBuilder builder = new StringBuilder();
                // Continues right after the previous block. For example, pageNumber 2 with offset
                // 20 starts at 31.
                int beginIndex = (pageNumber - 1) * 10 + 1 + pageOffset;
                for (int i = beginIndex; i <= endPage; i++) {
                    builder.append(book.getOnline_read_url()).append("/")
                            .append(i).append(".jpg");//构建url;
                    emitter.onNext(new HoldGirlBookContent(builder.toString(), i));//将url封装到bean中
                    builder.setLength(0);//清空builder；
                }
                // Advances the block counter before completion, so the next load-more computes the
                // following range.
                pageNumber++;
                emitter.onComplete();
            }

            @Override
            public void onNext(HoldGirlBookContent data) {
                adapter.addData(data);

            }

            @Override
            public void onComplete() {
                // loadMoreEnd stops further load-more callbacks after the final page, while
                // loadMoreComplete re-arms them.
                if (isLast)
                    adapter.loadMoreEnd();
                else
                    adapter.loadMoreComplete();
            }
        });
    }

    private void dismissDialog(TipLoadDialog dialog) {
        if (dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 加载书籍信息
     */
    private void loadBookInfo() {
        TipLoadDialog dialog = MessageUtil.createTipDialog(this, "正在加载书籍");
        dialog.show();
        WebRequests.createService(HoldGirlBookApi.class)
                .scanBook(book.getId())
                .subscribe(new ResultSubscriber<HoldGirlBook>() {
                    @Override
                    public void onSuccess(HoldGirlBook response) {
                        // A book that is not bought shows the purchase notice and restarts reading
                        // from page 1, ignoring any saved history position.
                        boolean isBuy = response.isBuy();
                        if (!isBuy) {
                            noticeBuyLL.setVisibility(View.VISIBLE);
                            pageOffset = 0;
                            topPage = 0;
                        }
                        book.setBuy(isBuy);
                        book.setName(response.getName());
                        book.setIntegration(response.getIntegration());
                        book.setGold_num(response.getGold_num());
                        book.setPager_count(response.getPager_count());
                        book.setOnline_read_url(response.getOnline_read_url());
                        if (StringUtils.isNotEmpty(book.getName()))
                            tvTitle.setText(book.getName());
                        // Loads the first block directly, then sets loaded so that user-triggered
                        // paging is enabled only afterwards.
                        loadNextPage();
                        loaded = true;
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailureCode(WebData response) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }
                });
    }


    @OnClick({R.id.title_bar_left_back, R.id.start_buy_wwb})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.start_buy_wwb:
                startPurchase();
                break;
        }
    }

    private void startPurchase() {
        // A null price counts as 0 in the purchase dialog.
        int goldNum = book.getGold_num() == null ? 0 : book.getGold_num();
        int integrationNum = book.getIntegration() == null ? 0 : book.getIntegration();
        VipPurchaseDialog dialog = new VipPurchaseDialog();
        dialog.setBuilder(this);
        // Rule 1 shows only the integration price, 0 shows both integration and gold, and -1 shows
        // only gold. Any other value sets neither.
        short buy_status = HoldGirlBookPriceRule.getBuyTypeByRule(book.getRule());
        if (buy_status == 1) {
            dialog.setIntegrationCount(integrationNum);
        } else if (buy_status == 0) {
            dialog.setIntegrationCount(integrationNum);
            dialog.setGoldCount(goldNum);
        } else if (buy_status == -1) {
            dialog.setGoldCount(goldNum);
        }
        // The chosen buy type is passed straight to requestBuy, with a progress dialog that the
        // response callbacks dismiss.
        dialog.setListener(buyType -> {
            dialog.dismiss();
            TipLoadDialog tipDialog = MessageUtil.createTipDialog(this, "正在购买书籍");
            tipDialog.show();
            requestBuy(buyType, tipDialog);
        }).show();
    }

    private void requestBuy(int buyType, TipLoadDialog dialog) {
        String bookId = book == null ? "" : book.getId();
        if (StringUtils.isEmpty(book.getId())) {
            MessageUtil.showToast("购买书籍错误");
            LogUtil.info("书籍ID为空");
        }
        WebRequests.createService(HoldGirlBookApi.class).buyBook(bookId, buyType)
                .subscribe(new ResultSubscriber<HoldGirlBook>() {
                    @Override
                    public void onSuccess(HoldGirlBook response) {

                    }

                    @Override
                    public void onFailureCode(WebData data) {
                        MessageUtil.showToast(data.getMessage());
                        dismissDialog(dialog);
                    }

                    @Override
                    public void onAfterSuccess(WebData data) {
                        // Success hides the purchase notice, but the page list already loaded is
                        // left as it is.
                        dismissDialog(dialog);
                        MessageUtil.showToast("购买成功");
                        noticeBuyLL.setVisibility(View.GONE);
                    }
                });
    }
}
