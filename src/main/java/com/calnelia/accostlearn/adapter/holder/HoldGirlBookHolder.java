/*
 * Binds a HoldGirlBook search result into item_hold_girl_book_search. It shows a square cover,
 * name, scan count as the hot figure, relative creation time and the book description as a
 * summary.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.ImageLoadUtil;

/**
 * Holder for a book search result.
 */
public class HoldGirlBookHolder extends BaseViewHolder<HoldGirlBook> {
    private ImageView coverImage ;
    private TextView titleText ;
    private TextView hotText ;
    private TextView dateText;
    private TextView summaryText;

    public HoldGirlBookHolder(ViewGroup parent) {
        super(parent, R.layout.item_hold_girl_book_search);
        coverImage = $(R.id.item_hold_girl_book_search_card_iv);
        titleText = $(R.id.item_hold_girl_book_search_title_tv);
        hotText = $(R.id.item_hold_girl_book_search_hot_tv);
        dateText = $(R.id.item_hold_girl_book_date_tv);
        summaryText = $(R.id.item_hold_girl_book_search_summary_tv);
    }

    /**
     * The cover is loaded with the argument 100, larger than the 90 used by the forum and image
     * battle holders. The summary comes from getBook_desc, with no trimming here.
     */
    @Override
    public void setData(HoldGirlBook data) {
        super.setData(data);
        ImageLoadUtil.loadSquareImage(coverImage,data.getCover_url(),100);
        titleText.setText(data.getName());
        hotText.setText(String.valueOf(data.getScan_count()));
        dateText.setText(DateUtils.toRelativeTime(data.getCreate_time()));
        summaryText.setText(data.getBook_desc());
    }
}
