/*
 * Loads remote images into image views through com.brinoria.xrichtext.ImageLoader, and through
 * Glide for GIFs. Paths that do not start with "http" are first prefixed with UrlConfig.TvApiUrl;
 * loadSquareImage and loadResizedImage also append a width, height and quality suffix to the URL
 * before loading. Every request is built on the application context. getBitmap is the only
 * blocking call; the others return at once and set the view when the image arrives.
 */
package com.calnelia.accostlearn.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nanchen.compresshelper.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.base.MyApplication;

import java.util.concurrent.ExecutionException;

public class ImageLoadUtil {

    /**
     * 生成网络图片完整地址
     *
     * @param url
     * @return
     */
    public static String toAbsoluteUrl(String url) {
        // Plain concatenation with no separator added, so the relative path must fit the base's
        // own trailing-slash form.
        return UrlConfig.TvApiUrl + url;
}





    /**
     *
     * @param view
     * @param url 图片地址，原样加载
     */
    public static void loadImage(ImageView view, String url) {
        // The URL is used exactly as given, with no base prefix; DiskCacheStrategy.ALL keeps both
        // the downloaded data and the decoded image on disk.
        com.brinoria.xrichtext.ImageLoader
                .with(MyApplication.getAppContext())
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.image_load_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }
    public static void loadSquareImage(ImageView view, String url, int dp) {
        // A null or empty URL only shows a debug toast and leaves the view's current image in
        // place.
        if (StringUtil.isEmpty(url)) {
            MessageUtil.showDebugToast("url为空");
        } else {
            // Density conversion via the application context, e.g. 50dp at density 3 gives 150, so
            // the request asks for 150 x 150 at quality 90.
            int size = DensityUtil.dpToPx(dp);
            loadResizedImage(view, url, size, size, 90);
        }
    }
    public static void loadResizedImage(ImageView view, String url, int w, int h, int q) {
        // A null view does nothing; a view with a null or empty URL gets the error image at once.
        if (view != null && !TextUtils.isEmpty(url)) {
            String uri = null;
            // Since "https" also starts with "http", this is true only for paths without an "http"
            // prefix, and only those get the base URL.
            if(!url.startsWith("https")&&!url.startsWith("http")){
                uri = toAbsoluteUrl(url);
            }else {
                uri=url;
            }
            StringBuilder builder=new StringBuilder();
            // The suffix follows the path directly, e.g. ".../a.jpg" with 150, 150 and 90 becomes
            // ".../a.jpg@150w_150h_90Q_r"; absolute URLs get it too.
            builder.append(uri).append("@").
                    append(w).
                    append("w_").
                    append(h).
                    append("h_").
                    append(q).
                    append("Q").
                    append("_r");
            // RESOURCE caches only the decoded result, and since each size suffix makes a
            // different URL, each size gets its own disk entry.
            com.brinoria.xrichtext.ImageLoader
                    .with(MyApplication.getAppContext())
                    .load(builder.toString())
                    .placeholder(R.drawable.bg_img)
                    .error(R.drawable.image_load_error)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(view);
        } else if (view != null) {
            view.setImageResource(R.drawable.image_load_error);
        }
    }

    /**
     * 加载GIF并监听结果，当成功加载时，会显示加载的图片，若为GIF则开始播放
     *
     * @param imageView      加载GIF的ImageView
     * @param url            GIF的地址
     * @param loadingLayout  提示正在加载的控件
     */
    public static void loadGif(final ImageView imageView, String url,
                               final ProgressBar loadingLayout) {
        // Only errors thrown while building the request are caught and logged, e.g. a null url
        // failing at startsWith; load failures arrive later and are not seen here.
        try {
            String uri = null;
            if(!url.startsWith("https")&&!url.startsWith("http")){
                uri = toAbsoluteUrl(url);
            }else {
                uri=url;
            }
            Glide.with(MyApplication.getAppContext())
                    .load(uri)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {

                            // A drawable of type GifDrawable is started after being set so that it plays.
                            // Any other drawable is just shown.
                            if (drawable instanceof GifDrawable) {
                                GifDrawable imageDrawable = (GifDrawable) drawable;
                                imageView.setImageDrawable(drawable);
                                imageDrawable.start();
                            } else {
                                imageView.setImageDrawable(drawable);
                            }
                            if (loadingLayout != null) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        }
                    });

        } catch (Exception e) {
            LogUtil.logError(e, "加载GIF出错");
        }
    }

    /**
     * 获取Bitmap
     *
     * @param url
     * @return
     */
    public static Bitmap getBitmap(String url) {
        // Blocks the calling thread on future.get until the load ends, so calling it on the main
        // thread freezes the UI; it returns null for a null or empty url, an interrupt or a failed
        // load.
        Bitmap bitmap=null;
        if(!TextUtils.isEmpty(url)){
            String bmapUrl;
            if(url.startsWith("https")||url.startsWith("http")){
                bmapUrl=url;
            }else {
                bmapUrl=toAbsoluteUrl(url);
            }
            com.bumptech.glide.request.FutureTarget<Bitmap> future = com.brinoria.xrichtext.ImageLoader
                    .with(MyApplication.getAppContext())
                    .asBitmap()
                    .load(bmapUrl)
                    .placeholder(R.drawable.img_loading)
                    .error(R.drawable.image_load_error)
                    .submit();

            try {
                 bitmap = future.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Same prefixing as loadResizedImage but with no size suffix; a null view is only logged, and
     * an empty url shows the error image.
     */
    public static void setImageAllUrl(ImageView view, String url) {
        if (view != null) {
            if(!TextUtils.isEmpty(url)){
                String fullUrl;
                if(url.startsWith("https")||url.startsWith("http")){
                    fullUrl=url;
                }else {
                    fullUrl=toAbsoluteUrl(url);
                }
                com.brinoria.xrichtext.ImageLoader
                        .with(MyApplication.getAppContext())
                        .load(fullUrl)
                        .placeholder(R.drawable.bg_img)
                        .error(R.drawable.image_load_error)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(view);
            }else {
                view.setImageResource(R.drawable.image_load_error);
            }
        } else {
            LogUtil.logError("[setImageAllUrl]空对象");
        }

    }

    public static void loadBitmap(final ImageView imageView, String url) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            String fullUrl;
            if(url.startsWith("https")||url.startsWith("http")){
                fullUrl=url;
            }else {
                fullUrl=toAbsoluteUrl(url);
            }
            com.brinoria.xrichtext.ImageLoader
                    .with(MyApplication.getAppContext())
                    .asBitmap()
                    .load(fullUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.bg_img)
                    .error(R.drawable.image_load_error)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(bitmap);
                            // This clears any background once the bitmap is in place.
                            imageView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    });
        } else if (imageView != null) {
            // An empty url gets the error image; a null view is ignored.
            imageView.setImageResource(R.drawable.image_load_error);
        }
    }

}
