/*
 * Binds a text-only Article into item_loveheart_text: title, a "source • type" line (or "name •
 * type" when source is empty) and the comment count.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.Article;

/**
 * Holder for a text-only article item.
 */
public class LoveheartTextHolder extends BaseViewHolder<Article> {
    TextView titleText , sourceText, scanText,messageCountText;

    public LoveheartTextHolder(ViewGroup parent) {
        super(parent, R.layout.item_loveheart_text);
        titleText = $(R.id.loveheart_title_tv);
        sourceText = $(R.id.article_source);
        scanText = $(R.id.loveheart_scan_tv);
        messageCountText =$(R.id.loveheart_message_count);
    }

    @Override
    public void setData(Article data) {
        super.setData(data);
        titleText.setText(data.getTitle());
        if (!TextUtils.isEmpty(data.getSource())) {
            sourceText.setText(data.getSource() + " • "+ data.getType_name());
        } else {
            sourceText.setText(data.getName() + " • "+data.getType_name());
        }
        // Concatenating with "" turns the int count into text, the same result as Integer.toString
        // in the image holders.
        messageCountText.setText("" + data.getCommentCount());
    }
}
