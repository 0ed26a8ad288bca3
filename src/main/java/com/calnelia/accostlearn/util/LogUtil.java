/*
 * Writes to logcat under one fixed tag. Debug, info and warning output appears only when
 * AppConfig.isDebug is true, while the error methods always log. The many short methods are
 * aliases that forward to d, info or error.
 */
package com.calnelia.accostlearn.util;

import android.util.Log;

/**
 * 日志工具，只在 AppConfig.isDebug 时输出
 */
public class LogUtil {
    private static final String TAG = "accost_learn";

    public static boolean isDebug() {
        return AppConfig.isDebug;
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        if (isDebug()) Log.d(TAG, String.valueOf(msg));
    }

    public static void a(String msg) {
        d(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        if (isDebug()) Log.i(TAG, String.valueOf(msg));
    }

    public static void info(int msg) {
        info(String.valueOf(msg));
    }

    public static void logWarning(String msg) {
        if (isDebug()) Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void logError(Throwable e, String msg) {
        error(msg, e);
    }
}
