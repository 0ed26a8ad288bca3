/*
 * Saves images to device storage. saveImage copies the file Glide has cached for an image URL into
 * a share-temp or download folder and asks the media scanner to index it; saveBase64Image writes a
 * base64 data string as a timestamp-named PNG and registers it with MediaStore. getCachedFilePath
 * blocks on Glide's download future, so callers need to run off the main thread.
 */
package com.calnelia.accostlearn.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.calnelia.accostlearn.base.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * 图片保存工具
 */
public class ImageSaver {

    //保存图片到文件
    public static String saveImage(ImageView targetView, String imageUrl, Activity context, boolean forShare, String
            replaceName) throws IOException {
        // The drawable only decides the extension, .gif for a GifDrawable and .png otherwise; the
        // copied bytes come from the cache file.
        Drawable drawable = targetView.getDrawable();
        //拼接路径
        StringBuffer path = new StringBuffer();
        if (forShare) {
            path.append(StorageUtil.getExternalCacheDir(context))
                    .append("/image_battle/temp");
        } else {
            path.append(StorageUtil.getExternalStorageDir())
                    .append("/accost_learn/image_battle/download");

        }

        File f = new File(path.toString());
        if (!f.exists()) {
            f.mkdirs();
        }
        //拼接文件路径
        path.append("/");
        // An empty or null replaceName falls back to a name generated from the URL.
        if (org.apache.commons.lang3.StringUtils.isEmpty(replaceName)) {
            path.append(FileNameUtil.generateFileName(imageUrl));
        } else {
            path.append(replaceName);
        }
        if (drawable instanceof GifDrawable) {
            path.append(".gif");
        } else {
            path.append(".png");
        }

        String filepath = path.toString();
        // An existing file is neither overwritten nor rescanned, but its path is still returned.
        if (!new File(filepath).exists()) {
            //将图片缓存复制到指定路径
            copyFile(getCachedFilePath(imageUrl), filepath);
            //通知媒体库扫描文件
            MyApplication.getAppContext().sendBroadcast(new
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path.toString())));
        }
        return filepath;
    }

    public static String getCachedFilePath(String imageUrl) throws IOException {
        String realUrl;
        // Anything not starting with "http" is treated as relative and resolved by
        // ImageLoadUtil.toAbsoluteUrl.
        if (imageUrl.startsWith("https") || imageUrl.startsWith("http")) {
            realUrl = imageUrl;
        } else {
            realUrl = ImageLoadUtil.toAbsoluteUrl(imageUrl);
        }

        com.bumptech.glide.request.FutureTarget<File> future = Glide.with(MyApplication.getAppContext())
                .load(realUrl)
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            File cacheFile = future.get();
            String path = cacheFile.getAbsolutePath();
            return path;
        } catch (InterruptedException | ExecutionException e) {
            // Interruption and download failures surface as IOException.
            throw new IOException(e);
        }
    }

    //复制图片
    public static void copyFile(String oldPath, String newPath) throws IOException {
        File oldfile = new File(oldPath);
        File newfile = new File(newPath);
        // The destination is created before the source is checked, so a missing source leaves an
        // empty file.
        if (!newfile.exists()) {
            newfile.createNewFile();
        }
        if (oldfile.exists()) { //文件存在时
            InputStream inStream = new FileInputStream(oldPath); //读入原文件
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1444];
            int length;
            int byteSum = 0;
            while ((length = inStream.read(buffer)) != -1) {
                byteSum += length; //字节数 文件大小
                System.out.println(byteSum);
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.close();
            return;
        }
    }

    /**
     * @param image base64图片
     */
    public static void saveBase64Image(String image) throws IOException {
        // Expects a data URI such as "data:image/png;base64,...": only the text after the first
        // comma is decoded, and input without a comma throws ArrayIndexOutOfBoundsException.
        String[] base64 = image.split(",");
        byte[] bytes = Base64.decode(base64[1], Base64.DEFAULT);

        StringBuffer path = new StringBuffer();
        path.append(StorageUtil.getExternalStorageDir())
                .append("/accost_learn/file/pretend_pay");
        File f = new File(path.toString());
        if (!f.exists()) {
            f.mkdirs();
        }
        // The millisecond timestamp names both the file and the MediaStore entry.
        long mills = System.currentTimeMillis();
        path.append("/").append(mills).append(".png");
        FileOutputStream fileOS = new FileOutputStream(path.toString());
        fileOS.write(bytes);
        fileOS.close();

        try {
            MediaStore.Images.Media.insertImage(MyApplication.getAppContext().getContentResolver(), path.toString(), mills + ".png", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        MyApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path.toString())));
    }
}
