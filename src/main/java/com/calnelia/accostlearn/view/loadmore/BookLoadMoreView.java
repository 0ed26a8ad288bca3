package com.calnelia.accostlearn.view.loadmore;

import com.calnelia.accostlearn.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 阅读页底部的加载下一页：加载中 / 加载失败(点击重试) / 已是最后一页
 */
public class BookLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_book;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
