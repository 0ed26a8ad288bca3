/*
 * Binds a Forum search result into item_image_battle_search, the same layout and view ids that
 * ImageBattleHolder uses. It shows a square cover, a copyable name, the scan count as the hot
 * figure, and the relative creation time.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.Forum;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.SpannableUtil;

/**
 * Holder for a forum search result.
 */
public class ForumHolder extends BaseViewHolder<Forum> {
    private ImageView coverImage ;
    private TextView titleText ;
    private TextView hotText ;
    private TextView dateText;

    public ForumHolder(ViewGroup parent) {
        super(parent, R.layout.item_image_battle_search);
        coverImage = $(R.id.item_image_battle_card_iv);
        titleText = $(R.id.item_image_battle_title_tv);
        hotText = $(R.id.item_image_battle_search_hot_tv);
        dateText = $(R.id.item_image_battle_search_date_tv);
    }

    /**
     * Unlike ImageBattleHolder, the title goes through SpannableUtil.createCopyableText rather
     * than being set as plain text. The cover is loaded with the argument 90.
     */
    @Override
    public void setData(Forum data) {
        super.setData(data);
        ImageLoadUtil.loadSquareImage(coverImage,data.getCover_url(),90);
        titleText.setText(SpannableUtil.createCopyableText(data.getName()));
        hotText.setText(String.valueOf(data.getScan_count()));
        dateText.setText(DateUtils.toRelativeTime(data.getCreate_time()));
    }
}
