/*
 * Shows pages of feeds in a recycler view and records a view each time a feed is opened.
 * onLoadMore calls loadFeeds, whose callback uses the page fields inherited from BaseListFragment.
 * Each successful page removes the previous marker row, adds the new feeds, appends a marker Feed
 * of type -1 after a full page and advances pageNum. Tapping a row raises that feed's scan count
 * locally, sends addFeedScan, caches the feed under "feed_content" and starts FeedContentActivity
 * for a result.
 */
package com.calnelia.accostlearn.view.viewpagerheaderlayout;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FeedContentActivity;
import com.calnelia.accostlearn.adapter.FeedAdapter;
import com.calnelia.accostlearn.bean.Feed;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.base.BaseListFragment;

import java.io.EOFException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedFragment extends BaseListFragment<Feed> {

    /**
     * Reports one view of the feed to the server. A success or the server's error message is shown
     * as a toast, and a transport failure is dropped without any message.
     */
    private void addBrowseRecord(final Feed feed)
    {
        UserCodeApi.addFeedScan(feed.getId(), new UserCodeApi.ResultCallback<UserCodeJsonBean>()
        {
            @Override
            public void onSuccess(UserCodeJsonBean jsonBean)
            {
                if(jsonBean.getCode()==1)
                {
                    MessageUtil.showToast("添加浏览记录成功");
                    feed.setScanCount(feed.getScanCount());
                }else
                {
                    MessageUtil.showToast(jsonBean.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable exception)
            {
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_simple_recycler_view, container, false);
    }

    @Override
    protected void initView() {
        final FeedAdapter adp = new FeedAdapter(getActivity());
        recyclerView.setAdapter(adp);
        adp.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Feed feed=adp.getAllData().get(position);
                // The count is raised before the request is sent, so the local value already
                // includes this view whatever addFeedScan answers.
                feed.setScanCount(feed.getScanCount()+1);
                addBrowseRecord(feed);
                Activity activity = getActivity();

                // The feed itself travels through ObjectCache. The intent carries only page_index
                // 0, and request code 1001 identifies this launch when its result comes back.
                ObjectCache.put("feed_content", adp.getAllData().get(position));
                Intent intent = new Intent(activity, FeedContentActivity.class);
                intent.putExtra("page_index", 0);
                activity.startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    public void onLoadMore()
    {
        loadFeeds();
    }

    public void loadFeeds()
    {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("page_num", pageNum);
        parameterMap.put("page_size", pageSize);
        // Unlike the article request, no type id is sent; only the paging values and uid.
        parameterMap.put("uid", uid);
        UserCodeApi.getFeeds(parameterMap, new UserCodeApi.ResultCallback<UserCodeJsonBean>()
        {
            @Override
            public void onSuccess(UserCodeJsonBean jsonBean)
            {
                // Other codes change nothing, leaving pageNum, the rows and the progress view as
                // they were.
                if(jsonBean.getCode()==1)
                {
                    FeedAdapter adapter=(FeedAdapter)recyclerView.getAdapter();
                    // The first page only replaces the progress view with the list. Later pages
                    // first strip the trailing marker so the new feeds follow the real ones.
                    if(pageNum==1)
                    {
                        rootView.findViewById(R.id.view_progress).setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        int lastRowIndex=adapter.getCount()-1;
                        Feed lastFeed=adapter.getAllData().get(lastRowIndex);
                        if(lastFeed!=null && lastFeed.getType()==-1) {
                            ((RecyclerArrayAdapter)recyclerView.getAdapter()).remove(lastRowIndex);
                        }
                    }
                    List<Feed> feeds=jsonBean.getData().getFeed_list();
                    if(feeds!=null && !feeds.isEmpty()) {
                        addItems(feeds);
                        // With pageSize 20, a page of 20 feeds gets a marker Feed after it, while
                        // a page of 15 gets none. The marker is removed at the start of the next
                        // successful load.
                        if(feeds.size()>=pageSize)
                        {
                            Feed lastFeed=new Feed();
                            lastFeed.setType(-1);
                            adapter.add(lastFeed);
                        }
                        // An empty or null list leaves pageNum unchanged, so the next load
                        // requests the same page again.
                        pageNum++;
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception)
            {
                super.onFailure(exception);
                // An EOFException retries the same page through onLoadMore after the inherited
                // handling. Other errors stop at the inherited handler.
                if(exception instanceof EOFException)
                {
                    onLoadMore();
                }
            }
        });
    }
}
