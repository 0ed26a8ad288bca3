/*
 * Shows image packs grouped under type headers. Items must be ImageBattle and headers must be
 * ImageBattleType; any other row is left unbound and a log line is written. Item rows register the
 * item area for child clicks, and header rows register the more button. ImageBattleTypeActivity's
 * child-click handler reacts to these same two ids.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.ImageBattle;
import com.calnelia.accostlearn.bean.ImageBattleType;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.LogUtil;

public class ImageBattleAdapter extends BaseSectionQuickAdapter<SectionEntity, BaseViewHolder> {
    /**
     * Stored but not read anywhere in this adapter.
     */
    Activity activity;

    public ImageBattleAdapter(Activity activity) {
        // Items use the bottom image layout, and headers use the forum header layout shared with
        // ForumAdapter.
        super(R.layout.item_image_battle_bottom, R.layout.layout_forum_header, null);
        this.activity = activity;
    }

    protected void convertItem(BaseViewHolder helper, SectionEntity item) {
        if (!(item instanceof ImageBattle)) {
            LogUtil.log("ImageBattleAdapter：类型错误");
        } else {
            // Loaded resized with 65, 65 and 90, the same arguments ImageBattleTypeAdapter uses,
            // so both grids show pack images alike.
            ImageLoadUtil.loadResizedImage(helper.getView(R.id.item_image_battle_niv), ((ImageBattle) item).getImg_url(), 65, 65, 90);
            helper.setText(R.id.item_image_battle_tv, ((ImageBattle) item).getName());
            helper.addOnClickListener(R.id.item_image_battle_rl);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionEntity item) {
        convertItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        if (!(item instanceof ImageBattleType)) {
            LogUtil.log("ImageBattleAdapter：类型错误");
        } else {
            helper.setText(R.id.resouce_type_name_tv, ((ImageBattleType) item).getName());
            helper.addOnClickListener(R.id.item_forum_more);
        }
    }

}
