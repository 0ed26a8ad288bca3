// Stand-in for Tinker (com.tencent.tinker:tinker-android-lib) written for this project: no hot patching.
package com.tencent.tinker.lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class TinkerServiceInternals {
    /** Kills the app's ":patch" process if one runs. */
    public static void killTinkerPatchServiceProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if ((context.getPackageName() + ":patch").equals(info.processName)) {
                Process.killProcess(info.pid);
            }
        }
    }
}
