/*
 * Renders each Forum as a card with its name, cover, price tag, price text and a collect button.
 * Tapping the button sends an add-to-collection request whose status id follows the button's
 * checked state. The response code then decides whether a success or a failure tip dialog appears
 * on the given activity.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.Forum;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookPriceRule;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.xiaokun.dialogtiplib.dialog_tip.TipLoadDialog;

import java.util.HashMap;
import java.util.Map;

public class ForumMoreAdapter extends BaseQuickAdapter<Forum, BaseViewHolder> {

    /**
     * Context for the tip dialogs shown after collection requests.
     */
    Activity activity;

    public ForumMoreAdapter(Activity activity) {
        // One card layout, and a list that starts empty.
        super(R.layout.item_forum_card, null);
        this.activity = activity;
    }

    protected void convertItem(BaseViewHolder helper, Forum forum) {
        helper.setText(R.id.item_forum_card_title_tv, forum.getName());
        ImageLoadUtil.setImageAllUrl(helper.getView(R.id.item_forum_card_iv), forum.getCover_url());
        HoldGirlBookPriceRule.settingRightTag(helper.getView(R.id.item_holder_girl_book_tag_iv1), forum.getRule());
        HoldGirlBookPriceRule.dealPriceDescTV(helper.getView(R.id.item_forum_card_price_iv), forum.getGold_num(), forum.getIntegration());
        ShineButton shineButton = helper.getView(R.id.collection_sb);
        shineButton.setOnClickListener(v -> {
            // The same checked flag decides both the status id sent (12 or 13) and which success
            // message appears.
            boolean isChecked = shineButton.isChecked();
            int statusId = isChecked ? 12 : 13;
            Map<String, Object> params = new HashMap<>();
            if (forum != null) {
                params.put("collection_id", forum.getId());
            }
            // Type 5 is sent with every request from this adapter.
            params.put("type", 5);
            params.put("status_id", statusId);
            UserCodeApi.addToCollection(params, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                @Override
                public void onSuccess(UserCodeJsonBean data) {
                    // Only code 1 counts as success. Any other code shows the failure tip.
                    if (data.getCode() == 1) {
                        if (isChecked) {
                            new TipLoadDialog(activity, "收藏成功", TipLoadDialog.ICON_TYPE_SUCCESS).show();
                        } else {
                            new TipLoadDialog(activity, "取消收藏成功", TipLoadDialog.ICON_TYPE_SUCCESS).show();
                        }
                    } else {
                        new TipLoadDialog(activity, "收藏失败，请稍后再试", TipLoadDialog.ICON_TYPE_FAIL).show();
                    }
                }
            });

        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Forum item) {
        convertItem(helper, item);
    }


}
