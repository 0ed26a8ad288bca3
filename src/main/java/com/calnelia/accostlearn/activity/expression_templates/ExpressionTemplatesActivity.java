/*
 * Shows a paged list of expression templates. initViews sets up the title bar, builds the adapter
 * with its load-more listener and item listeners, and then initData requests page 1. Each
 * load-more raises the shared page counter before requesting. The response callbacks read that
 * same counter to choose between the EasyRecyclerView first-page states and the adapter's
 * load-more states. Tapping a row opens a web preview handed over through ObjectCache, tapping the
 * make button opens ExpressionTemplatesMakeActivity once the user is logged in, and finishing
 * clears the cached remaining-publish count.
 */
package com.calnelia.accostlearn.activity.expression_templates;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.ExpressionTemplatesAdapter;
import com.calnelia.accostlearn.bean.ExpressionTemplates;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.api.ExpressionTemplatesApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.accostlearn.view.loadmore.CustomLoadMoreView;

import java.util.List;

public class ExpressionTemplatesActivity extends BaseActivity {

    @BindView(R.id.title_bar_left_back)
    ImageView titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_bar_publish)
    TextView titleBarRightTv;

    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyRecyclerView;
    /**
     * Created in initAdapter. setItemListeners and the request callbacks rely on it already
     * existing.
     */
    ExpressionTemplatesAdapter adapter;

    /**
     * Page numbers start at 1. The load-more listener increments this counter before each request,
     * and the callbacks test page == 1 for first-page handling.
     */
    private int page = 1;

    /**
     * A logged-in user goes straight to the make screen. Otherwise UserSession.requireLogin runs,
     * and the screen opens only from its onSuccess.
     */
    private void requireLoginAndMake(final ExpressionTemplates templates){
        boolean isLogin = UserSession.isLoggedIn();
        if(isLogin){
            openMakeActivity(templates);
        }else{
            UserSession.requireLogin(new UserSession.LoginCallback() {
                @Override
                public void onSuccess(Object object) {
                    openMakeActivity(templates);
                }
            });
        }
    }

    /**
     * These extra keys must match the ones ExpressionTemplatesMakeActivity reads back with
     * getString.
     */
    private void openMakeActivity(ExpressionTemplates templates){
        Intent intent = new Intent(this, ExpressionTemplatesMakeActivity.class);
        intent.putExtra("title",templates.getTitle());
        intent.putExtra("expression_templates_id",templates.getId());
        startActivity(intent);
    }

    private void initAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mEasyRecyclerView.setLayoutManager(layoutManager);
        adapter = new ExpressionTemplatesAdapter();
        // The adapter binds to the RecyclerView inside EasyRecyclerView, so that inner list drives
        // load-more.
        adapter.bindToRecyclerView(mEasyRecyclerView.getRecyclerView());
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // page is incremented first, so after page 1 the first trigger requests page 2.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadTemplates();
        }, mEasyRecyclerView.getRecyclerView());
        // The progress state stays up until a callback in loadTemplates switches the view.
        mEasyRecyclerView.showProgress();
    }

    private void setItemListeners(){
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            ExpressionTemplates templates = (ExpressionTemplates) adapter.getItem(position);
            StringBuilder urlSB = new StringBuilder();
            //noinspection ResultOfMethodCallIgnored
            urlSB.append(UrlConfig.BaseUrl).append("expression_templates/preview")
                    .append("?").append("id=").append(templates.getId());
            String url = urlSB.toString();
            ObjectCache.put("web_content_middle",
                    new MiddleWebContent(true,url,"表白模板预览"));
            startActivity(new Intent(this,WebContentActivity.class));

        });
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            ExpressionTemplates bean = (ExpressionTemplates) adapter.getItem(position);
            switch (view.getId()){
                case R.id.item_expression_templates_wwb:
                    requireLoginAndMake(bean);
                    break;
            }
            // Any child click, not only the make button, raises the item's hot count locally by
            // one and redraws the whole list.
            bean.setHot(bean.getHot() + 1);
            adapter.notifyDataSetChanged();
        });
    }

    private void loadTemplates() {
        WebRequests.createService(ExpressionTemplatesApi.class).listTemplates(page).subscribe(new ResultSubscriber<List<ExpressionTemplates>>() {
            @Override
            public void onEmptyData(WebData emptyData) {
                // Only an empty first page shows the empty state; an empty later page ends
                // load-more.
                if(page == 1)
                    mEasyRecyclerView.showEmpty();
                else
                    adapter.loadMoreEnd();
            }

            @Override
            public void onSuccess(List<ExpressionTemplates> list) {
                // Only the first page switches from progress to the list. Later pages just append
                // through the adapter.
                if(page == 1)
                    mEasyRecyclerView.showRecycler();
                adapter.addData(list);
                // A short page counts as the last one. For example, 7 items end load-more, while
                // 10 items allow another request.
                if(list.size() < 10)
                    adapter.loadMoreEnd();
                else
                    adapter.loadMoreComplete();
            }

            @Override
            public void onError(Throwable t) {
                // An error on any page replaces the list with the error state.
                mEasyRecyclerView.showError();
            }
        });
    }

    @OnClick({R.id.title_bar_left_back, R.id.title_bar_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.title_bar_publish:
                startActivity(new Intent(this, MyExpressionTemplatesActivity.class));
                break;
        }
    }

    /**
     * Removing the cached count means ExpressionTemplatesMakeActivity reads null on its next visit
     * and does not block submission until another -18 response stores 0.
     */
    @Override
    public void finish() {
        super.finish();
        // 清除缓存的模板剩余发表次数
        ObjectCache.remove("expression_templates_user_times");
    }

    @Override
    protected int getLayoutId() {
        // The activity_mall layout must contain the title bar ids and the easyrecyclerView id
        // bound in this class.
        return R.layout.activity_mall;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        tvTitle.setText("表白模板");
        titleBarRightTv.setText("我的模板");
        titleBarRightTv.setVisibility(View.VISIBLE);
        // initAdapter must run before setItemListeners, because the listeners attach to the
        // adapter it creates.
        initAdapter();
        setItemListeners();
    }

    @Override
    protected void initData() {
        loadTemplates();
    }
}
