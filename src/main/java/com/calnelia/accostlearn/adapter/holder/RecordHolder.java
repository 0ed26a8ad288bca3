/*
 * Binds an Article into item_pager_record: title, source, scan count, and a price notice chosen
 * from the article's purchase rule. bindPrice hides the notice for rule 0. It shows "已购买" when a
 * purchase record id is present; otherwise it builds a points and/or gold price from
 * HoldGirlBookPriceRule's buy type.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.adapter.ArticleAdapter2;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookPriceRule;

import org.apache.commons.lang3.StringUtils;

/**
 * Holder for a record item with its price notice.
 */
public class RecordHolder extends BaseViewHolder<Article> {
    private TextView titleText , sourceText , scanText , priceNoticeText;

    /**
     * itemListener is accepted but not stored or used.
     */
    public RecordHolder(ViewGroup parent, ArticleAdapter2.ItemListener itemListener) {
        super(parent, R.layout.item_pager_record);
        titleText = $(R.id.record_title);
        sourceText = $(R.id.article_source);
        scanText = $(R.id.loveheart_scan_tv);
        priceNoticeText = $(R.id.price_notice_tv);
    }

    /**
     * Handles every branch of the notice for each bind so a recycled row never keeps a stale price
     * or visibility.
     */
    private void bindPrice(final Article data) {
        Short rule = data.getRule();
        if(rule == 0){
            priceNoticeText.setVisibility(View.GONE);
        }else {
            // A previous bind with rule 0 may have hidden the view, so it is shown again here.
            if (priceNoticeText.getVisibility() == View.GONE) {
                priceNoticeText.setVisibility(View.VISIBLE);
            }
            // When StringUtils.isNotEmpty returns true for the purchase record id, 已购买 replaces the price.
            if (StringUtils.isNotEmpty(data.getPurchase_record_id())) {
                priceNoticeText.setText("已购买");
            } else {
                // The buy type is derived from the rule by HoldGirlBookPriceRule. Example:
                // integration 50 with gold 10 gives "50积分" for type 1, "50积分/10金币" for type 0, and
                // "10金币" for type -1. Any other type leaves the builder empty, so the notice shows
                // blank text.
                short buyType = HoldGirlBookPriceRule.getBuyTypeByRule(rule);
                StringBuilder builder = new StringBuilder();
                // 1: points only, 0: points or gold, -1: gold only
                if (buyType == 1) {
                    builder.append(String.valueOf(data.getIntegration())).append("积分");
                } else if (buyType == 0) {
                    builder.append(String.valueOf(data.getIntegration())).append("积分");
                    builder.append("/").append(String.valueOf(data.getGold_num())).append("金币");
                } else if (buyType == -1) {
                    builder.append(String.valueOf(data.getGold_num())).append("金币");
                }
                priceNoticeText.setText(builder.toString());


            }
        }
    }
    /**
     * Sets the text fields directly, then delegates the price notice to bindPrice. super.setData
     * is not called.
     */
    @Override
    public void setData(final Article data) {
        titleText.setText(data.getTitle());
        sourceText.setText(data.getSource());
        scanText.setText(String.valueOf(data.getScan_count()));
        bindPrice(data);

    }
}
