// Stand-in for Tencent X5/TBS (com.tencent.tbs.tbssdk:sdk) written for this project: the system WebView, no X5 core.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    /** There is no X5 core to load: reports the core step done and that the system WebView is used. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
