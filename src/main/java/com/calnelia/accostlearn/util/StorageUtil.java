/*
 * Thin wrappers that return storage paths from Environment and Context, plus a file delete.
 */
package com.calnelia.accostlearn.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储路径工具
 */
public class StorageUtil {

    public static boolean deleteFile(String path) {
        // Returns false when nothing was removed, for example when the file is missing or the
        // directory is not empty.
        return new File(path).delete();
    }

    // 外部存储根目录
    public static String getRootPath() {
        return getExternalStorageDir();
    }

    public static String getExternalStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static String getExternalCacheDir(Context context) {
        return context.getExternalCacheDir().getAbsolutePath();
    }
}
