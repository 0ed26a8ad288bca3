/*
 * Lists the forums of one classification page by page. initViews takes the classification from
 * ObjectCache under classification and closes the screen if none is there. Otherwise it sets up
 * the list with a load-more footer whose trigger calls initData again. Each initData call requests
 * the current page and advances page after a successful reply, so load-more walks pages 1, 2, 3 in
 * turn. A tapped forum becomes an Article put in ObjectCache before ArticleContentActivity starts.
 */
package com.calnelia.accostlearn.activity.tools;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.ForumMoreAdapter;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.Forum;
import com.calnelia.accostlearn.bean.ForumClassification;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.service.web.listener.ResultCallback;
import com.calnelia.accostlearn.service.web.request.SpeechCraftRequests;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.view.loadmore.CustomLoadMoreView;

import java.util.List;

public class ForumMoreActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;

    /**
     * Next page to request. It starts at 1 and grows only in onSuccess, so after a failure the
     * same page number is requested again.
     */
    private int page = 1;

    private ForumClassification classification;
    private ForumMoreAdapter forumMoreAdapter;

    private void setupListeners() {
        // Load-more reuses initData as its handler and relies on page to ask for the following
        // page.
        forumMoreAdapter.setOnLoadMoreListener(this::initData, mRecyclerView);
        forumMoreAdapter.setOnItemClickListener((adapter, view, position) -> {
                    Forum forum = forumMoreAdapter.getData().get(position);
                    Article article = new Article();
                    // Unlike ForumActivity, only the id, title and two type codes are copied, and
                    // the numeric id is converted to a string here.
                    article.setId(String.valueOf(forum.getId()));
                    article.setTitle(forum.getName());
                    article.setArticle_type(2);
                    article.setTableType(5);
                    ObjectCache.put("article", article);
                    startActivity(new Intent(this, ArticleContentActivity.class));
                }
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_more;
    }

    @Override
    protected void initViews() {
        classification = ObjectCache.get("classification");
        // Without a classification there is nothing to load: finish closes the screen and the
        // toast still shows.
        if (classification == null) {
            finish();
            MessageUtil.showToast("\u53d1\u751f\u5f02\u5e38");
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            tvTitle.setText(classification.getName());
            titleBarLeftBack.setVisibility(View.VISIBLE);
            forumMoreAdapter = new ForumMoreAdapter(this);
            mRecyclerView.setAdapter(forumMoreAdapter);
            forumMoreAdapter.bindToRecyclerView(mRecyclerView);
            forumMoreAdapter.setLoadMoreView(new CustomLoadMoreView());
            setupListeners();
        }
    }

    @Override
    protected void initData() {
        SpeechCraftRequests.loadForumList(classification.getId(), page, new ResultCallback<List<Forum>>() {
            @Override
            public void onEmptyData(WebData webData) {
                forumMoreAdapter.loadMoreEnd();
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.error("\u8d44\u6e90\u5217\u8868\u8bf7\u6c42\u5931\u8d25", e);
            }

            @Override
            public void onSuccess(List<Forum> forumList) {
                forumMoreAdapter.addData(forumList);
                // Ten items count as a full page. A reply of 10 calls loadMoreComplete and allows
                // another request; a reply of 4 ends loading. A final page of exactly 10 therefore
                // leads to one more request, which ends through onEmptyData or a short list.
                if (forumList.size() < 10) {
                    forumMoreAdapter.loadMoreEnd();
                } else {
                    forumMoreAdapter.loadMoreComplete();
                }
                page += 1;
            }
        });
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            default:
                break;
        }
    }
}
