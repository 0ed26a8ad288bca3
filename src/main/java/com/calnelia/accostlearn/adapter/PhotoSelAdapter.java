/*
 * Shows chosen photo paths in a grid, each with a delete badge, plus a trailing add tile stored in
 * the caller's list as a fixed asset path. Holders are built in code and sized to a third of the
 * parent's width. Clicks report the current adapter position to the optional listener, which also
 * decides what the add tile does.
 */
package com.calnelia.accostlearn.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelia.accostlearn.util.DensityUtil;
import com.calnelia.accostlearn.util.ImageLoadUtil;

import java.util.List;

/**
 * 发布页已选图片网格。不足 6 张时在列表末尾放入"添加"图块（加到调用方的 List 里）。
 */
public class PhotoSelAdapter extends RecyclerView.Adapter<PhotoSelAdapter.PhotoHolder> {
    /**
     * Marker path for the add tile; it is loaded like any photo and compared with equals to tell
     * the tile apart.
     */
    private static final String ADD_PHOTO = "file:///android_asset/icon_photo_add.png";
    private List<String> photos;
    private OnPhotoListener listener;

    public PhotoSelAdapter(List<String> photos) {
        setPhotos(photos);
    }

    /**
     * Mutates the given list. With 3 photos it appends the tile, giving 4 items; with 6 or more
     * entries, or when the tile is already present, nothing is added. The tile counts toward the
     * size, so 5 photos plus the tile make 6.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
        if (photos.size() < 6 && !photos.contains(ADD_PHOTO)) {
            photos.add(ADD_PHOTO);
        }
        notifyDataSetChanged();
    }

    public void setOnPhotoListener(OnPhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        // Before layout the parent reports width 0, so a 100 dp height is used; a 900 px wide
        // parent gives rows 300 px tall.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : DensityUtil.dpToPx(100);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        frame.setPadding(4, 4, 4, 4);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(parent.getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x88000000);
        delete.setGravity(Gravity.CENTER);
        int deleteSize = DensityUtil.dpToPx(20);
        // A 20 dp square badge pinned to the top right corner over the image.
        frame.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.RIGHT));
        return new PhotoHolder(frame, image, delete);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        String path = photos.get(position);
        ImageLoadUtil.loadImage(holder.image, path);
        // The add tile never shows a delete badge, so only real photos can be deleted.
        holder.delete.setVisibility(ADD_PHOTO.equals(path) ? View.GONE : View.VISIBLE);
        holder.image.setOnClickListener(v -> {
            // Position is read at click time rather than captured at bind, so it reflects items
            // moved or removed since. Clicks on the add tile also arrive here.
            if (listener != null) listener.onPhotoClick(holder.getAdapterPosition());
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null) listener.onPhotoDelete(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView delete;

        PhotoHolder(View itemView, ImageView image, TextView delete) {
            super(itemView);
            this.image = image;
            this.delete = delete;
        }
    }

    public interface OnPhotoListener {
        void onPhotoClick(int position);

        void onPhotoDelete(int position);
    }
}
