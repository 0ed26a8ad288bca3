/*
 * Compresses picked image files into JPEGs under the app cache's image folder, each under a random
 * name, and sets tinted drawables on image views. compressImages builds one CompressHelper builder
 * from getCompressor and reuses it for every file, giving each output its own name before
 * building.
 */
package com.calnelia.accostlearn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.base.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageUtil {

    public static Drawable getDrawable2(int id) {
        return MyApplication.getAppContext().getResources().getDrawable(R.drawable.check_in_week_fill);
    }

    public static com.nanchen.compresshelper.CompressHelper.Builder getCompressor(String outPutPath) {
        // Images are scaled to fit within 620 x 860 pixels and written as JPEG at quality 70 into
        // the given directory.
        return new com.nanchen.compresshelper.CompressHelper.Builder(MyApplication.getAppContext())
                .setMaxWidth(620.0F).setMaxHeight(860.0F)
                .setQuality(70)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(outPutPath);
    }

    private static String generateRandomName() {
        return randomUuid();
    }

    public static String getImageCachePath(Context context) {

        // Always ends with a slash, e.g. cache dir ".../cache" gives ".../cache/image/".
        return context.getCacheDir().getPath() + "/image/";
    }
    public static List<String> compressImages(List<String> mPathList) {

        // 保存压缩文件的地址
        ArrayList<String> imageCachePaths = new ArrayList<>();

        com.nanchen.compresshelper.CompressHelper.Builder compressor = getCompressor(getImageCachePath(MyApplication.getAppContext()));

        // 逐个压缩存在的图片文件
        for (String path : mPathList) {
            File file = new File(path);
            Log.i("ImageUtil", file.getAbsolutePath());
            // Missing files are skipped without a placeholder entry, so the result can be shorter
            // than the input and positions need not line up.
            if (!file.exists()) {
                continue;
            }
            // The name is set before build so each compressed file gets a fresh 32-character name.
            compressor.setFileName(generateRandomName());
            imageCachePaths.add(compressor.build().compressToFile(file).getAbsolutePath());
        }

        return imageCachePaths;
    }

    /**
     * 选中的图片转为待上传的压缩图片路径
     */
    public static List<String> convertPaths(List<String> paths) {
        return compressImages(paths);
    }

    /**
     * 将指定图片着色后设置给 ImageView
     *
     * @param imageView   ImageView 对象
     * @param resId   资源id
     * @param textColor   tint Color
     */
    public static void setTintedDrawable(ImageView imageView, int resId, String textColor) {
        Drawable drawable = MyApplication.getAppContext().getResources().getDrawable(resId);
        // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on an
        // unknown string.
        int color = Color.parseColor(textColor);
        drawable = me.majiajie.pagerbottomtabstrip.internal.Utils.tinting(drawable, color);
        imageView.setImageDrawable(drawable);
    }
    private static String randomUuid() {
        // A random UUID is 36 characters with 4 hyphens; removing them leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
