/*
 * Binds an Article into the three-image item_loveheart_imgs row. It shows the title, a "source •
 * type" line, the comment count, and up to three square thumbnails filled in URL order.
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
 * Holder for an article item with up to three images.
 */
public class LoveheartImgsHolder extends BaseViewHolder<Article> {
   TextView titleText , sourceText, scanText,messageCountText;
    ImageView image1 ,image2, image3;
    public LoveheartImgsHolder(ViewGroup parent) {
        super(parent, R.layout.item_loveheart_imgs);
        titleText = $(R.id.loveheart_title_tv);
        sourceText = $(R.id.article_source);
        scanText = $(R.id.loveheart_scan_tv);
        messageCountText =$(R.id.loveheart_message_count);
        image1 = $(R.id.news_list_item_iv1);
        image2 = $(R.id.news_list_item_iv2);
        image3 = $(R.id.news_list_item_iv3);
    }

    @Override
    public void setData(Article data) {
        super.setData(data);
        titleText.setText(data.getTitle());
        // An empty source falls back to the article's name before the " • type" part.
        if (!TextUtils.isEmpty(data.getSource())) {
            sourceText.setText(data.getSource() + " • "+ data.getType_name());
        } else {
            sourceText.setText(data.getName() + " • "+data.getType_name());
        }
        messageCountText.setText(Integer.toString(data.getCommentCount()));
        // i is the URL's position; only positions 0, 1 and 2 map to image views. Further URLs are
        // counted but ignored. Example: two URLs fill image1 and image2, and image3 keeps whatever
        // the previous bind put there.
        int i = 0;
        // getImageUrl is iterated directly, so this bind expects a non-null list.
        for (String url : data.getImageUrl()) {
            switch (i) {
                case 0:
                    ImageLoadUtil.loadSquareImage(image1, url, 60);
                    break;
                case 1:
                    ImageLoadUtil.loadSquareImage(image2,url, 60);
                    break;
                case 2 :
                    ImageLoadUtil.loadSquareImage(image3 , url, 60);
                    break;
            }
            i++;
        }
    }
}
