/*
 * Binds each HoldGirlBook to a row showing its name, price text, square cover and a right-side
 * tag. The price text comes from HoldGirlBookPriceRule.dealPriceDescTV, using the gold number and
 * integration values. The tag comes from settingRightTag, using the book's rule. Pricing display
 * rules therefore sit in that class, not here.
 */
package com.calnelia.accostlearn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookPriceRule;
import com.calnelia.accostlearn.util.ImageLoadUtil;

public class HolderGirlBookAdapter extends BaseQuickAdapter<HoldGirlBook, BaseViewHolder> {

    public HolderGirlBookAdapter() {
        super(R.layout.item_hold_girl_book, null);
    }

    protected void convertItem(BaseViewHolder helper, HoldGirlBook holdGirlBook) {
        helper.setText(R.id.item_holder_girl_book_name_tv3, holdGirlBook.getName());
        HoldGirlBookPriceRule.dealPriceDescTV(helper.getView(R.id.item_hold_girl_book_price_tv3), holdGirlBook.getGold_num(), holdGirlBook.getIntegration());
        // Passes 60 to loadSquareImage as the header adapter does, so covers in both lists load
        // the same way.
        ImageLoadUtil.loadSquareImage(helper.getView(R.id.item_holder_girl_book_conver3), holdGirlBook.getCover_url(), 60);
        HoldGirlBookPriceRule.settingRightTag(helper.getView(R.id.item_holder_girl_book_tag_iv3), holdGirlBook.getRule());
    }

    @Override
    protected void convert(BaseViewHolder helper, HoldGirlBook item) {
        convertItem(helper, item);
    }
}
