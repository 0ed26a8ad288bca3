package com.brinoria.xrichtext.adapter.holder;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.brinoria.xrichtext.ImageLoader;
import com.brinoria.xrichtext.ResourceIds;
import com.brinoria.xrichtext.RichTextItem;

import java.io.File;

//图片的holder
public class ImageViewHolder extends BaseViewHolder2<RichTextItem>{
    SubsamplingScaleImageView imageView;
    Activity activity;
    ProgressBar progressBar;
    /**
     * Target of the latest remote download; it is null until the first http(s) path loads and is
     * replaced on each such load.
     */
    SimpleTarget<File> downloadTarget;
    public ImageViewHolder(View itemView, Activity activity) {
        super(itemView);
        imageView = itemView.findViewById(ResourceIds.id.image_view);
        this.activity = activity;
        progressBar = itemView.findViewById(ResourceIds.id.view_progress);

    }

    @Override
    public void bind(RichTextItem richTextItem) {
        String imagePath = richTextItem.getContent();
        loadImage(imagePath);
    }

    /**
     * Holders are reused, so this runs on every bind: it cancels the earlier row's download and
     * resets the listener, the progress bar and the background each time.
     */
    public void loadImage(String imgPath) {
        // Clearing first keeps a download started for this row's previous item from setting its
        // image after the new item is bound.
        ImageLoader.with(activity).clear(downloadTarget);
        progressBar.setVisibility(View.VISIBLE);
        imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
                // The progress bar is hidden only here, once the view is ready to draw the image.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onImageLoaded() {

            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {

            }

            @Override
            public void onTileLoadError(Exception e) {

            }

            @Override
            public void onPreviewReleased() {

            }
        });
        // Placeholder background while no image is shown; both loading branches set it back to
        // transparent once an image source is set.
        imageView.setBackgroundColor(Color.parseColor("#e0e0e0"));
        if (imgPath.startsWith("http://") || imgPath.startsWith("https://")){
            ImageLoader.with(activity)
                    .download(imgPath)
                    .error(ResourceIds.drawable.image_load_error)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(downloadTarget = new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                            //调用SubsamplingScaleImageView去显示
                            imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            imageView.setBackgroundColor(Color.TRANSPARENT);
                        }

                    });
        }else {
            // Non-http paths go to ImageSource.uri as plain strings, so they must be in a form
            // that call accepts.
            imageView.setImage(ImageSource.uri(imgPath));
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }

    }
}
