/*
 * Logs with a tag chosen by the caller. debug and info are dropped unless AppConfig.isDebug is
 * true, while warn and error always reach logcat.
 */
package com.calnelia.accostlearn.util;

import android.util.Log;

/**
 * 带 tag 的日志
 */
public class Logger {
    public static void debug(String tag, String msg) {
        if (AppConfig.isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (AppConfig.isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
