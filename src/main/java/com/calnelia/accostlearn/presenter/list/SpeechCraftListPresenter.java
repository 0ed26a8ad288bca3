/*
 * Shows a paged list of speech crafts, either across all categories when titleType is null or for
 * one category. loadData picks the adapter mode, shows any cached list for that category at once
 * and sets loadStarted. Refresh and load-more then call loadSpeechCrafts or loadByTitle depending
 * on titleType, and both pass successful responses to handleResponse. handleResponse replaces the
 * cached items, prepends or appends the new ones, advances page, and stores results received while
 * page is 1 under a key built from the category. Items passed to onItemAdded either start a fresh
 * load or go to the top.
 */
package com.calnelia.accostlearn.presenter.list;

import android.app.Activity;

import com.calnelia.accostlearn.adapter.SpeechCraftAdapter;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.bean.SpeechcraftTitle2;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.UserDataJsonBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.page.BaseRecyclerPage;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ScreenUtil;

import java.io.EOFException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechCraftListPresenter extends BaseRecyclerPage{

    /**
     * Null selects the all-categories request. loadByTitle replaces a null value with category id
     * 1, and after that every call takes the per-category path.
     */
    SpeechcraftTitle2 titleType; //取得列表所需要依赖的对象

    SpeechCraftAdapter speechCraftAdapter;
    /**
     * The page number sent with both requests. Only a non-fresh response with items whose is_fresh
     * is false advances it.
     */
    private int page = 1;

    public SpeechCraftListPresenter(Activity activity, SpeechcraftTitle2 titleType) {
        super(activity);
        this.titleType = titleType;
    }

    /**
     * 加载话术列表(全部类别)
     */
    private void loadSpeechCrafts(SpeechCraft speechCraft, final boolean fresh) {
        Map<String, Object> paramMap = new HashMap<>();
        //加载全部话术
        paramMap.put("page_num", page);
        paramMap.put("fresh", fresh);
        // The all-categories request always sends post_type_id 2 along with the page and the fresh
        // flag.
        paramMap.put("post_type_id", 2);
        UserCodeApi.getPostTypes(paramMap, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {


            @Override
            public void onSuccess(UserCodeJsonBean result) {
                if (result.getCode() == 1) {
                    handleResponse(result, fresh);
                } else {
                    MessageUtil.showToast(result.getMessage());
                    if (fresh) {
                        recyclerView.setRefreshing(false);
                    } else {
                        speechCraftAdapter.stopMore();
                    }
                }
                // The passed item is inserted after the response has been applied, so it sits
                // above any new items. This also happens when the server returns an error code.
                insertItemAtTop(speechCraft);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // An EOFException retries through refreshData. Other errors reset refreshStarted,
                // so the next added item starts a new load.
                if (e instanceof EOFException) {
                    refreshData();
                } else {
                    refreshStarted = false;
                }
                if (speechCraft != null) {
                    insertItemAtTop(speechCraft);
                }
            }
        });
    }

    private void handleResponse(UserCodeJsonBean result, final boolean fresh) {
        UserDataJsonBean data = result.getData();
        // A null data object and a null list are both handled like an empty list.
        List<SpeechCraft> speechCrafts = data == null ? null : data.getSpeech_craft_list();
        if (ScreenUtil.isListNotEmpty(speechCrafts)) {
            // loadStarted means cached items from loadData are on screen. The adapter is cleared
            // on the first non-empty response after that and on every fresh one.
            if (loadStarted || fresh) {
                speechCraftAdapter.clear();
                loadStarted = false;
            }
            // A fresh batch goes above the current items, stops the spinner and re-enables
            // load-more. A non-fresh batch is appended at the bottom.
            if (fresh) {
                insertItemsAtTop(speechCrafts);
                recyclerView.setRefreshing(false);
                speechCraftAdapter.resumeMore();
            } else {
                if (!data.getIs_fresh()) {
                    page++;
                }
                addItems(speechCrafts);
            }
            // Results are stored only while page is 1, under "speechcraft_type" for all categories
            // or "speechcraft_" plus the id. Example: id 5 gives "speechcraft_5". loadData reads
            // the same keys.
            if (page == 1) {
                if (titleType == null) {
                    KeyValueDBService.putListData("speechcraft_type", speechCrafts);
                } else {
                    KeyValueDBService.putListData("speechcraft_" + titleType.getId(), speechCrafts);
                }
            }
        } else {
            // An empty first page shows the adapter's empty view.
            if (page == 1) {
                recyclerView.showEmpty();
            }
            if (fresh) {
                MessageUtil.showToast("暂无内容更新");
                recyclerView.setRefreshing(false);
                if (speechCraftAdapter.getCount() == 0 && titleType == null) { //列表为空时自动加载下一页
                    // The automatic next-page request uses the same source as the current list:
                    // the all-categories request when titleType is null, otherwise the category
                    // request.
                    loadSpeechCrafts(null, false);
                } else if (speechCraftAdapter.getCount() == 0 && titleType != null) {
                    loadByTitle(false);
                }
            } else {
                speechCraftAdapter.stopMore();
            }
        }
    }


    /**
     * 根据类别加载话术
     */
    private void loadByTitle(final boolean fresh) {
        // Falls back to category id 1 when no category was given. This also changes which branch
        // later refreshes and load-more calls take.
        if (titleType == null) {
            titleType = new SpeechcraftTitle2();
            titleType.setId(1);
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("title2_id", titleType.getId());
        paramsMap.put("page_num", page);
        paramsMap.put("fresh", fresh);
        UserCodeApi.getSpeechCraftContent(paramsMap, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {


            @Override
            public void onSuccess(UserCodeJsonBean result) {
                if (result.getCode() == 1) {
                    handleResponse(result, fresh);
                } else {
                    MessageUtil.showToast(result.getMessage());
                    // An error code stops load-more for both fresh and non-fresh requests and
                    // shows the server message.
                    speechCraftAdapter.stopMore();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (e instanceof EOFException) {
                    refreshData();
                } else {
                    refreshStarted = false;
                }
            }
        });
    }

    @Override
    public void onItemAdded(Object object) {
        // Only SpeechCraft objects are handled. The first one starts a fresh all-categories load
        // and is placed on top when it ends; later ones go straight to the top.
        if (object instanceof SpeechCraft) {
            if (!refreshStarted) {
                refreshStarted = true;
                loadSpeechCrafts((SpeechCraft) object, true);
            } else {
                insertItemAtTop(object);
            }
        }
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onNoMoreShow() {

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onNoMoreClick() {

    }

    @Override
    public void onMoreShow() {
        if (titleType == null) {
            loadSpeechCrafts(null, false);
        } else {
            loadByTitle( false);
        }
    }


    @Override
    public void loadData() {
        if (titleType == null) {
            // The third argument is true only when a category is set.
            speechCraftAdapter = new SpeechCraftAdapter(activity, titleType, false);
        } else {
            speechCraftAdapter = new SpeechCraftAdapter(activity, titleType, true);

        }

        recyclerView.setAdapterWithProgress(speechCraftAdapter);

        setupAdapter(speechCraftAdapter);
        List<SpeechCraft> speechCrafts;
        if (titleType == null) {
            speechCrafts = KeyValueDBService.getListData("speechcraft_type", SpeechCraft.class);
        } else {
            speechCrafts = KeyValueDBService.getListData("speechcraft_" + titleType.getId(), SpeechCraft.class);
        }

        // A null or empty cache adds nothing and leaves loadStarted unchanged, so the first
        // response does not clear the list unless it is fresh.
        if (!ScreenUtil.isListEmpty(speechCrafts)) {
            addItems(speechCrafts);
            // Marks that cached items are displayed, so handleResponse clears them before adding
            // server data.
            loadStarted = true;
        }


    }

    @Override
    public void refreshData() {
        if (titleType == null) {
            loadSpeechCrafts(null, true);
        } else {
            loadByTitle(true);
        }
    }
}
