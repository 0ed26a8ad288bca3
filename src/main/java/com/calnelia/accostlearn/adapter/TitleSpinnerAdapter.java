/*
 * Adapts a caller-owned list of BaseSpeechCraftTitle for a spinner and shows each title's text in
 * an item_simple_text row.
 */
package com.calnelia.accostlearn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.base.BaseSpeechCraftTitle;

import java.util.List;

/**
 * NiceSpinner 的分类列表；getItem 返回标题文字，供下拉框显示。
 */
public class TitleSpinnerAdapter extends BaseAdapter {
    private final List<BaseSpeechCraftTitle> titles;

    public TitleSpinnerAdapter(List<BaseSpeechCraftTitle> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string instead of the entity, so anything that shows getItem as the
        // selected text gets the label; code that needs the id must read the list itself.
        return titles.get(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_text, parent, false));
        view.setText(titles.get(position).getTitle());
        return view;
    }
}
