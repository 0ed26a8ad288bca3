/*
 * Serves a fixed list of fragments, by position, as the pages of the emoji panel.
 */
package com.calnelia.accostlearn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 表情面板的页面。
 */
public class EmotionPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so changes to the caller's list reach the pager only after
     * notifyDataSetChanged.
     */
    private final ArrayList<Fragment> fragments;

    public EmotionPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
