/*
 * Shows forum sections in a two-column grid and opens a tapped forum in ArticleContentActivity.
 * initViews builds the grid and adapter and turns on the search bar views. initData then loads
 * classifications and appends each one, followed by its forums, to the same adapter, so the
 * adapter holds one flat list. A tapped Forum is copied into an Article placed in ObjectCache
 * under article before the next screen starts. A tap on the search field opens
 * ForumSearchActivity.
 */
package com.calnelia.accostlearn.activity.tools;

import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.ForumAdapter;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.Forum;
import com.calnelia.accostlearn.bean.ForumClassification;
import com.calnelia.accostlearn.service.web.listener.ResultCallback;
import com.calnelia.accostlearn.service.web.request.SpeechCraftRequests;
import com.calnelia.accostlearn.util.ObjectCache;

import java.util.List;

public class ForumActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;
    ForumAdapter forumAdapter;

    private void setupItemClick() {
        forumAdapter.setOnItemClickListener((adapter, view, position) -> {
            SectionEntity sectionEntity = forumAdapter.getData().get(position);
            // Positions index the adapter's flat data list, so only Forum entries open an article;
            // taps on other entries do nothing.
            if (sectionEntity instanceof Forum) {
                Forum forum = (Forum) sectionEntity;
                // The Article carries article_type 2 and tableType 5 plus the forum's rule,
                // integration and gold count. It reaches ArticleContentActivity only through
                // ObjectCache, so it must be put there before startActivity.
                Article article = new Article();
                article.setId(forum.getId());
                article.setTitle(forum.getName());
                article.setArticle_type(2);
                article.setRule(forum.getRule());
                article.setIntegration(forum.getIntegration());
                article.setGold_num(forum.getGold_num());
                article.setTableType(5);
                ObjectCache.put("article", article);
                startActivity(new Intent(this, ArticleContentActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        findViewById(R.id.search_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.title_search_bar_left_back).setVisibility(View.VISIBLE);
        findViewById(R.id.conversation_change).setVisibility(View.GONE);
        ((AppCompatEditText) findViewById(R.id.conversation_search_et)).setHint("\u8d44\u6e90\u641c\u7d22");

        // Two cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        forumAdapter = new ForumAdapter(this);
        mRecyclerView.setAdapter(forumAdapter);
        setupItemClick();
    }

    @Override
    protected void initData() {
        SpeechCraftRequests.loadForumClassifications(new ResultCallback<List<ForumClassification>>() {
            @Override
            public void onSuccess(List<ForumClassification> classifications) {
                // An empty list adds nothing. A null classification is still added, but the null
                // check skips its forum list.
                if (!classifications.isEmpty()) {
                    for (ForumClassification classification : classifications) {
                        forumAdapter.addData(classification);
                        if (classification != null) {
                            forumAdapter.addData(classification.getForumList());
                        }
                    }
                }
            }
        });
    }

    /**
     * Wired by ForumActivity_ViewBinding to the back view and the search field.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.conversation_search_et:
                startActivity(new Intent(this, ForumSearchActivity.class));
                break;
            default:
                break;
        }
    }
}
