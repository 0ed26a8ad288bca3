/*
 * Binds an ImageBattle search result into item_image_battle_search, showing a square image, name,
 * hot value and relative creation time.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.ImageBattle;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.ImageLoadUtil;

/**
 * Holder for an image battle search result.
 */
public class ImageBattleHolder extends BaseViewHolder<ImageBattle> {
    private ImageView coverImage ;
    private TextView titleText ;
    private TextView hotText ;
    private TextView dateText;

    public ImageBattleHolder(ViewGroup parent) {
        super(parent, R.layout.item_image_battle_search);
        coverImage = $(R.id.item_image_battle_card_iv);
        titleText = $(R.id.item_image_battle_title_tv);
        hotText = $(R.id.item_image_battle_search_hot_tv);
        dateText = $(R.id.item_image_battle_search_date_tv);
    }

    /**
     * The cover comes from getImg_url, and the hot figure is getHot rather than a scan count as in
     * ForumHolder, which shares this layout.
     */
    @Override
    public void setData(ImageBattle data) {
        super.setData(data);
        ImageLoadUtil.loadSquareImage(coverImage,data.getImg_url(),90);
        titleText.setText(data.getName());
        hotText.setText(String.valueOf(data.getHot()));
        dateText.setText(DateUtils.toRelativeTime(data.getCreate_time()));
    }
}
