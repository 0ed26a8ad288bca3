/*
 * Shows a paged list of recommended articles, starting from a locally cached copy and then
 * replacing it with server data. loadData creates the adapter, and loadCache reads the cached list
 * in the background and adds each item. When that read completes, loadCache sets the click handler
 * and starts a fresh load. loadArticles sends the current page and a fresh flag to the server:
 * fresh results go to the top, other results are appended and may advance page, and results
 * received while page is 1 are written back to the cache. The loading flag blocks overlapping
 * requests, and articles passed to onItemAdded either start a fresh load or go straight to the
 * top.
 */
package com.calnelia.accostlearn.presenter.list;

import android.app.Activity;
import android.content.Intent;

import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.adapter.ArticleAdapter;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.UserDataJsonBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.page.BaseRecyclerPage;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.ScreenUtil;

import io.reactivex.ObservableEmitter;

import java.io.EOFException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListPresenter  extends BaseRecyclerPage{
    /**
     * Sent as page_num. It grows only after a non-fresh response with items whose is_fresh is
     * false. Example: one such response moves it from 1 to 2, and after that no response is cached
     * any more.
     */
    private int page = 1;
    /**
     * True only while the items on screen came from the local cache. The first non-empty server
     * response runs articleAdapter.clear() once and clears this flag.
     */
    private boolean cacheLoaded = false;
    /**
     * Set before each request and cleared first in both callbacks. While it is set, loadArticles
     * sends nothing and only inserts the given article.
     */
    boolean loading = false;

    ArticleAdapter articleAdapter;

    public ArticleListPresenter(Activity activity) {
        super(activity);
    }

    /**
     * Runs off the calling thread and writes under the same key that loadCache reads. Each write
     * replaces the whole stored list with one response batch.
     */
    private void cacheArticles(final List<Article> articles) {
        RxUtil.runInBackground(() ->KeyValueDBService.putListData("article_cache_ss", articles));
    }

    private void loadCache() {
        loadStarted = true;
        RxUtil.subscribeOnBackground(new RxUtil.RxCallback<Article>() {

            @Override
            public void onNext(Article article) {
                if (article != null) {
                    addItem(article);
                }
            }

            @Override
            public void onComplete() {
                // The click listener is attached only after the cached items are added. onRefresh
                // then shows the spinner and asks for fresh data while the cache stays visible.
                createRecyclerView();
                loadStarted = true;
                onRefresh();
            }

            @Override
            public void subscribe(ObservableEmitter<Article> emitter) {
                // onComplete is emitted even for a missing or empty cache, so the refresh in
                // onComplete still starts on a first run.
                List<Article> articles;
                articles =KeyValueDBService.getListData("article_cache_ss", Article.class);
                if (ScreenUtil.isListNotEmpty(articles)) {
                    // Set only when the cache actually had items, so an empty cache never triggers
                    // the clear() call on the first response.
                    cacheLoaded = true;
                    for (Article article : articles) {
                        emitter.onNext(article);
                    }
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * With fresh true, newest items are requested and put at the top. With fresh false, the next
     * page is appended. A non-null article is inserted at the top after the response, whether it
     * succeeded or failed, or at once while another load is running.
     */
    public void loadArticles(final Article article, final boolean fresh) {
        // A second call while a request is pending is dropped, but its article is still shown at
        // once rather than lost.
        if (loading) {
            MessageUtil.showToast("正在加载中。。。。");
            insertItemAtTop(article);
            return;
        }
        loading = true;
        Map<String, Object> param = new HashMap<>(2);
        param.put("fresh", fresh);
        param.put("page_num", page);
        UserCodeApi.getRecommendedArticles(param, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {

            @Override
            public void onSuccess(UserCodeJsonBean result) {
                loading = false;
                if (result.getCode() == 1) {
                    UserDataJsonBean data = result.getData();
                    // A null data object and a null list are both handled like an empty list.
                    List<Article> articles = data == null ? null : data.getArticle_list();
                    if (articles == null || articles.isEmpty()) {
                        MessageUtil.showToast("暂无内容更新");
                        if (fresh) {
                            recyclerView.setRefreshing(false);
                            if (articleAdapter.getCount() == 0) { //列表为空时自动加载下一页
                                loadArticles(null, false);
                            }
                        } else {
                            articleAdapter.stopMore();
                        }
                    } else {
                        if (cacheLoaded) {
                            articleAdapter.clear();
                            cacheLoaded = false;
                        }
                        // A fresh batch is put above the current items and re-enables load-more,
                        // which an earlier empty or failed page may have stopped. Other batches
                        // are appended at the bottom.
                        if (fresh) {
                            insertItemsAtTop(articles);
                            recyclerView.setRefreshing(false);
                            articleAdapter.resumeMore();
                        } else {
                            if (!data.getIs_fresh()) {
                                page++;
                            }
                            addItems(articles);
                        }
                        // Only results received while page is still 1 are cached, so appended
                        // pages never overwrite the stored first page.
                        if (page == 1) {
                            cacheArticles(articles);
                        }
                    }
                } else {
                    // Any code other than 1 counts as an error: the server message is shown, and
                    // both the spinner and load-more are stopped.
                    MessageUtil.showToast(result.getMessage());
                    recyclerView.setRefreshing(false);
                    articleAdapter.stopMore();
                }
                // The pending article is inserted after the response items, so it ends up at the
                // very top.
                if (article != null) {
                    insertItemAtTop(article);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                loading = false;
                super.onFailure(e);
                // An EOFException retries at once with a fresh load; loading was cleared above, so
                // the retry is not blocked. Other errors reset refreshStarted, so the next added
                // article starts a new load.
                if (e instanceof EOFException) {
                    refreshData();
                } else {
                    refreshStarted = false;
                }
                if (article != null) {
                    insertItemAtTop(article);
                }
                // 加载失败,取消 上拉刷新 和 下拉加载
                if (fresh) {
                    recyclerView.setRefreshing(false);
                } else {
                    articleAdapter.stopMore();
                }
            }
        });
    }

    @Override
    public void onItemAdded(Object object) {
        if (object instanceof Article) {
            if (!refreshStarted) {
                refreshStarted = true;
                loadArticles((Article) object,true);
            } else {
                insertItemAtTop(object);
            }
        }
    }

    @Override
    public void onRefresh() {
        recyclerView.setRefreshing(true);
        loadArticles(null, true);
    }

    @Override
    public void onMoreShow() {
        loadArticles(null, false);
    }


    @Override
    public void loadData() {
        // The adapter is created here, before loadCache, because every callback above dereferences
        // articleAdapter.
        recyclerView.setAdapterWithProgress(articleAdapter = new ArticleAdapter(activity));
        setupAdapter(articleAdapter);
        loadCache();
    }

    @Override
    public void refreshData() {
        recyclerView.setRefreshing(true);
        loadArticles(null, true);
    }

    public void createRecyclerView() {
        // The tapped article is taken from the adapter by position, marked with table type 6, and
        // handed to the content screen through ObjectCache under "article" instead of through the
        // intent.
        articleAdapter.setOnItemClickListener(position -> {
            Article article = articleAdapter.getAllData().get(position);
            article.setTableType(6);
            ObjectCache.put("article", article);
            activity.startActivity(new Intent(activity, ArticleContentActivity.class));
        });
    }
}
