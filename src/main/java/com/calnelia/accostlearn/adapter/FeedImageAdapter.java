/*
 * Backs the feed image grid with the caller's list of FeedImg, one ImageView cell each, loading
 * the image by its URL on every bind.
 */
package com.calnelia.accostlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.FeedImg;
import com.calnelia.accostlearn.util.ImageLoadUtil;

import java.util.List;

/**
 * 说说图片九宫格。
 */
public class FeedImageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so count and items follow later changes to the list once the grid is
     * notified.
     */
    private final List<FeedImg> images;

    public FeedImageAdapter(Context context, List<FeedImg> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given; the item_feed_image root must be an ImageView.
        ImageView view = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_feed_image, parent, false));
        // Loaded on every call, so a recycled cell always switches to the image of its new
        // position.
        ImageLoadUtil.setImageAllUrl(view, images.get(position).getImg_url());
        return view;
    }
}
