/*
 * Shows ImageBattleImage items as square images in the image-battle detail item layout. Each row
 * binds only getImg_url.
 */
package com.calnelia.accostlearn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.ImageBattleImage;
import com.calnelia.accostlearn.util.ImageLoadUtil;

public class HolderGirlBookDetailAdapter extends BaseQuickAdapter<ImageBattleImage, BaseViewHolder> {

    public HolderGirlBookDetailAdapter() {
        // Uses the one-argument super constructor, which leaves the data list to the library's
        // default.
        super(R.layout.item_image_battle_detail);
    }

    protected void convertItem(BaseViewHolder helper, ImageBattleImage imageBattleImage) {
        ImageLoadUtil.loadSquareImage(helper.getView(R.id.item_image_battle_niv), imageBattleImage.getImg_url(), 60);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBattleImage item) {
        convertItem(helper, item);
    }


}
