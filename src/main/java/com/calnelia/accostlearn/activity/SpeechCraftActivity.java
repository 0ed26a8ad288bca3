/*
 * Shows speech-craft lists for the second-level titles under a title ID passed in the intent
 * extras, with one ViewPager page per title. initViews hides the title text and tabs, shows the
 * search and back views, and then reads "title_id" and requests the titles. On success it builds
 * one SpeechCraftListPresenter per title, sets them on the pager through a BannerPagerAdapter and
 * loads the first page. It then attaches a listener that loads other pages when they are selected,
 * links and labels the tabs, and chooses tab or title visibility by the title count. The search
 * view opens SpeechCraftSearchActivity, and the back view finishes the screen.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.BannerPagerAdapter;
import com.calnelia.accostlearn.bean.SpeechcraftTitle2;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.page.BaseRecyclerPage;
import com.calnelia.accostlearn.presenter.list.SpeechCraftListPresenter;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeechCraftActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.actTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.actRecordVp)
    ViewPager mViewPager;

    @BindView(R.id.toolbar)
    View mTitleBar;

    /**
     * Found manually in initTitleBar, not bound. It is made visible only when there is exactly one
     * title.
     */
    TextView titleTextView;

    /**
     * Null until titles arrive. Index i matches both ViewPager position i and tab i.
     */
    List<BaseRecyclerPage> pageItems;
    BannerPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pager_discover;
    }

    private void initTitleBar(){

        titleTextView = mTitleBar.findViewById(R.id.tv_title);
        // Both are hidden until the title count decides which one to show.
        titleTextView.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);

        View rightMain = findViewById(R.id.title_right_main_iv);
        rightMain.setVisibility(View.VISIBLE);

        View leftBack = findViewById(R.id.title_bar_left_back);
        leftBack.setVisibility(View.VISIBLE);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, no request is made and the pager stays empty.
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so a request is then sent with ID
            // 0.
            int titleId = bundle.getInt("title_id");
            loadTitles(titleId);
        }
    }

    public void loadTitles(int titleId) {
        UserCodeApi.getTitlesByTitle1(titleId, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {

            @Override
            public void onSuccess(UserCodeJsonBean resultJSONBean) {
                if (resultJSONBean.getCode() == 1) {
                    List<SpeechcraftTitle2> list = resultJSONBean.getData().getTitle2_list();
                    // An empty list returns here, leaving both the tabs and the title text hidden.
                    if (list == null || list.isEmpty()) {
                        return;
                    }

                    pageItems = new ArrayList<>();

                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        SpeechcraftTitle2 titleItem = list.get(i);
                        pageItems.add(new SpeechCraftListPresenter(SpeechCraftActivity.this, titleItem));
                    }

                    // An exception from building or setting the adapter is only printed, and the
                    // steps below still run.
                    try {
                        pagerAdapter = new BannerPagerAdapter(SpeechCraftActivity.this, pageItems);
                        mViewPager.setAdapter(pagerAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!ScreenUtil.isListEmpty(pageItems)) {
                        // The page listener attached next reacts only to selection changes, so
                        // page 0 has to be loaded here.
                        pageItems.get(0).ensureLoaded();
                        pageItems.get(0).ensureRefreshed();
                    }
                    attachPageListener();

                    if (mTabLayout != null && mViewPager != null) {
                        // setupWithViewPager creates one tab per adapter page, so getTabAt(i)
                        // below relies on the adapter holding exactly one page per list entry.
                        mTabLayout.setupWithViewPager(mViewPager);
                    }

                    for (int i = 0; i < size; i++) {
                        SpeechcraftTitle2 titleItem = list.get(i);
                        mTabLayout.getTabAt(i).setText(titleItem.getTitle());
                    }

                    // For example, 1 title shows only the title text, 3 titles show fixed tabs and
                    // 5 titles switch the tabs to scrollable mode.
                    if (size == 1) {
                        mTabLayout.setVisibility(View.GONE);
                        titleTextView.setVisibility(View.VISIBLE);
                    } else if (size > 4) {
                        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        mTabLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTabLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    MessageUtil.showToast(resultJSONBean.getMessage());
                }
            }

        });
    }

    @Override
    protected void initViews() {
        initTitleBar();
        readIntentExtras();
    }

    public void attachPageListener() {
        // With a single page nothing can be selected later, so no listener is added.
        if (mViewPager != null && pageItems != null && pageItems.size() > 1) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // This runs on every selection, including a return to a page that was already
                    // shown.
                    BaseRecyclerPage currentPage = pageItems.get(position);
                    currentPage.ensureLoaded();
                    currentPage.ensureRefreshed();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The binding routes both IDs to this method, which chooses the action by view ID.
     */
    @OnClick({R.id.title_right_main_iv, R.id.title_bar_left_back})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.title_right_main_iv:
                startActivity(new Intent(this, SpeechCraftSearchActivity.class));
                break;

            case R.id.title_bar_left_back:
                finish();
                break;
        }
    }

}
