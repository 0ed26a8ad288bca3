/*
 * Shows a paged four-column grid of image packs for one type taken from the launching intent's
 * extras, and opens a pack's detail screen when an item is tapped. initViews builds the grid and
 * adapter, reads the extras, sets the title and calls setupTitle, which sends the first request.
 * bindListeners runs only after that, so the load-more and tap handlers exist only when extras are
 * present. Every request goes through loadNextPage, which for type "3" first runs auto-login when
 * no session exists. The page counter advances only after a full page arrives.
 */
package com.calnelia.accostlearn.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.ImageBattleTypeAdapter;
import com.calnelia.accostlearn.bean.ImageBattle;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.api.ImageBattleApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.view.loadmore.CustomLoadMoreView;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 图片包分类和收藏
 */
public class ImageBattleTypeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar_left_back)
    View leftBackIV;
    @BindView(R.id.tv_title)
    TextView titleTV;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_progress)
    ProgressBar progressBar;
    @BindView(R.id.view_empty_rl)
    View emptyRL;
    /**
     * Type code from the "type" extra. "1", "2" and "3" pick a fixed title, and "3" also requires
     * a logged-in session before loading.
     */
    String type;
    /**
     * One-based page number sent with each request. It stays at 1 until a full first page arrives,
     * and the progress and empty-view handling both check it.
     */
    private int page = 1;
    /**
     * Size of a full page. A result with fewer items ends load-more: 7 results end it, while 12
     * move page from 1 to 2. It is not sent with the request.
     */
    private int pageSize = 12;
    ImageBattleTypeAdapter adapter;

    private void bindListeners() {
        // Scrolling to the end of the grid asks for the next page through the same login-aware
        // path as the first load.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), mRecyclerView);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            switch (view.getId()) {
                //查看更多
                case R.id.item_forum_more:
                    // The tapped item is cached under "image_battle_type_obj" before a new
                    // instance of this screen starts, and that intent carries no extras.
                    ObjectCache.put("image_battle_type_obj", baseQuickAdapter.getItem(position));
                    startActivity(new Intent(ImageBattleTypeActivity.this, ImageBattleTypeActivity.class));
                    break;
                case R.id.item_image_battle_rl:
                    // The cast holds because this adapter's items are ImageBattle.
                    ImageBattle imageBattle = (ImageBattle) baseQuickAdapter.getItem(position);
                    Intent intent = new Intent(ImageBattleTypeActivity.this, ImageBattleDetailActivity.class);
                    intent.putExtra("image_battle_id", imageBattle.getId());
                    intent.putExtra("image_battle_name", imageBattle.getName());
                    startActivity(intent);
                    break;
            }
        });
    }

    /**
     * When StringUtils.isEmpty rejects type, only a debug toast shows and nothing is loaded.
     */
    private void setupTitle() {
        if (StringUtils.isEmpty(type)) {
            MessageUtil.showDebugToast("mType参数错误");
        } else {
            // Any other non-empty code keeps whatever title is already shown but still loads.
            switch (type) {
                case "1":
                    titleTV.setText("撩妹表情");
                    break;
                case "2":
                    titleTV.setText("最热表情");
                    break;
                case "3":
                    titleTV.setText("收藏表情");
                    break;
            }
            // First load. Page is still 1 here, so this result controls the progress bar.
            loadNextPage();
        }
    }

    private void loadImageBattles() {
        WebRequests.createService(ImageBattleApi.class).listBattlesByType(type, page).subscribe(new ResultSubscriber<List<ImageBattle>>() {
            @Override
            public void onFinish() {
                if (page == 1) {
                    progressBar.setVisibility(View.GONE);
                    emptyRL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEmptyData(WebData webData) {
                // An empty first page swaps the spinner for the empty view. An empty later page
                // only tells the adapter that no more data exists.
                if (page == 1) {
                    progressBar.setVisibility(View.GONE);
                    emptyRL.setVisibility(View.VISIBLE);
                } else {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onSuccess(List<ImageBattle> imageBattles) {
                if (page == 1) {
                    progressBar.setVisibility(View.GONE);
                }
                // Results are appended rather than replaced, so the grid grows page by page.
                adapter.addData(imageBattles);
                // A short page marks the end. A full page completes this load and advances page,
                // so the next scroll fetches the following page.
                if (imageBattles.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                    page += 1;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_battle_type;
    }

    @Override
    protected void initViews() {
        leftBackIV.setVisibility(View.VISIBLE);
        emptyRL.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ImageBattleTypeAdapter();
        // Binding the adapter to the RecyclerView lets it drive load-more on that view, which
        // setOnLoadMoreListener in bindListeners relies on.
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setLoadMoreView(new CustomLoadMoreView());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "type" becomes "", which setupTitle treats as invalid.
            type = extras.getString("type", "");
            String typeName = extras.getString("image_battle_type_name");
            // A non-empty type name is shown first, and setupTitle then replaces it for codes "1"
            // to "3".
            if (StringUtils.isNotEmpty(typeName)) {
                titleTV.setText(typeName);
            }
            setupTitle();
            // Listeners are attached only when extras exist, after the first request has already
            // been sent.
            bindListeners();
        } else {
            MessageUtil.showDebugToast("类型未知");
        }
    }

    @Override
    protected void initData() {
    }

    public void loadNextPage() {
        // Favourites (type "3") need a session, so here the request is sent from the auto-login
        // success callback.
        if ("3".equals(type) && !UserSession.isLoggedIn()) {
            UserSession.autoLogin(new UserSession.LoginCallback() {
                @Override
                public void onSuccess(Object object) {
                    loadImageBattles();
                }
            });
        } else {
            loadImageBattles();
        }
    }

    /**
     * Wired both by this annotation and by the generated view binding. Only the back view's id is
     * handled.
     */
    @OnClick(R.id.title_bar_left_back)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                //返回
                finish();
                break;
        }
    }

    @Override
    protected void redirectToFlash() {
        // The launcher sets the screen index again before any screen is shown.
        startActivity(new Intent(this, FlashActivity.class));
        this.finish();
    }
}
