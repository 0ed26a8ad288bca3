/*
 * Supplies one page of a banner carousel: createView makes a center-cropped ImageView and onBind
 * sets a drawable resource id on it. onBind must follow createView on the same instance, or
 * imageView is still null.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * 商城轮播图的一页，数据为图片资源 id。
 */
public class BannerViewHolder implements MZViewHolder<Integer> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, Integer data) {
        imageView.setImageResource(data);
    }
}
