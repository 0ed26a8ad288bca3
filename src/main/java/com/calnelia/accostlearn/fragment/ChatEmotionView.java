/*
 * Builds the emoji panel in code: a seven-column GridView with 8dp padding and row spacing, filled
 * by EmojiGridAdapter and wired to the shared EmojiInputHelper listener, and exposed through
 * rootView.
 */
package com.calnelia.accostlearn.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calnelia.accostlearn.adapter.EmojiGridAdapter;
import com.calnelia.accostlearn.util.DensityUtil;
import com.calnelia.accostlearn.util.EmojiInputHelper;

/**
 * 表情面板：表情网格，点击由 EmojiInputHelper 写入它绑定的输入框(最后一格为删除)
 */
public class ChatEmotionView {
    public View rootView;

    public ChatEmotionView(Activity activity) {
        GridView gridView = new GridView(activity);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER);
        // Converting dp keeps the padding and spacing at the same physical size on every screen;
        // one value serves both.
        int padding = DensityUtil.contextDpToPx(activity, 8);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setVerticalSpacing(padding);
        gridView.setAdapter(new EmojiGridAdapter(activity));
        // The listener comes from the helper's single instance, so every panel writes into
        // whichever input that instance is bound to.
        gridView.setOnItemClickListener(EmojiInputHelper.getInstance().getItemClickListener());
        rootView = gridView;
    }
}
