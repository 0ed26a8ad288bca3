/*
 * Row holder for text items: it finds the title TextView once when the holder is created and, on
 * each bind, sets that view's text to the item's content.
 */
package com.brinoria.xrichtext.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.brinoria.xrichtext.RichTextItem;

//文本holder
public class TextViewHolder extends BaseViewHolder2<RichTextItem>{
    public final TextView titleView;

    public TextViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(com.brinoria.xrichtext.ResourceIds.id.title);
    }

    @Override
    public void bind(RichTextItem richTextItem) {
        titleView.setText(richTextItem.getContent());
    }
}
