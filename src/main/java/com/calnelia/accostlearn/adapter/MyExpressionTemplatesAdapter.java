/*
 * Binds each template row through BaseQuickAdapter's convert, filling title, image, hot count and
 * the action button's visibility on the item_expression_templates layout.
 */
package com.calnelia.accostlearn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.ExpressionTemplates;
import com.calnelia.accostlearn.util.ImageLoadUtil;

/**
 * 我的表白模板（按模板分组），点击行进入该模板下生成的作品。
 */
public class MyExpressionTemplatesAdapter extends BaseQuickAdapter<ExpressionTemplates, BaseViewHolder> {

    public MyExpressionTemplatesAdapter() {
        super(R.layout.item_expression_templates);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressionTemplates item) {
        helper.setText(R.id.item_image_battle_title_tv, item.getTitle());
        ImageLoadUtil.loadSquareImage(helper.getView(R.id.item_image_battle_card_iv), item.getImg_url(), 20);
        // Converted to text so the number is shown as is rather than taken as a string resource
        // id.
        helper.setText(R.id.item_image_battle_search_hot_tv, String.valueOf(item.getHot()));
        helper.setGone(R.id.item_expression_templates_wwb, false);
    }
}
