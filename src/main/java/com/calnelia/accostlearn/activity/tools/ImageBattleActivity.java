/*
 * Shows the image section screen: a four-column grid whose header offers fixed category shortcuts
 * and whose body lists image categories, each followed by its images. loadBattleTypes fetches the
 * page that pageIndex points at, flattenTypes turns each category into a flat run of category row
 * plus images for the adapter, and the adapter's load-more callback calls loadBattleTypes again
 * for the next page. Taps on header entries, the search field and the back arrow go through
 * onClick, while taps inside list items go through the child-click listener and open a category or
 * a single image.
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
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.ImageBattleAdapter;
import com.calnelia.accostlearn.bean.ImageBattle;
import com.calnelia.accostlearn.bean.ImageBattleType;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.service.web.api.ImageBattleApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.BrowserUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.view.loadmore.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageBattleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Next category page to request; it starts at 1 and advances after each successful page.
     */
    private int pageIndex = 1;
    ImageBattleAdapter battleAdapter;

    @BindView(R.id.title_bar_left_back)
    View leftBackIV;
    @BindView(R.id.tv_title)
    TextView titleTV;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_battle;
    }

    @Override
    protected void initViews() {
        // Switches the title bar to its search layout: the back arrow and search field become
        // visible and the conversation_change view is hidden.
        leftBackIV.setVisibility(View.VISIBLE);
        this.findViewById(R.id.search_ll).setVisibility(View.VISIBLE);
        this.findViewById(R.id.title_search_bar_left_back).setVisibility(View.VISIBLE);
        this.findViewById(R.id.conversation_change).setVisibility(View.GONE);
        ((AppCompatEditText)this.findViewById(R.id.conversation_search_et)).setHint("表情搜索");
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is bound to the recycler view before the header and the load-more view are
        // added and before the first load.
        battleAdapter = new ImageBattleAdapter(this);
        battleAdapter.bindToRecyclerView(mRecyclerView);
        battleAdapter.addHeaderView(createHeaderView());
        battleAdapter.setLoadMoreView(new CustomLoadMoreView());
        loadBattleTypes();

        setupListeners();
    }

    @Override
    protected void initData() {}

    private View createHeaderView() {
        View headerView = View.inflate(this, R.layout.header_image_battle, null);
        // All four header entries go to this activity's onClick, which is why the class implements
        // View.OnClickListener.
        headerView.findViewById(R.id.chase_girl_ll).setOnClickListener(this);
        headerView.findViewById(R.id.image_battle_ll).setOnClickListener(this);
        headerView.findViewById(R.id.hot_ll).setOnClickListener(this);
        headerView.findViewById(R.id.share_your_photo).setOnClickListener(this);
        return headerView;
    }

    private final void setupListeners() {
        // Each load-more request fetches the next page using the current pageIndex.
        battleAdapter.setOnLoadMoreListener(() ->  loadBattleTypes(), mRecyclerView);
        battleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.item_forum_more:     // 每个分组的更多按钮
                    // The more button sits on a category row, so the item is cast to
                    // ImageBattleType, and its id is sent under the key type.
                    ImageBattleType type = (ImageBattleType) adapter.getItem(position);
                    Intent intent =  new Intent(this, ImageBattleTypeActivity.class);
                    intent.putExtra("image_battle_type_name", type.getName());
                    intent.putExtra("type", type.getId());
                    startActivity(intent);
                    break;
                case R.id.item_image_battle_rl:   // 每个图片的点击
                    SectionEntity item = (SectionEntity) adapter.getItem(position);
                    // Image rows are ImageBattle entries; any other item only produces a debug
                    // toast.
                    if(item instanceof ImageBattle) {
                        ImageBattle battle = (ImageBattle) item;
                        Intent detailIntent = new Intent(this, ImageBattleDetailActivity.class);
                        detailIntent.putExtra("image_battle_id", battle.getId());
                        detailIntent.putExtra("image_battle_name", battle.getName());
                        startActivity(detailIntent);
                    } else {
                        MessageUtil.showDebugToast("ImageBattle类型错误");
                    }
            }
        });
    }

    /**
     * Turns categories into one list in which each category is followed by its images: A with a1
     * and a2, plus B with none, gives [A, a1, a2, B]. A null or empty input yields an immutable
     * empty list, and each category's image list is set to null after copying.
     */
    private List<SectionEntity> flattenTypes(List<ImageBattleType> types) {
        if(ScreenUtil.isListEmpty(types)) return Collections.emptyList();
        List<SectionEntity> entities = new ArrayList<>();
        for(ImageBattleType type : types) {
            entities.add(type);
            List<ImageBattle> battles = type.getImageBattleList();
            if(ScreenUtil.isListNotEmpty(battles)) {
                entities.addAll(battles);
            }
            type.setImageBattleList(null);
        }

        return entities;
    }

    public void loadBattleTypes() {
        WebRequests.createService(ImageBattleApi.class)
                .listBattleTypes(pageIndex)
                .subscribe(new ResultSubscriber<List<ImageBattleType>>() {
                    @Override
                    public void onEmptyData(WebData data) {
                        // No data ends load-more.
                        battleAdapter.loadMoreEnd(false);
                    }

                    @Override
                    public void onSuccess(List<ImageBattleType> results) {
                        battleAdapter.addData(flattenTypes(results));
                        pageIndex++;
                        // Fewer than two categories is taken as the last page: one category ends
                        // load-more, while two or more keep it open for another call.
                        if(results.size() < 2) {
                            battleAdapter.loadMoreEnd(false);
                        } else {
                            battleAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    @OnClick({R.id.title_search_bar_left_back,
            R.id.conversation_search_et
    })
    @Override
    public void onClick(View v) {
        Intent intent;
        // Header shortcuts open the category screen with the fixed type strings 1, 2 and 3;
        // tapping the search field opens a separate search screen instead of editing here.
        switch (v.getId()) {
            case R.id.title_search_bar_left_back: finish(); break;
            case R.id.chase_girl_ll:
                intent = new Intent(this, ImageBattleTypeActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.image_battle_ll:
                intent = new Intent(this, ImageBattleTypeActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.hot_ll:
                intent = new Intent(this, ImageBattleTypeActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.share_your_photo:
                BrowserUtil.openSharePhoto(this);
                break;
            case R.id.conversation_search_et:   // 搜索表情
                startActivity(new Intent(this, ImageBattleSearchActivity.class));
                break;
        }
    }

    @Override
    protected void redirectToFlash() {
        startActivity(new Intent(this, FlashActivity.class));
        finish();
    }
}
