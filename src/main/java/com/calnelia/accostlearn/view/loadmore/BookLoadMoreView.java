/*
 * Reuses CustomLoadMoreView's loading, failed and end view ids, swapping in only the reader-page
 * layout.
 */
package com.calnelia.accostlearn.view.loadmore;

import com.calnelia.accostlearn.R;

/**
 * 阅读页底部的加载下一页：加载中 / 加载失败(点击重试) / 已是最后一页
 */
public class BookLoadMoreView extends CustomLoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_book;
    }
}
