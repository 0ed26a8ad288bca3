/*
 * Backs the emoji grid with a fixed table of emoji strings plus one trailing delete cell, so the
 * grid always has one more cell than the table. Each cell is a TextView showing either an emoji or
 * the delete symbol.
 */
package com.calnelia.accostlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelia.accostlearn.R;

/**
 * 表情面板的网格，最后一格是删除键（见 EmojiInputHelper）。
 */
public class EmojiGridAdapter extends BaseAdapter {
    private static final String[] EMOJIS = {
            "😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍", "😘", "😗",
            "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "😯", "😪", "😫",
            "😴", "😌", "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲", "🙁", "😖", "😞",
            "😟", "😤", "😢", "😭", "😦", "😧", "😨", "😩", "😬", "😰", "😱", "😳", "😵", "😡",
            "😠", "😇", "👍", "👎", "👏", "🙏", "💪", "👌", "❤", "💔", "🌹", "🎉"};
    private static final String DELETE = "⌫";
    private final Context context;

    public EmojiGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Valid only below EMOJIS.length; the delete cell's position is one past the table and would
     * throw here, so it must be handled before calling this.
     */
    public String getEmoji(int position) {
        return EMOJIS[position];
    }

    @Override
    public int getCount() {
        // The extra cell is the delete key, always last: the table holds 68 emoji, so there are 69
        // cells and position 68 is delete.
        return EMOJIS.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < EMOJIS.length ? EMOJIS[position] : DELETE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView when offered; the item_emoji root must be a TextView for the cast
        // to hold.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false));
        view.setText((String) getItem(position));
        return view;
    }
}
