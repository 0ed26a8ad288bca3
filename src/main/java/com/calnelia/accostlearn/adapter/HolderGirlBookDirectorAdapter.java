/*
 * Lists HoldGirlBookTxt entries as directory rows, each showing only its chapter text. The adapter
 * registers no click targets, so row taps can only be handled by the host's item click listener.
 */
package com.calnelia.accostlearn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookTxt;

public class HolderGirlBookDirectorAdapter extends BaseQuickAdapter<HoldGirlBookTxt, BaseViewHolder> {

    public HolderGirlBookDirectorAdapter() {
        super(R.layout.item_hold_girl_book_directory, null);
    }

    protected void convertItem(BaseViewHolder helper, HoldGirlBookTxt item) {
        helper.setText(R.id.directory_tv,item.getChapter());
    }

    @Override
    protected void convert(BaseViewHolder helper, HoldGirlBookTxt item) {
        convertItem(helper, item);
    }
}
