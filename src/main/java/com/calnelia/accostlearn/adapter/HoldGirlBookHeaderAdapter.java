package com.calnelia.accostlearn.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.util.ImageLoadUtil;

public class HoldGirlBookHeaderAdapter extends BaseQuickAdapter<HoldGirlBook, BaseViewHolder> {

    public HoldGirlBookHeaderAdapter() {
        super(R.layout.header_hold_girl_book_histroy_item, null);
    }

    /**
     * Only the cover is shown, with no name or click target.
     */
    protected void convertItem(BaseViewHolder helper, HoldGirlBook baseSpeechCraftTitle) {
        ImageView imageView = (ImageView) helper.getView(R.id.history_cover_iv);
        ImageLoadUtil.loadSquareImage(imageView,baseSpeechCraftTitle.getCover_url(),60);
    }

    @Override
    protected void convert(BaseViewHolder helper, HoldGirlBook item) {
        convertItem(helper, item);
    }
}
