/*
 * Runs a speech-craft keyword search screen. Typing in search_edit fetches suggestions into a
 * drop-down popup. A keyword can be submitted from the keyboard search action, the right-hand text
 * button, a suggestion or a history tag, and each route ends in search(). search() puts the
 * keyword at the front of the stored "speechcraft_list" history, caches it in ObjectCache, resets
 * paging and calls loadSearchResults, which fills the EasyRecyclerView page by page through the
 * shared page, pageSize and keyword fields. The button label also acts as state: "搜索" starts a
 * search and any other label closes the screen.
 */
package com.calnelia.accostlearn.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.SearchSuggestAdapter;
import com.calnelia.accostlearn.adapter.SpeechCraftAdapter;
import com.calnelia.accostlearn.adapter.TagAdapter;
import com.calnelia.accostlearn.base.MyApplication;
import com.calnelia.accostlearn.bean.SpeechcraftSearchSuggest;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.UserDataJsonBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.KeyboardUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.listener.TagClickListener;
import com.calnelia.accostlearn.view.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds views bound by id and the paging state shared by search() and loadSearchResults. The
 * history section and the results section are swapped by visibility on the first search.
 */
public class SpeechCraftSearchActivity extends BaseActivity {

  @BindView(R.id.search_edit)
  EditText search_edit;
  @BindView(R.id.flowTagLayout)
  FlowTagLayout flowTagLayout;
  @BindView(R.id.title_bar_search)
  View searchView;
  @BindView(R.id.search_tv)
  TextView searchTv;
  @BindView(R.id.clear_search_iv)
  ImageView clearIV;
  @BindView(R.id.hisotry_ry)
  View hisotryRY;
  @BindView(R.id.easyrecyclerView)
  EasyRecyclerView mEasyRecyclerView;

  @BindView(R.id.sa_content_rl)
  View saContentRL;
  @BindView(R.id.iv_delete)
  ImageView deleteIV;
  /**
   * Drop-down under the title-bar search area that lists suggestions. It is built once in
   * setupSearchPopup and opened from the text watcher.
   */
  com.example.zhouwei.library.CustomPopWindow searchPopup;
  SearchSuggestAdapter suggestAdapter;
  /**
   * Backing list for suggestAdapter. loadSuggestions empties and refills this same object, then
   * notifies the adapter that received it in setupSuggestList.
   */
  List<SpeechcraftSearchSuggest> suggestions;
  SpeechCraftAdapter speechcraftAdapter;
  private List<String> historyTags;
  private TagAdapter tagAdapter;
  /**
   * Next page to request, counted from 1. search() resets it to 1, and loadSearchResults
   * increments it only after a full page. keyword stays null until search() sets it.
   */
  int page = 1;
  int pageSize = 10;
  String keyword = null;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  public void finish() {
    // The result is set before super.finish() so the caller gets RESULT_OK with an empty intent.
    // The cached search keyword is removed as the screen closes.
    setResult(Activity.RESULT_OK, new Intent());
    super.finish();
    ObjectCache.remove("speechcraft_search_keyword");
  }

