/*
 * Hands back Glide's RequestManager for a context, so callers chain load, placeholder, error and
 * into on it; the private constructor blocks instances.
 */
package com.brinoria.xrichtext;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载入口，与 Glide 生成的 GlideApp 用法相同：with(context) 得到 RequestManager，
 * load/asBitmap/download 与 placeholder、error、diskCacheStrategy、dontAnimate、into、submit 均为 Glide 4.9 自带
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
