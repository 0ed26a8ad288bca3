/*
 * Fills a list of HoldGirlBookContent items by loading each item's url into the row's image view
 * through ImageLoadUtil.loadBitmap. No text or click handling is bound.
 */
package com.calnelia.accostlearn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookContent;
import com.calnelia.accostlearn.util.ImageLoadUtil;

public class HoldGirlBookContentAdapter extends BaseQuickAdapter<HoldGirlBookContent, BaseViewHolder> {

    public HoldGirlBookContentAdapter() {
        // Starts with no data until the host adds items.
        super(R.layout.item_hold_girl_book_content, null);
    }

    protected void convertItem(BaseViewHolder helper, HoldGirlBookContent holdGirlBookContent) {
        ImageLoadUtil.loadBitmap(helper.getView(R.id.imageview), holdGirlBookContent.getUrl());
    }

    @Override
    protected void convert(BaseViewHolder helper, HoldGirlBookContent item) {
        convertItem(helper, item);
    }
}