  @Override
  protected void initViews() {
    // When the status bar is made transparent, the title_bar_seat spacer is sized to the status
    // bar height so the title bar sits below it. Otherwise the spacer keeps its layout size.
    if (AppHelper.setTransparentStatusBar(this)) {
      final View statusBarSeat = findViewById(R.id.title_bar_seat);
      if (statusBarSeat != null) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            AppHelper.getStatusBarHeight());
        statusBarSeat.setLayoutParams(linearParams);
      }
    }
    // The popup must exist before the text watcher is attached, because onTextChanged reads
    // searchPopup on every change.
    setupHistoryTags();
    setupSearchPopup();
    setupRecyclerView();
    search_edit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        final String text = charSequence.toString();
        // When the text becomes empty while the label is not yet "取消", the label switches to "取消"
        // so a tap closes the screen through performSearch. The clear icon is hidden and any open
        // popup is dismissed.
        if (TextUtils.isEmpty(text) && !"取消".equals(searchTv.getText().toString())) {
          searchTv.setText("取消");
          clearIV.setVisibility(View.INVISIBLE);
          if (searchPopup.getPopupWindow().isShowing()) {
            // An exception while dismissing is only logged, so typing carries on.
            try {
              searchPopup.getPopupWindow().dismiss();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } else if (!"搜索".equals(searchTv.getText().toString())) {
          clearIV.setVisibility(View.VISIBLE);
          searchTv.setText("搜索");
        }
        // The popup opens on the first non-empty text. search_edit asks for focus first because
        // the popup window is made non-focusable and input must stay in the edit text.
        if (!TextUtils.isEmpty(text) && !searchPopup.getPopupWindow().isShowing()) {
          try {
            search_edit.setFocusable(true);
            search_edit.setFocusableInTouchMode(true);
            search_edit.requestFocus();
            searchPopup.showAsDropDown(searchView);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // Runs on every change, including a change to empty text. loadSuggestions sends no request
        // for an empty query.
        loadSuggestions(text);
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
  }

  /**
   * Builds the suggestion list inside the popup. Tapping an entry copies its keyword into
   * search_edit, searches it and closes the popup. setText fires the text watcher synchronously,
   * so a suggestion request for the chosen keyword is also sent.
   */
  private void setupSuggestList(View contentView) {
    final ListView listView = contentView.findViewById(R.id.listview);
    suggestions = new ArrayList<>();
    suggestAdapter = new SearchSuggestAdapter(this, suggestions);
    listView.setAdapter(suggestAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String keyword = suggestions.get(position).getKeyword();
        search_edit.setText(keyword);
        search(keyword);
        searchPopup.dissmiss();
      }
    });
  }

  /**
   * Empty input only shows a toast. Otherwise the history area is hidden, the results area is
   * shown, and the keyword is stored in history and ObjectCache before the first page is
   * requested. page has to be 1 before loadSearchResults runs, because its page-1 branch is what
   * clears the earlier results.
   */
  private void search(String keyword) {
    if (TextUtils.isEmpty(keyword)) {
      MessageUtil.showToast("请输入关键字");
    } else {
      if (hisotryRY.getVisibility() != View.GONE) {
        hisotryRY.setVisibility(View.GONE);
      }
      if (saContentRL.getVisibility() != View.VISIBLE) {
        saContentRL.setVisibility(View.VISIBLE);
        mEasyRecyclerView.setVisibility(View.VISIBLE);
      }
      this.keyword = keyword;
      page = 1;
      saveSearchHistory(keyword);
      ObjectCache.put("speechcraft_search_keyword", keyword);
      KeyboardUtil.hideKeyboardFor(this, this.search_edit);
      loadSearchResults();
    }
  }

  /**
   * Runs off the main thread. A missing or empty stored list starts fresh. An existing copy of the
   * keyword is removed before inserting at index 0, so the keyword appears once, at the front. For
   * example, stored ["b","a"] with keyword "a" becomes ["a","b"]. No size limit is applied here.
   */
  private void saveSearchHistory(String keyword) {
    RxUtil.runInBackground(() -> {
      List<String> histories = KeyValueDBService.getListData("speechcraft_list", String.class);
      if (ScreenUtil.isListEmpty(histories)) {
        histories = new ArrayList<>();
      }
      if (histories.contains(keyword)) {
        histories.remove(keyword);
      }
      histories.add(0, keyword);
      KeyValueDBService.putListData("speechcraft_list", histories);
    });
  }

  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mEasyRecyclerView.setLayoutManager(layoutManager);
    speechcraftAdapter = new SpeechCraftAdapter(this, "");
    mEasyRecyclerView.setAdapterWithProgress(speechcraftAdapter);
    setupRecyclerViewWithRefresh(mEasyRecyclerView, false);
  }

  private void setupSearchPopup() {
    // Inflated with a null parent because the popup supplies its own container.
    View popupView = LayoutInflater.from(this).inflate(R.layout.layout_search_notice_list, null);
    setupSuggestList(popupView);
    // The popup height is a third of the stored screen height, for example 1920 px gives 640.
    searchPopup = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(this).setView(popupView)
        .size(ViewGroup.LayoutParams.MATCH_PARENT,
            MyApplication.screenHeight / 3)
        .create();
    // Non-focusable, so key input stays in search_edit while the popup is open.
    // INPUT_METHOD_NEEDED and ADJUST_RESIZE let the popup share the screen with the soft keyboard.
    searchPopup.getPopupWindow().setFocusable(false);
    searchPopup.getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    searchPopup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  /**
   * Reads the stored history on the main thread into the tag layout, then wires tag clicks and the
   * keyboard search action. The tags are loaded once here and are not refreshed after a search on
   * this screen.
   */
  private void setupHistoryTags() {
    historyTags = KeyValueDBService.getListData("speechcraft_list", String.class);
    tagAdapter = new TagAdapter(this);
    flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
    flowTagLayout.setAdapter(tagAdapter);
    tagAdapter.addTags(historyTags);
    flowTagLayout.setOnTagClickListener(new TagClickListener() {
      @Override
      public void onTagClick(FlowTagLayout parent, View view, int position) {
        // The text comes from the view tag of an item view that the adapter newly creates for this
        // position, not from historyTags.
        String text = (String) parent.getAdapter().getView(position, null, null).getTag();
        search_edit.setText(text);
        search(text);
        searchPopup.dissmiss();
      }
    });
    search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard search action is consumed. Non-empty text is searched; other
        // actions return false and fall through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          KeyboardUtil.hideKeyboardFor(SpeechCraftSearchActivity.this, search_edit);
          if (search_edit.getText().toString().equals("")) {
            Toast.makeText(SpeechCraftSearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
          } else {
            search(search_edit.getText().toString());
          }
          handled = true;
        }
        return handled;
      }
    });
  }

  /**
   * Confirming deletes the stored history key and empties the tag adapter. Cancelling changes
   * nothing.
   */
  private void showClearHistoryDialog() {
    new MaterialDialog.Builder(this).title("清除")
        .content("是否清除本地话术搜索历史")
        .onPositive((dialog, which) -> {
          KeyValueDBService.remove("speechcraft_list");
          tagAdapter.clear();
          tagAdapter.notifyDataSetChanged();
        })
        .positiveText("确定")
        .negativeText("取消")
        .show();
  }

  @OnClick({
      R.id.search_tv, R.id.iv_delete, R.id.clear_search_iv
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.clear_search_iv:
        search_edit.setText("");
        break;
      case R.id.iv_delete:
        showClearHistoryDialog();
        break;
      case R.id.search_tv:
        performSearch();
        break;
    }
  }

  /**
   * With the "搜索" label the current text is searched, and empty text gets a toast inside search().
   * Any other label closes the screen.
   */
  public void performSearch() {
    if ("搜索".equals(searchTv.getText().toString())) {
      search(search_edit.getText().toString());
    } else {
      finish();
    }
  }

  /**
   * Empty queries send no request. With code 1 and non-null data, the list contents are replaced
   * (emptied when the data holds no list); other codes only show a debug toast.
   */
  public void loadSuggestions(String query) {
    if (!TextUtils.isEmpty(query)) {
      UserCodeApi.suggestKeywords(query, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
        @Override
        public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
          if (userCodeJsonBean.getCode() == 1) {
            if (userCodeJsonBean.getData() != null) {
              // The list object shared with suggestAdapter is emptied and refilled, then the
              // adapter is notified. A null keyword list leaves it empty.
              if (!suggestions.isEmpty()) {
                suggestions.clear();
              }
              List<SpeechcraftSearchSuggest> list = userCodeJsonBean.getData()
                  .getSearch_keyword_list();
              if (list != null) {
                suggestions.addAll(list);
              }
              suggestAdapter.notifyDataSetChanged();
            }
          } else {
            MessageUtil.showDebugToast(userCodeJsonBean.getMessage());
          }
        }
      });
    }
  }

  // 加载更多回调
  @Override
  public void onMoreShow() {
    // Load-more callback. It requests the next page using the page and keyword left by the
    // previous response.
    loadSearchResults();
  }

  /**
   * Fetches page `page` for `keyword`. A page-1 response clears old results first, whatever its
   * code. A full page advances page and a shorter one stops load-more: with pageSize 10, 10 rows
   * move page from 1 to 2, while 7 rows end paging. Null data shows the empty view on page 1 and
   * only stops load-more on later pages.
   */
  public void loadSearchResults() {
    UserCodeApi.searchSpeechCrafts(page, pageSize, keyword,
        new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
          @Override
          public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
            if (page == 1) {
              int count = speechcraftAdapter.getCount();
              if (count > 0) {
                speechcraftAdapter.clear();
              }
            }
            if (userCodeJsonBean.getCode() == 1) {
              UserDataJsonBean dataJsonBean = userCodeJsonBean.getData();
              //一页也没 获取到数据
              if (page == 1 && dataJsonBean == null) {
                mEasyRecyclerView.showEmpty();
              } else if (dataJsonBean == null) {
                speechcraftAdapter.stopMore();
              } else {
                List list = dataJsonBean.getSpeech_craft_list();
                if (list == null || list.isEmpty()) {
                  speechcraftAdapter.stopMore();
                  mEasyRecyclerView.showEmpty();
                } else {
                  setRecyclerData(mEasyRecyclerView, list);
                  if (list.size() < pageSize) {
                    speechcraftAdapter.stopMore();
                  } else {
                    page++;
                  }
                }
              }
            } else {
              // A non-success code shows the server message. Results already cleared for page 1
              // stay cleared.
              MessageUtil.showToast(userCodeJsonBean.getMessage());
            }
          }

          @Override
          public void onFailure(Throwable throwable) {
            // A failure leaves page unchanged, so the next load-more asks for the same page again.
            throwable.printStackTrace();
            MessageUtil.showToast("请检查网络设置");
          }
        });
  }
}
