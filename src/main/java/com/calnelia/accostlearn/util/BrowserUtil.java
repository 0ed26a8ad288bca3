/*
 * Starts system intents from an Activity: opening a URL in whatever app handles it, sharing plain
 * text through a chooser, and sending an image to one fixed app package. shareUrl goes through the
 * text share. The two image shares differ only in the package name and in the toast shown when
 * that app is missing.
 */
package com.calnelia.accostlearn.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统浏览器和分享
 */
public class BrowserUtil {

    public static void openUrl(Activity activity, String url) {
        // If no installed app can view the URL, startActivity throws ActivityNotFoundException,
        // and this method does not catch it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void share(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    public static void shareUrl(Activity activity, String url) {
        share(activity, url);
    }

    // 选择一个应用分享自己的照片
    public static void openSharePhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        activity.startActivity(Intent.createChooser(intent, "分享你的照片"));
    }

    public static void shareImageToQQ(Activity activity, Uri uri) {
        shareImage(activity, uri, "com.tencent.mobileqq", "未安装QQ");
    }

    public static void shareImageToWechat(Activity activity, Uri uri) {
        shareImage(activity, uri, "com.tencent.mm", "未安装微信");
    }

    private static void shareImage(Activity activity, Uri uri, String packageName, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the target app open a content Uri it otherwise could not read.
        // setPackage limits the intent to that single app, so if the app is missing the exception
        // caught below is raised.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageUtil.showToast(notInstalled);
        }
    }
}
