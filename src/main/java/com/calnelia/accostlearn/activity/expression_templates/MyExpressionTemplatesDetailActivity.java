/*
 * Shows the pages generated for one user template as a paged list. The list is requested by
 * pageIndex and the templateUserId read from the intent extras that MyExpressionTemplatesActivity
 * sets. Tapping a row opens an in-app preview by placing a MiddleWebContent in ObjectCache under
 * web_content_middle before starting WebContentActivity. Tapping the child view
 * item_expression_templates_wwb opens the same preview URL through BrowserUtil. Paging follows the
 * same rules as the list screen: the load-more listener raises pageIndex, and the callbacks
 * compare it with 1.
 */
package com.calnelia.accostlearn.activity.expression_templates;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.MyExpressionTemplatesDetailAdapter;
import com.calnelia.accostlearn.bean.ExpressionTemplates;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.service.web.api.ExpressionTemplatesApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.BrowserUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.accostlearn.view.loadmore.CustomLoadMoreView;

import java.util.List;

/**
 * 我的表白模板详情页面
 */

public class MyExpressionTemplatesDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar_left_back)
    ImageView titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyRecyclerView;

    MyExpressionTemplatesDetailAdapter adapter;

    /**
     * Read from the extra expression_templates_user_id and sent with every page request; it is
     * null when the bundle lacks that key.
     */
    private String templateUserId;

    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);

        // Without extras, a toast is shown and both list setup and listener setup are skipped,
        // leaving the title unset.
        if (!readIntentExtras()) {
            MessageUtil.showToast("参数错误，请重试");
            return;
        }

        initRecyclerView();
        setListeners();
    }

    /**
     * Returns false only when the intent carries no extras bundle; a bundle missing either key
     * still returns true, with null for the missing values.
     */
    private boolean readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            tvTitle.setText(title);
            templateUserId = bundle.getString("expression_templates_user_id");
            return true;
        } else {
            return false;
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mEasyRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyExpressionTemplatesDetailAdapter();
        adapter.bindToRecyclerView(mEasyRecyclerView.getRecyclerView());
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Each load-more event moves to the next page before requesting it, as on the list screen.
        adapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            loadTemplates();
        }, mEasyRecyclerView.getRecyclerView());
        mEasyRecyclerView.showProgress();
    }

    private void setListeners() {
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ExpressionTemplates templates = (ExpressionTemplates) adapter1.getItem(position);

            // The preview URL is BaseUrl followed by love/you?i= and the item id; for example, id
            // 42 ends in love/you?i=42.
            StringBuilder stringBuilder = new StringBuilder(5);
            stringBuilder.append(UrlConfig.BaseUrl);
            stringBuilder.append("love/you");
            stringBuilder.append("?");
            stringBuilder.append("i=");
            stringBuilder.append(templates.getId());

            // WebContentActivity receives its content through ObjectCache rather than extras, so
            // this put must come before startActivity.
            ObjectCache.put("web_content_middle",
                    new MiddleWebContent(true, stringBuilder.toString(), "表白模板预览"));
            startActivity(new Intent(this, WebContentActivity.class));
        });

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            ExpressionTemplates templates = (ExpressionTemplates) adapter1.getItem(position);
            // Only the child view with this id reacts; clicks on other child views fall through
            // the switch.
            switch (view.getId()) {
                case R.id.item_expression_templates_wwb:
                    StringBuilder stringBuilder = new StringBuilder(5);
                    stringBuilder.append(UrlConfig.BaseUrl);
                    stringBuilder.append("love/you");
                    stringBuilder.append("?");
                    stringBuilder.append("i=");
                    stringBuilder.append(templates.getId());
                    // Opens the same URL built as in the row-click listener, but through
                    // BrowserUtil instead of WebContentActivity.
                    BrowserUtil.openUrl(this, stringBuilder.toString());
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        // Only the page list is requested here; this screen has no remaining-count header.
        loadTemplates();
    }

    private void loadTemplates() {
        WebRequests.createService(ExpressionTemplatesApi.class).templateDetail(pageIndex, templateUserId)
                .subscribe(new ResultSubscriber<List<ExpressionTemplates>>() {
                    @Override
                    public void onEmptyData(WebData webData) {
                        // An empty first page shows the empty view; an empty later page ends
                        // load-more.
                        if (pageIndex == 1) {
                            mEasyRecyclerView.showEmpty();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onSuccess(List<ExpressionTemplates> expressionTemplatesList) {
                        if (pageIndex == 1) {
                            mEasyRecyclerView.showRecycler();
                        }
                        adapter.addData(expressionTemplatesList);
                        // 返回不足 10 条时不再加载更多
                        if (expressionTemplatesList.size() < 10) {
                            // For example, 7 items end paging, while exactly 10 let the next
                            // scroll request page pageIndex + 1.
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure, on any page, replaces the list with the error view.
                        mEasyRecyclerView.showError();
                    }
                });
    }

    @OnClick({R.id.title_bar_left_back})
    public void onClick(View view) {
        // Only the back icon is routed here, and tapping it finishes the activity.
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
        }
    }
}
