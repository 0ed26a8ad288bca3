/*
 * Binds search suggestions into single-line text rows for a plain list widget. It keeps the
 * caller's list itself rather than a copy, so the caller changes that list and then calls
 * notifyDataSetChanged for the rows to follow.
 */
package com.calnelia.accostlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.SpeechcraftSearchSuggest;

import java.util.List;

/**
 * 话术搜索建议列表，与调用方共用同一个 List。
 */
public class SearchSuggestAdapter extends BaseAdapter {
    private final Context context;
    private final List<SpeechcraftSearchSuggest> suggestions;

    public SearchSuggestAdapter(Context context, List<SpeechcraftSearchSuggest> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the shared list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only a missing one is inflated; the cast holds
        // only while item_simple_text has a TextView as its root.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_simple_text, parent, false));
        view.setText(suggestions.get(position).getKeyword());
        return view;
    }
}
