/*
 * The flat counterpart to ImageBattleAdapter's item rows. Each ImageBattle shows a resized image
 * and its name, and the row area is registered for child clicks. ImageBattleTypeActivity turns
 * those clicks into opening the detail screen.
 */
package com.calnelia.accostlearn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.ImageBattle;
import com.calnelia.accostlearn.util.ImageLoadUtil;

public class ImageBattleTypeAdapter extends BaseQuickAdapter<ImageBattle, BaseViewHolder> {

    public ImageBattleTypeAdapter() {
        // No header layout is given, since this list has no sections.
        super(R.layout.item_image_battle_bottom);
    }

    protected void convertItem(BaseViewHolder helper, ImageBattle item) {
        ImageLoadUtil.loadResizedImage(helper.getView(R.id.item_image_battle_niv), item.getImg_url(), 65, 65, 90);
        helper.setText(R.id.item_image_battle_tv, item.getName());
        helper.addOnClickListener(R.id.item_image_battle_rl);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBattle item) {
        convertItem(helper, item);
    }

}
