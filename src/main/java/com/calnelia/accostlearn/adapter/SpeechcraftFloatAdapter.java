/*
 * Fills each item_speechcraft_float row with a SpeechCraft's content, wrapped by SpannableUtil
 * into text that can be tapped to copy.
 */
package com.calnelia.accostlearn.adapter;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.util.SpannableUtil;

/**
 * 悬浮搜索窗的话术结果，内容可点击复制。
 */
public class SpeechcraftFloatAdapter extends BaseQuickAdapter<SpeechCraft, BaseViewHolder> {

    public SpeechcraftFloatAdapter() {
        super(R.layout.item_speechcraft_float);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpeechCraft item) {
        TextView contentText = helper.getView(R.id.float_content_tv);
        // LinkMovementMethod is what passes taps on the text to its clickable spans; without it
        // the spans would show but not respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(SpannableUtil.createCopyableText(item.getContent()));
    }
}
