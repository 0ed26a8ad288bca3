/*
 * Shows three list pages in a ViewPager under tabs, each page a BaseRecyclerPage presenter.
 * initContent builds the pages, binds the adapter and the tabs, loads the first page and then adds
 * a listener. When a page is selected, the listener loads it and refreshes it, once each.
 * selectPage passes data to one page's onItemAdded and switches to that page. pages and viewPager
 * are set only in initContent, so selectPage needs initContent to have run first.
 */
package com.calnelia.accostlearn.page.speechcraft;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.adapter.BannerPagerAdapter;
import com.calnelia.accostlearn.page.BaseRecyclerPage;
import com.calnelia.accostlearn.page.BasePage;
import com.calnelia.accostlearn.presenter.list.ArticleListPresenter;
import com.calnelia.accostlearn.presenter.list.ArticlePurchasePresenter;
import com.calnelia.accostlearn.presenter.list.SpeechCraftListPresenter;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPage extends BasePage {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    List<BaseRecyclerPage> pages;

    public DiscoverPage(Activity activity) {
        super(activity);
    }

    private void addPageChangeListener() {
        // viewPager is null only before initContent; without it no listener is added and pages
        // never load on swipe.
        if (viewPager == null) {
            LogUtil.log("[addListener]mViewPager is null");
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            /**
             * page改变时加载该page的数据，并执行刷新数据的请求。
             * @param position
             */
            @Override
            public void onPageSelected(int position) {
                // Guards against pages not yet built or an index past the three pages.
                if (ScreenUtil.isListEmpty(pages) || position >= pages.size()) {
                    LogUtil.log("[onPageSelected]position is out");
                } else {
                    BaseRecyclerPage page = pages.get(position);
                    // Both calls are one-shot per page, so swiping back to a page does not reload
                    // it.
                    page.ensureLoaded();
                    page.ensureRefreshed();
                }
            }
        });
    }

    @Override
    public void selectPage(int pageId, Object data) {
        // pageId is used directly as the index: 0, 1 or 2 in the order the pages are added in
        // initContent.
        pages.get(pageId).onItemAdded(data);
        if (viewPager.getCurrentItem() != pageId) {
            viewPager.setCurrentItem(pageId);
        }
    }

    @Override
    public View createContent() {
        return View.inflate(activity, R.layout.pager_discover, null);
    }

    @Override
    public void initContent() {
        // The shared toolbar is hidden because this page uses its own tab strip as the top bar.
        toolbar.setVisibility(View.GONE);
        viewPager = rootView.findViewById(R.id.actRecordVp);
        tabLayout = rootView.findViewById(R.id.actTabLayout);
        // The list order sets the tab order, and the tab texts below must match it.
        pages = new ArrayList<>(3);
        pages.add(new ArticleListPresenter(activity));//恋爱心得
        pages.add(new ArticlePurchasePresenter(activity));//聊天记录
        pages.add(new SpeechCraftListPresenter(activity, null));//我的话术
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(activity, pages);
        viewPager.setAdapter(bannerAdapter);
        tabLayout.addTab(tabLayout.newTab());//添加第一个按钮
        tabLayout.addTab(tabLayout.newTab());//第2个
        // setupWithViewPager rebuilds the tabs from the adapter, one per page, so the two tabs
        // added above are replaced. Tab 2 exists only if the adapter reports three pages.
        tabLayout.setupWithViewPager(viewPager);//与ViewPager绑定
        tabLayout.getTabAt(0).setText("恋爱心得");
        tabLayout.getTabAt(1).setText("聊天记录");
        tabLayout.getTabAt(2).setText("我的话术");
        // The listener is added only afterwards, so it cannot fire for the initial page. Page 0 is
        // therefore loaded here, but not refreshed.
        pages.get(0).ensureLoaded();
        addPageChangeListener();
    }

    /**
     * Left empty because each child page loads its own data.
     */
    @Override
    public void loadData() {
    }
}
