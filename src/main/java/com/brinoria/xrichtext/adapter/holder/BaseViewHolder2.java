/*
 * Base row holder that keeps the item view and leaves it to each subclass to fill that view from
 * one data item of type T through bind.
 */
package com.brinoria.xrichtext.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder{
    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
    public abstract void bind(T t);
}
