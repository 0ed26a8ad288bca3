/*
 * Shows a list of RichTextItem entries in a RecyclerView, with text items and image items using
 * different row layouts. getItemViewType reads each item's type, RecyclerView passes that type to
 * onCreateViewHolder, and onCreateViewHolder delegates to createHolder to inflate the matching
 * layout and holder. onBindViewHolder then hands the item at that position to the holder's bind
 * method.
 */
package com.brinoria.xrichtext.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoria.xrichtext.ResourceIds;
import com.brinoria.xrichtext.RichTextItem;
import com.brinoria.xrichtext.adapter.holder.BaseViewHolder2;
import com.brinoria.xrichtext.adapter.holder.ImageViewHolder;
import com.brinoria.xrichtext.adapter.holder.TextViewHolder;

import java.util.List;

public class RichTextAdapter extends RecyclerView.Adapter{
    private List<RichTextItem> items;
    private Activity activity;

    public RichTextAdapter(List<RichTextItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }
    //创建不同的viewholder
    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        // create a new view
        BaseViewHolder2<RichTextItem> holder = null;
        // The switch keys on the value from getItemViewType. Type 1 gives a TextViewHolder on the
        // rich_textview layout. Type 2 gives an ImageViewHolder on edit_imageview, which also
        // receives the Activity for image loading.
        switch (viewType) {
            case 1: //文本
                View textView = LayoutInflater.from(parent.getContext())
                        .inflate(ResourceIds.layout.rich_textview, parent, false);
                holder = new TextViewHolder(textView);
                break;
            case 2://  图片
                View imageView = LayoutInflater.from(parent.getContext())
                        .inflate(ResourceIds.layout.edit_imageview, parent, false);
                holder = new ImageViewHolder(imageView, activity);
                break;
        }

        return holder;
    }
    //绑定数据
    public void bindHolder(BaseViewHolder2 holder, int position) {
        // The holder is cast to BaseViewHolder2 in onBindViewHolder, and its bind method receives
        // the item stored at this position.
        holder.bind(items.get(position));

    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    // 定义每一个item的类型
    @Override
    public int getItemViewType(int position) {

        int type = -1;
        // A null or empty list yields -1 and logs an error instead of indexing into the list.
        if(items == null || items.isEmpty()){
            Log.e("RichTextviewAdapter", "数据为空");
            return type;
        }else {
           type = items.get(position).getType();
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }



}
