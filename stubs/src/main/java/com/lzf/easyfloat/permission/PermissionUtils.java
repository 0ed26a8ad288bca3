// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat) written for this project.
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

public class PermissionUtils {
    static OnPermissionResult onPermissionResult;

    public static boolean checkPermission(Context context) {
        // This stub only asks Settings.canDrawOverlays, which exists from Android 6; the library
        // also handles older versions and vendor-specific permission checks.
        return Settings.canDrawOverlays(context);
    }

    /** Opens the system overlay setting; the result is the permission state on return. */
    public static void requestPermission(Activity activity, OnPermissionResult result) {
        onPermissionResult = result;
        activity.getFragmentManager().beginTransaction().add(new PermissionFragment(), "EasyFloatPermission").commitAllowingStateLoss();
    }
}
