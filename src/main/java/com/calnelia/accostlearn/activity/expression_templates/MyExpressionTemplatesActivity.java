/*
 * Lists templates fetched page by page from ExpressionTemplatesApi.userTemplates, appending each
 * page on load-more, and adds a header showing the remaining free-generation count from userTimes.
 * initViews sets up the title bar and adapter, and initData starts both requests, so the adapter
 * must exist before any response arrives. The pageIndex field is shared by two parties: the
 * load-more listener raises it, and the response callbacks compare it with 1 to choose first-page
 * behaviour. Tapping a row passes its title and id to MyExpressionTemplatesDetailActivity.
 */
package com.calnelia.accostlearn.activity.expression_templates;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.MyExpressionTemplatesAdapter;
import com.calnelia.accostlearn.bean.ExpressionTemplates;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.service.web.api.ExpressionTemplatesApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.view.loadmore.CustomLoadMoreView;

import java.util.List;

/**
 * 我的模板列表
 */
public class MyExpressionTemplatesActivity extends BaseActivity {
    /**
     * These bound fields stay non-private because MyExpressionTemplatesActivity_ViewBinding
     * assigns them directly from the same package; the back icon is also wired to onClick there.
     */
    @BindView(R.id.title_bar_left_back)
    ImageView titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyRecyclerView;

    MyExpressionTemplatesAdapter adapter;

    /**
     * 1-based number of the most recently requested page; the callbacks treat 1 as the first page.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        // The shared activity_mall layout must contain title_bar_left_back, tv_title and
        // easyrecyclerView, because the binding requires all three.
        return R.layout.activity_mall;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的模板");

        // The adapter is created here, so this must run before setItemClickListener attaches to
        // it.
        initRecyclerView();
        setItemClickListener();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mEasyRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyExpressionTemplatesAdapter();
        adapter.bindToRecyclerView(mEasyRecyclerView.getRecyclerView());
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Each load-more event moves to the next page and then requests it; for example, after
        // page 1 returned 10 items, reaching the end asks for page 2.
        adapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            loadTemplates();
        }, mEasyRecyclerView.getRecyclerView());
        // The progress view stays up until a callback switches to the list, empty or error view.
        mEasyRecyclerView.showProgress();
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ExpressionTemplates templates = (ExpressionTemplates) adapter1.getItem(position);
            // These extra keys must match what
            // MyExpressionTemplatesDetailActivity.readIntentExtras reads.
            Intent intent = new Intent(this, MyExpressionTemplatesDetailActivity.class);
            intent.putExtra("title", templates.getTitle());
            intent.putExtra("expression_templates_user_id", templates.getId());
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // The page request and the count request are started together; neither waits for the
        // other.
        loadTemplates();
        loadRemainingTimes();
    }

    private void loadRemainingTimes() {
        WebRequests.createService(ExpressionTemplatesApi.class).userTimes()
                .subscribe(new ResultSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer times) {
                        // A new header view is inflated on each success and installed through
                        // setHeaderView below.
                        View headerView = View.inflate(MyExpressionTemplatesActivity.this, R.layout.view_notice, null);
                        // Zero gives the used-up notice; any other count, for example 3, gives
                        // 本月还能免费生成3次模板.
                        if (times == 0) {
                            ((TextView) headerView.findViewById(R.id.notice_tv)).setText("本月免费生成机会已经用完");
                        } else {
                            StringBuilder stringBuilder = new StringBuilder(3);
                            stringBuilder.append("本月还能免费生成").append(times).append("次模板");

                            ((TextView) headerView.findViewById(R.id.notice_tv)).setText(stringBuilder.toString());
                        }
                        // The count is stored in ObjectCache under this key; nothing in this class
                        // reads it back.
                        ObjectCache.put("expression_templates_user_times", times);
                        adapter.setHeaderView(headerView);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void loadTemplates() {
        WebRequests.createService(ExpressionTemplatesApi.class).userTemplates(pageIndex)
                .subscribe(new ResultSubscriber<List<ExpressionTemplates>>() {
                    @Override
                    public void onEmptyData(WebData webData) {
                        // An empty first page shows the empty state; an empty later page ends
                        // load-more.
                        if (pageIndex == 1) {
                            mEasyRecyclerView.showEmpty();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onSuccess(List<ExpressionTemplates> expressionTemplatesList) {
                        // Only the first page swaps the progress view for the list; later pages
                        // are appended to rows already shown.
                        if (pageIndex == 1) {
                            mEasyRecyclerView.showRecycler();
                        }
                        adapter.addData(expressionTemplatesList);
                        // 返回不足 10 条时不再加载更多
                        if (expressionTemplatesList.size() < 10) {
                            // For example, a page of 7 ends paging, while a full page of 10 lets
                            // the next scroll request another page, which may come back empty and
                            // reach onEmptyData's else branch.
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure on any page, including a load-more page, replaces the whole
                        // list with the error view.
                        mEasyRecyclerView.showError();
                    }
                });
    }

    @OnClick({R.id.title_bar_left_back})
    public void onClick(View view) {
        // Only the back icon is routed here, and tapping it closes the screen.
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
        }
    }
}
