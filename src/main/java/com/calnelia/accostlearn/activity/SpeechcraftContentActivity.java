/*
 * Shows a paged speech-craft list from one of three sources chosen in initData: the category title
 * cached in ObjectCache under "speechcraft_title2", the "search_content" keyword from the intent
 * extras, or the user collection. Search and collection requests use pageSize and advance page
 * only on a full page. The category path advances page on any non-empty page unless the response
 * is marked fresh, caches page 1 in KeyValueDBService, and can prepend rows when called as a
 * refresh. The load-more footer calls initData again for the next page.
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
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.SpeechCraftAdapter;
import com.calnelia.accostlearn.bean.SpeechcraftTitle2;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.UserDataJsonBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechcraftContentActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnMoreListener,
    com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnNoMoreListener {

  @BindView(R.id.title_bar_title) TextView titleTv;
  @BindView(R.id.easyrecyclerView) EasyRecyclerView easyRecyclerView;
  @BindView(R.id.search_tv) ImageView searchIV;
  /**
   * Next page to request, starting at 1, shared by all three loaders.
   */
  int page = 1;
  int pageSize = 10;
  String keyword = null;
  boolean headerShown = false;
  SpeechCraftAdapter adapter;
  /**
   * When non-null it selects the category path in initData. It is read once, in initViews.
   */
  SpeechcraftTitle2 speechcraftTitle;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_speechcraft;
  }

  @Override
  protected void initViews() {
    // A cached title wins over any keyword. Without one, the header reads "话术搜索结果".
    speechcraftTitle = (SpeechcraftTitle2) ObjectCache.get("speechcraft_title2");
    if (speechcraftTitle != null) {
      titleTv.setText(speechcraftTitle.getTitle());
    } else {
      titleTv.setText("话术搜索结果");
    }
    findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    easyRecyclerView.setLayoutManager(layoutManager);
    easyRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      keyword = bundle.getString("search_content");
    }
    // The adapter constructor that takes a keyword is used only when the extra holds non-empty
    // text.
    if (!TextUtils.isEmpty(keyword)) {
      adapter = new SpeechCraftAdapter(this, keyword);
    } else {
      adapter = new SpeechCraftAdapter(this);
    }
    easyRecyclerView.setAdapterWithProgress(adapter);
    // This activity is the load-more and no-more listener, so footer events arrive in onMoreShow,
    // onMoreClick and the empty no-more callbacks.
    adapter.setMore(R.layout.view_more, this);
    adapter.setNoMore(R.layout.view_nomore, this);
    easyRecyclerView.setRefreshListener(this);
    adapter.setSpeechCraftListener(new SpeechcraftItemListener(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onMoreClick() {
    // Tapping the load-more footer requests the current page again.
    initData();
  }

  @Override
  public void onNoMoreShow() {
  }

  @Override
  public void onRefresh() {
    easyRecyclerView.setRefreshing(false);
  }

  @Override
  public void onNoMoreClick() {
  }

  @Override
  protected void initData() {
    // Order of precedence is cached title, then keyword, then the collection. All three use the
    // current page.
    if (speechcraftTitle != null) {
      requestContent(false);
    } else if (!TextUtils.isEmpty(keyword)) {
      loadSearchResults();
    } else {
      loadDefaultContent();
    }
  }

  @OnClick({
      R.id.title_bar_left_back
  }) public void onClick(View view) {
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

  // 加载更多回调
  @Override
  public void onMoreShow() {
    initData();
  }

  public void loadDefaultContent() {
    UserCodeApi.loadUserCollection(page, pageSize, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
      @Override
      public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
        if (userCodeJsonBean.getCode() == 1) {
          UserDataJsonBean dataJsonBean = userCodeJsonBean.getData();
          // Null data is treated like an empty list: load-more stops and no empty view is shown.
          List list = dataJsonBean == null ? null : dataJsonBean.getSpeech_craft_list();
          if (list == null || list.isEmpty()) {
            adapter.stopMore();
          } else {
            setRecyclerData(easyRecyclerView, list);
            // For example, 10 rows with pageSize 10 advance page, while 4 rows stop load-more.
            if (list.size() < pageSize) {
              adapter.stopMore();
            } else {
              page++;
            }
          }
        } else {
          MessageUtil.showToast(userCodeJsonBean.getMessage());
        }
      }

      @Override
      public void onFailure(Throwable throwable) {
        MessageUtil.showToast("网络请求出错");
      }
    });
  }

  public void loadSearchResults() {
    UserCodeApi.searchSpeechCrafts(page, pageSize, keyword,
        new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
          @Override
          public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
            if (userCodeJsonBean.getCode() == 1) {
              UserDataJsonBean dataJsonBean = userCodeJsonBean.getData();
              //一页也没 获取到数据
              if (userCodeJsonBean.getData() == null) {
                easyRecyclerView.showEmpty();
              } else {
                List list = dataJsonBean.getSpeech_craft_list();
                if (list == null || list.isEmpty()) {
                  adapter.stopMore();
                  easyRecyclerView.showEmpty();
                } else {
                  setRecyclerData(easyRecyclerView, list);
                  if (list.size() < pageSize) {
                    adapter.stopMore();
                  } else {
                    page++;
                  }
                }
              }
            } else {
              MessageUtil.showToast(userCodeJsonBean.getMessage());
            }
          }

          @Override
          public void onFailure(Throwable throwable) {
            throwable.printStackTrace();
            MessageUtil.showToast("无法连接服务器");
            // page is unchanged on failure, so a retry asks for the same page.
            easyRecyclerView.setErrorView(R.layout.view_error);
          }
        });
  }

  /**
   * 根据话术标签 获取话术列表
   */
  private void requestContent(final boolean refresh) {
    // Falls back to a title with id 1 when none is cached. Every caller shown checks
    // speechcraftTitle before calling.
    if (speechcraftTitle == null) {
      speechcraftTitle = new SpeechcraftTitle2();
      speechcraftTitle.setId(1);
    }
    // The request sends title2_id, page_num and fresh. No page size is sent.
    Map<String, Object> params = new HashMap<>(4);
    params.put("title2_id", speechcraftTitle.getId());
    params.put("page_num", page);
    params.put("fresh", refresh);
    UserCodeApi.getSpeechCraftContent(params, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
      @Override
      public void onFinally() {
        // Runs when the request fails, online or offline; a success doesn't call it.
        easyRecyclerView.setErrorView(R.layout.view_error);
      }

      @Override
      public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
        // Any code other than 1 shows the message and stops load-more.
        if (userCodeJsonBean.getCode() == 1) {
          handleContentResponse(userCodeJsonBean, refresh);
        } else {
          MessageUtil.showToast(userCodeJsonBean.getMessage());
          adapter.stopMore();
        }
      }
    });
  }

  /**
   * With non-empty rows, page 1 is saved under "speechcraft_" plus the title id, for example id 12
   * gives "speechcraft_12", or under "speechcraft_type" when there is no title. A refresh prepends
   * the rows and re-enables load-more, and a normal load appends them. An empty result stops the
   * refresh spinner and reloads without refresh if nothing is listed, or stops load-more on a
   * normal load.
   */
  private void handleContentResponse(UserCodeJsonBean userCodeJsonBean, boolean refresh) {
    UserDataJsonBean dataJsonBean = userCodeJsonBean.getData();
    List list = null;
    if (dataJsonBean != null) {
      list = dataJsonBean.getSpeech_craft_list();
    }
    //数据列表不空
    if (ScreenUtil.isListNotEmpty(list)) {
      if (headerShown) {
        adapter.clear();
        headerShown = false;
      }
      //保存第一页到数据库
      if (page == 1) {
        if (speechcraftTitle == null) {
          KeyValueDBService.putListData("speechcraft_type", list);
        } else {
          KeyValueDBService.putListData("speechcraft_" + speechcraftTitle.getId(), list);
        }
      }
      // 刷新控件
      if (refresh) {
        prependData(easyRecyclerView, list);
        easyRecyclerView.setRefreshing(false);
        adapter.resumeMore();
      } else {
        //如果是刷新数据，则页数始终是1，
        if (!dataJsonBean.getIs_fresh()) {
          // dataJsonBean is non-null here because the non-empty list was read from it.
          page++;
        }
        setRecyclerData(easyRecyclerView, list);
      }
    } else {
      // 刷新控件 数据为空
      if (refresh) {
        MessageUtil.showToast("暂无内容更新");
        easyRecyclerView.setRefreshing(false);
        if (adapter.getCount() == 0) {
          if (adapter.getCount() == 0) {
            if (speechcraftTitle != null) {
              // After an empty refresh that leaves the list empty, the current page is fetched
              // again as a normal load.
              requestContent(false);
            }
          }
        }
      } else {
        MessageUtil.showToast("没有更多了");
        adapter.stopMore();
      }
    }
    //最后 判断数据列表更新后还是空的话，显示空白页
    if (adapter.getAllData().isEmpty()) {
      easyRecyclerView.showEmpty();
    }
  }
}
