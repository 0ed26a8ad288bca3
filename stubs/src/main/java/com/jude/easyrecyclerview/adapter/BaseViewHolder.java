// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude:easyrecyclerview) written for this project.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A row holder built from a layout; setData binds one item. */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    RecyclerView.Adapter ownerAdapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    protected <T extends RecyclerView.Adapter> T getOwnerAdapter() {
        return (T) ownerAdapter;
    }

    /** Position among the adapter's data items, headers not counted. */
    protected int getDataPosition() {
        return ownerAdapter instanceof RecyclerArrayAdapter
                ? getAdapterPosition() - ((RecyclerArrayAdapter) ownerAdapter).getHeaderCount()
                : getAdapterPosition();
    }
}
