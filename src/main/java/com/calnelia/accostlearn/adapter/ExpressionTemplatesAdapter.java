/*
 * Binds each ExpressionTemplates item to a card showing its title, image and hot count. It also
 * registers a child click on the card's button, so the host's item-child listener receives taps on
 * it.
 */
package com.calnelia.accostlearn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.ExpressionTemplates;
import com.calnelia.accostlearn.util.ImageLoadUtil;

public class ExpressionTemplatesAdapter extends BaseQuickAdapter<ExpressionTemplates, BaseViewHolder> {

    public ExpressionTemplatesAdapter() {
        super(R.layout.item_expression_templates);
    }

    protected void convertItem(BaseViewHolder helper, ExpressionTemplates item) {
        helper.setText(R.id.item_image_battle_title_tv, item.getTitle());
        ImageLoadUtil.loadSquareImage(helper.getView(R.id.item_image_battle_card_iv), item.getImg_url(), 20);
        // String.valueOf is needed because BaseViewHolder.setText with an int argument treats it
        // as a string resource id.
        helper.setText(R.id.item_image_battle_search_hot_tv,String.valueOf(item.getHot()));
        // Taps on this child reach the adapter's OnItemChildClickListener rather than its item
        // click listener.
        helper.addOnClickListener(R.id.item_expression_templates_wwb);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressionTemplates item) {
        convertItem(helper, item);
    }
}
