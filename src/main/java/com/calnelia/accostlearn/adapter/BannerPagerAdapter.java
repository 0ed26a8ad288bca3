/*
 * Feeds a ViewPager the prebuilt root views of a list of BaseRecyclerPage, one per position; the
 * same view object serves as the page key.
 */
package com.calnelia.accostlearn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calnelia.accostlearn.page.BaseRecyclerPage;

import java.util.List;

/**
 * 按标签切换的列表页面，每页显示 BaseRecyclerPage.rootView。
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final List<BaseRecyclerPage> pages;

    public BannerPagerAdapter(Context context, List<BaseRecyclerPage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as key, so identity comparison suffices.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page views are reused, not rebuilt, so destroyItem must detach each one, because a view
        // with a parent cannot be added again.
        View view = pages.get(position).rootView;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
