/*
 * Binds an Article into the single-image item_loveheart_img row: title, a "source • type" line,
 * the comment count and one square thumbnail.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.util.ImageLoadUtil;

/**
 * Holder for an article item with a single image.
 */
public class LoveheartImgHolder extends BaseViewHolder<Article> {
    /**
     * scanText is looked up but setData writes nothing to it.
     */
    TextView titleText , sourceText, scanText,messageCountText;
    ImageView image;
    public LoveheartImgHolder(ViewGroup parent) {
        super(parent, R.layout.item_loveheart_img);
        titleText = $(R.id.loveheart_title_tv);
        sourceText = $(R.id.article_source);
        scanText = $(R.id.loveheart_scan_tv);
        messageCountText =$(R.id.loveheart_message_count);
        image = $(R.id.lover_leart_img);
    }

    @Override
    public void setData(Article data) {
        super.setData(data);
        titleText.setText(data.getTitle());
        // When source is empty the name takes its place. Example: source "" with name "N" and type
        // "T" gives "N • T".
        if (!TextUtils.isEmpty(data.getSource())) {
            sourceText.setText(data.getSource() + " • "+ data.getType_name());
        } else {
            sourceText.setText(data.getName() + " • "+data.getType_name());
        }
        messageCountText.setText(Integer.toString(data.getCommentCount()));
        // A null URL list leaves the image view as it was from the previous bind.
        if (data.getImageUrl() != null) {
            // only the first image is shown
            for (String url : data.getImageUrl()) {
                ImageLoadUtil.loadSquareImage(image , url, 60);
                break;
            }
        }
    }
}
