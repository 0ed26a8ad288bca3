/*
 * Reuses the parent's row binding, then overwrites the action button's label.
 */
package com.calnelia.accostlearn.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.ExpressionTemplates;

/**
 * 某个模板下生成的表白作品；按钮在浏览器中打开作品。
 */
public class MyExpressionTemplatesDetailAdapter extends ExpressionTemplatesAdapter {

    @Override
    protected void convertItem(BaseViewHolder helper, ExpressionTemplates item) {
        // The parent must bind first; the label set after it replaces whatever the parent wrote.
        super.convertItem(helper, item);
        helper.setText(R.id.item_expression_templates_wwb, "打开");
    }
}
