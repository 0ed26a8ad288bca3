/*
 * Shows a paged three-column grid of books under a header that holds three category entries and a
 * horizontal strip of recently opened books. loadBooks fetches a page from TitleRequests, appends
 * it to bookAdapter and advances page, and the adapter's load-more listener calls loadBooks again.
 * Tapping a header book posts it on EventBus. saveLocalScan, registered in initViews and
 * unregistered in finish, writes that book to the history database on a background thread and
 * replaces the strip with the stored history. Books are handed to the next screens through
 * ObjectCache keys rather than intent extras.
 */
package com.calnelia.accostlearn.activity.holdgirl;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.HoldGirlBookHeaderAdapter;
import com.calnelia.accostlearn.adapter.HolderGirlBookAdapter;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.greendao.entity.HoldGirlBookHistory;
import com.calnelia.accostlearn.greendao.service.HoldGirlBookHistoryDBService;
import com.calnelia.accostlearn.service.web.listener.ResultCallback;
import com.calnelia.accostlearn.service.web.request.TitleRequests;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.DisplayUtils;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.view.loadmore.CustomLoadMoreView;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HoldGirlBookActivity extends BaseActivity {
    /**
     * A page with fewer books than this is treated as the last one, which stops further load-more
     * calls.
     */
    private final int pageSize = 12;

    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    HolderGirlBookAdapter bookAdapter;
    /**
     * Next page to request. It starts at 1 and rises only after a non-empty result, so it stays
     * unchanged after an empty result or a failure.
     */
    private int page = 1;

    /**
     * Maps each history row to a book with its id, cover URL and type. The name saved in history
     * is not carried over, and an empty input gives an empty list.
     */
    private List<HoldGirlBook> toBookList(List<HoldGirlBookHistory> list) {
        List<HoldGirlBook> books = new ArrayList<>(list.size());
        for (HoldGirlBookHistory item : list) {
            books.add(new HoldGirlBook(item.getHoldGirlBookId(), item.getCoverUrl(), item.getBookType()));
        }
        return books;
    }

    /**
     * Each load-more event requests the next page through loadBooks. The listener is attached to
     * mRecyclerView, so bookAdapter must already be bound to it.
     */
    private final void initLoadMore() {
        bookAdapter.setOnLoadMoreListener(() -> {
            loadBooks();
        }, mRecyclerView);
    }

    /**
     * Builds the view placed above the grid. The three rows open the category screen with codes 1,
     * 2 and 3, which HoldGirlBookClassificationActivity reads as free, VIP and shelf. This method
     * also creates headerAdapter, which saveLocalScan uses later.
     */
    private View createHeaderView() {
        View headerView = View.inflate(this, R.layout.header_hold_girl_book, null);
        headerView.findViewById(R.id.free_ll).setOnClickListener(v -> openClassification(1));
        headerView.findViewById(R.id.vip_ll).setOnClickListener(v -> openClassification(2));
        headerView.findViewById(R.id.user_ll).setOnClickListener(v -> openClassification(3));
        RecyclerView headerRecyclerview = headerView.findViewById(R.id.header_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // horizontal orientation
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecyclerview.setLayoutManager(layoutManager);

        headerAdapter = new HoldGirlBookHeaderAdapter();
        headerAdapter.bindToRecyclerView(headerRecyclerview);
        // Posting the book lets saveLocalScan add it to history and refresh this strip. The book
        // type then picks the reader: 2 opens the chapter directory, 3 opens an epub web page, and
        // any other value opens a plain web page.
        headerAdapter.setOnItemClickListener((adapter, view, position) -> {
            HoldGirlBook book = (HoldGirlBook) adapter.getItem(position);
            ObjectCache.put("hold_girl_book", book);
            EventBus.getDefault().post(book);

            // Only the final else branch appends to this builder; the other two branches ignore
            // it.
            StringBuilder stringBuilder = new StringBuilder(20).append(UrlConfig.BaseUrl);
            if (book.getBook_type() == 2) {
                ObjectCache.put("hold_girl_book_txt", book);
                Intent intent = new Intent(this, HoldGirlBookDirectoryActivity.class);
                startActivity(intent);
            } else if (book.getBook_type() == 3) {
                // Example: id 42 gives BaseUrl followed by "/book/reading/42?book=epub".
                String epubUrl = UrlConfig.BaseUrl + "/book/reading/" + book.getId() + "?book=epub";
                MiddleWebContent middleWebContent = new MiddleWebContent(true, epubUrl, "");
                middleWebContent.setCanShareUrl(true);
                ObjectCache.put("web_content_middle", middleWebContent);
                Intent intent = new Intent(this, WebContentActivity.class);
                startActivity(intent);
            } else {
                // Example: id 42 gives BaseUrl followed by "book/reading/42".
                stringBuilder.append("book/reading").append("/").append(book.getId());
                MiddleWebContent middleWebContent = new MiddleWebContent(true, stringBuilder.toString(), "");
                middleWebContent.setCanShareUrl(true);
                ObjectCache.put("web_content_middle", middleWebContent);
                Intent intent = new Intent(this, WebContentActivity.class);
                startActivity(intent);
            }
        });
        //最近减查看
        RxUtil.subscribeOnBackground(new RxUtil.RxCallback<HoldGirlBook>() {
            @Override
            public void subscribe(ObservableEmitter<HoldGirlBook> e) {
                List<HoldGirlBookHistory> historyList = HoldGirlBookHistoryDBService.list();
                if (ScreenUtil.isListNotEmpty(historyList)) {
                    for (HoldGirlBook book : toBookList(historyList)) {
                        e.onNext(book);
                    }
                }
            }

            @Override
            public void onNext(HoldGirlBook item) {
                headerAdapter.addData(item);
            }
        });
        return headerView;
    }

    /**
     * Adapter for the recent-books strip. It stays null until createHeaderView runs from
     * initViews.
     */
    HoldGirlBookHeaderAdapter headerAdapter;

    /**
     * The code travels in the "classification" extra. The category screen loads nothing for 0 or
     * any code other than 1, 2 or 3.
     */
    public void openClassification(int classification) {
        Intent intent = new Intent(this, HoldGirlBookClassificationActivity.class);
        intent.putExtra("classification", classification);
        startActivity(intent);
    }

    /**
     * Unregisters from EventBus after the parent finish runs, pairing with the registration in
     * initViews.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hold_girl_book;
    }

    @Override
    protected void initViews() {
        // Registration has to happen before any header tap so that saveLocalScan receives the
        // posted books.
        EventBus.getDefault().register(this);
        titleBarLeftBack.setVisibility(View.VISIBLE);

        findViewById(R.id.search_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.title_search_bar_left_back).setVisibility(View.VISIBLE);
        findViewById(R.id.conversation_change).setVisibility(View.GONE);
        ((AppCompatEditText) findViewById(R.id.conversation_search_et)).setHint("书籍搜索");

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // RecyclerView asks for offsets for every child, so the header also gets the 8dp bottom
        // gap.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DisplayUtils.dp2px(8.0F);
            }
        });

        bookAdapter = new HolderGirlBookAdapter();
        bookAdapter.bindToRecyclerView(mRecyclerView);

        bookAdapter.addHeaderView(createHeaderView());
        bookAdapter.setLoadMoreView(new CustomLoadMoreView());
        initLoadMore();
        bookAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped book reaches HoldGirlBookIntroduceActivity through ObjectCache under this
            // key, not through the intent.
            HoldGirlBook holdGirlBook = bookAdapter.getData().get(position);
            ObjectCache.put("hold_girl_book_introduce_activity", holdGirlBook);
            Intent intent = new Intent(this, HoldGirlBookIntroduceActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        loadBooks();
    }

    /**
     * Requests the current page. With pageSize 12: a page of 12 books is appended, page goes from
     * 1 to 2, and loading can continue. A page of 5 books is appended, page still goes to 2, and
     * loadMoreEnd(false) stops loading. An empty list only stops loading. No failure handler is
     * overridden here.
     */
    public void loadBooks() {
        TitleRequests.fetchBooks(page, new ResultCallback<List<HoldGirlBook>>() {

            @Override
            public void onSuccess(List<HoldGirlBook> books) {
                if (!books.isEmpty()) {
                    bookAdapter.addData(books);
                    page++;
                    if (books.size() < pageSize) {
                        bookAdapter.loadMoreEnd(false);
                    } else {
                        bookAdapter.loadMoreComplete();
                    }
                } else {
                    bookAdapter.loadMoreEnd(false);
                }
            }
        });
    }

    /**
     * Back closes the screen and tapping the search field opens the search screen. Any other id
     * only shows a debug toast.
     */
    @OnClick({R.id.title_bar_left_back, R.id.conversation_search_et})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.conversation_search_et:
                Intent intent = new Intent(this, HoldGirlBookSearchActivity.class);
                startActivity(intent);
                break;
            default:
                MessageUtil.showDebugToast("点击事件Id失效");
                break;
        }
    }

    /**
     * Runs on the main thread. The database write and re-read run on a background thread, and then
     * the whole strip is replaced with the stored history instead of only the new book being
     * added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveLocalScan(HoldGirlBook book) {
        LogUtil.log("接收到书籍对象1:" + new Gson().toJson(book));
        RxUtil.subscribeOnBackground(new RxUtil.RxCallback<List<HoldGirlBook>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HoldGirlBook>> e) {
                HoldGirlBookHistory history = new HoldGirlBookHistory();
                history.setHoldGirlBookId(book.getId());
                history.setCoverUrl(book.getCover_url());
                history.setBookType(book.getBook_type());
                history.setName(book.getName());
                HoldGirlBookHistoryDBService.put(history);
                // Reads back the full history so the strip shows what the database holds after the
                // put.
                List<HoldGirlBookHistory> historyList = HoldGirlBookHistoryDBService.list();
                if (ScreenUtil.isListNotEmpty(historyList)) {
                    e.onNext(toBookList(historyList));
                } else {
                    LogUtil.log("空浏览历史记录");
                }
            }

            @Override
            public void onNext(List<HoldGirlBook> books) {
                if (ScreenUtil.isListNotEmpty(books)) {
                    headerAdapter.setNewData(books);
                }
            }
        });
    }

}
