// Stand-in for Tencent X5/TBS (com.tencent.tbs.tbssdk:sdk) written for this project: the system WebView, no X5 core.
package com.tencent.smtt.utils;

import android.util.Log;

public class TbsLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
