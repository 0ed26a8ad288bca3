// Stand-in for Tinker (com.tencent.tinker:tinker-android-lib) written for this project: no hot patching.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public static void e(String tag, String format, Object... obj) {
        Log.e(tag, obj.length == 0 ? format : String.format(format, obj));
    }

    public static void i(String tag, String format, Object... obj) {
        Log.i(tag, obj.length == 0 ? format : String.format(format, obj));
    }
}
