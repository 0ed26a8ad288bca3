/*
 * Shows HoldGirlBook entries as history covers. Each row loads only the book's cover url as a
 * square image through ImageLoadUtil, with 60 as the extra argument, the same value
 * HolderGirlBookAdapter uses.
 */
package com.calnelia.accostlearn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.util.ImageLoadUtil;

public class HoldGirlBookHeaderAdapter extends BaseQuickAdapter<HoldGirlBook, BaseViewHolder> {

    public HoldGirlBookHeaderAdapter() {
        // Single row layout, and a list that starts empty.
        super(R.layout.header_hold_girl_book_histroy_item, null);
    }

    protected void convertItem(BaseViewHolder helper, HoldGirlBook holdGirlBook) {
        ImageLoadUtil.loadSquareImage(helper.getView(R.id.history_cover_iv),holdGirlBook.getCover_url(),60);
    }

    @Override
    protected void convert(BaseViewHolder helper, HoldGirlBook item) {
        convertItem(helper, item);
    }
}
