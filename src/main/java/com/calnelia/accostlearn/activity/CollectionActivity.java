/*
 * Shows the user's collections in a paged list with load-more. initViews first fills the list from
 * the key-value cache. loadCollections then fetches one page from UserCodeApi; the first response
 * with data clears the cached rows and appends the fresh ones, and stops load-more on a short
 * page. Clicking a row opens an article or a feed screen depending on the collection type, and an
 * article is handed over through ObjectCache, which is cleared when that screen returns RESULT_OK.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.CollectionAdapter;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.Collection;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.ScreenUtil;

import java.util.List;

/**
 * description: 我的收藏列表
 */
public class CollectionActivity extends BaseActivity {
  @BindView(R.id.easyrecyclerView) EasyRecyclerView mEasyrecyclerView;
  CollectionAdapter adapter;
  @BindView(R.id.title_bar_left_back)
  View titleBarLeftBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  /**
   * page is compared with this to know whether a response belongs to the first request.
   */
  public final int firstPage = 1;
  /**
   * True while the adapter shows cached rows instead of server data.
   */
  private boolean hasCache = false;
  /**
   * Next page to request, starting at 1 and advanced only after a full page.
   */
  private int page = 1;
  private int pageSize = 10;
  @Override protected int getLayoutId() {
    return R.layout.activity_collection;
  }

  @Override protected void initViews() {
    LinearLayoutManager manager = new LinearLayoutManager(this);
    mEasyrecyclerView.setLayoutManager(manager);
    titleBarLeftBack.setVisibility(View.VISIBLE);
    adapter = new CollectionAdapter(this);
    mEasyrecyclerView.setAdapter(adapter);
    setupRecyclerViewWithRefresh(mEasyrecyclerView, false);
    adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position) {
        Collection item = adapter.getAllData().get(position);
        // Types 2 and 6 open the article screen with an Article built from the row under the
        // "article" key, type 4 opens the feed screen with feed_id, and other types do nothing.
        switch (item.getType()) {
          case 2:
          case 6: {
            Intent intent = new Intent(CollectionActivity.this, ArticleContentActivity.class);
            Article article = new Article();
            article.setId(item.getCollection_id());
            article.setTitle(item.getContent());
            article.setTableType(item.getType());
            ObjectCache.put("article", article);
            // Request code 1 is matched in onActivityResult, where the "article" cache entry is
            // removed.
            startActivityForResult(intent, 1);
            break;
          }
          case 4: {
            Intent intent = new Intent(CollectionActivity.this, FeedContentActivity.class);
            intent.putExtra("feed_id", item.getCollection_id());
            startActivity(intent);
            break;
          }
          default:
            break;
        }
      }
    });
    List<Collection> cachedList = KeyValueDBService.getListData("my_collection_list", Collection.class);
    if (!ScreenUtil.isListEmpty(cachedList)) {
      setRecyclerData(mEasyrecyclerView, cachedList);
      hasCache = true;
    }
  }

  @Override protected void initData() {
    loadCollections();
  }

  public void loadCollections() {
    UserCodeApi.getUserCollection(page, pageSize, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
      @Override public void onSuccess(UserCodeJsonBean data) {
        if (data.getCode() == 1) {
          if (data.getData() != null) {
            // drop the cached list once fresh data arrives
            if (hasCache) {
              adapter.clear();
              hasCache = false;
            }
            List<Collection> collectionList = data.getData().getCollection_list();
            if (!ScreenUtil.isListEmpty(collectionList)) {
              // Fewer than pageSize items marks the last page: 7 of 10 stops load-more, while 10
              // of 10 moves page from 1 to 2 for the next call.
              if (collectionList.size() < pageSize) {
                adapter.stopMore();
              } else {
                page++;
              }
              setRecyclerData(mEasyrecyclerView, collectionList);
              if (page == firstPage) {
                KeyValueDBService.putListData("my_collection_list", collectionList);
              }
            } else {
              // An empty reply shows the empty view only when nothing is listed yet on the first
              // page; otherwise it just ends load-more.
              if (page == firstPage && adapter.getAllData().size() == 0) {
                mEasyrecyclerView.showEmpty();
              } else {
                adapter.stopMore();
              }
            }
          }
        } else {
          // A code other than 1 only shows the server message, and the list is left as it is.
          MessageUtil.showToast(data.getMessage());
        }
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only on RESULT_OK is the cached article dropped.
    if (RESULT_OK == resultCode) {
      switch (requestCode) {
        case 1: {
          ObjectCache.remove("article");
          break;
        }
        default:
          break;
      }
    }
  }

  @OnClick({
      R.id.title_bar_left_back
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_bar_left_back:
        finish();
        break;
      default:
        break;
    }
  }
}
