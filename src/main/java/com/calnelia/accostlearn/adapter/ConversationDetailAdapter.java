/*
 * Renders a sectioned list of BaseSpeechCraftTitle items. Header rows show the title in one
 * layout, and ordinary rows show it as button text in another. Both row kinds read only getTitle.
 */
package com.calnelia.accostlearn.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.base.BaseSpeechCraftTitle;

public class ConversationDetailAdapter extends BaseSectionQuickAdapter<BaseSpeechCraftTitle, BaseViewHolder> {

    public ConversationDetailAdapter() {
        // The first layout is for ordinary items and the second for section headers. The list
        // starts with no data.
        super(R.layout.item_conversation_detail_button, R.layout.item_conversation_detail, null);
    }

    protected void convertButton(BaseViewHolder helper, BaseSpeechCraftTitle item) {
        helper.setText(R.id.item_conversation_detail_bt, item.getTitle());
    }

    protected void convertTitle(BaseViewHolder helper, BaseSpeechCraftTitle item) {
        helper.setText(R.id.title1_tv, item.getTitle());
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseSpeechCraftTitle item) {
        // Ordinary rows go to convertButton, and headers go to convertTitle through convertHead.
        convertButton(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, BaseSpeechCraftTitle item) {
        convertTitle(helper, item);
    }
}
