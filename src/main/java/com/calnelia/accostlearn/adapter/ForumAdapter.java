/*
 * Shows forums as a grid grouped under classification headers. Item rows render a Forum's name,
 * cover, price tag and price text. Header rows render the classification name and a "more" button.
 * The more button caches a copy of the classification under "classification" and starts
 * ForumMoreActivity from the stored activity.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.tools.ForumMoreActivity;
import com.calnelia.accostlearn.bean.Forum;
import com.calnelia.accostlearn.bean.ForumClassification;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookPriceRule;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.ObjectCache;

public class ForumAdapter extends BaseSectionQuickAdapter<SectionEntity, BaseViewHolder> {

    /**
     * Used only to start ForumMoreActivity from header clicks.
     */
    Activity activity;

    public ForumAdapter(Activity activity) {
        super(R.layout.item_forum_gridview, R.layout.layout_forum_header, null);
        this.activity = activity;
    }

    protected void convertItem(BaseViewHolder helper, SectionEntity section) {
        // Entries that are not Forum are left unbound, so the recycled view keeps its previous
        // content.
        if (section instanceof Forum) {
            Forum forum = (Forum) section;
            helper.setText(R.id.item_holder_girl_book_name_tv1, forum.getName());
            ImageLoadUtil.setImageAllUrl(helper.getView(R.id.item_holder_girl_book_conver1), forum.getCover_url());
            HoldGirlBookPriceRule.settingRightTag(helper.getView(R.id.item_holder_girl_book_tag_iv1), forum.getRule());
            HoldGirlBookPriceRule.dealPriceDescTV(helper.getView(R.id.item_hold_girl_book_price_tv1), forum.getGold_num(), forum.getIntegration());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionEntity item) {
        convertItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        if (item instanceof ForumClassification) {
            ForumClassification classification = (ForumClassification) item;
            helper.setText(R.id.resouce_type_name_tv, classification.getName());
            // The listener is set directly on the view rather than through addOnClickListener, so
            // this handler deals with the click itself and no item-child listener is involved.
            helper.setOnClickListener(R.id.item_forum_more, v -> {
                // A new object carrying only id and name is cached, not the header entity itself.
                ForumClassification copy = new ForumClassification();
                copy.setId(classification.getId());
                copy.setName(classification.getName());
                ObjectCache.put("classification", copy);
                activity.startActivity(new Intent(activity, ForumMoreActivity.class));
            });
        }
    }
}
