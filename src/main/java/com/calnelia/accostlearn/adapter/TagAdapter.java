/*
 * Keeps its own list of search-history tag strings and renders each one as a TextView from
 * item_tag for a flow layout. addTags and addTag append to that list and then refresh the views.
 */
package com.calnelia.accostlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelia.accostlearn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowTagLayout 的搜索历史标签，每个标签视图的 tag 即标签文字。
 */
public class TagAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> tags = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends in the given order after the tags already held; duplicates are kept because nothing
     * checks for them.
     */
    public void addTags(List<String> list) {
        tags.addAll(list);
        notifyDataSetChanged();
    }

    public void addTag(String tag) {
        tags.add(tag);
        notifyDataSetChanged();
    }

    public void clear() {
        tags.clear();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and a new one is inflated only when none is given; the cast
        // needs item_tag's root to be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
        String tag = tags.get(position);
        view.setText(tag);
        // Storing the text as the view's tag lets a click handler read the label straight from the
        // clicked view. Because the tag is set on every bind, a recycled view never keeps an old
        // one.
        view.setTag(tag);
        return view;
    }
}
