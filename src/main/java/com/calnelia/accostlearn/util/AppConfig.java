/*
 * Mutable global app settings; isDebug gates MessageUtil.showDebugToast.
 */
package com.calnelia.accostlearn.util;

public class AppConfig {

    public static String appName = "accostlearn";

    public static String packageName = "com.calnelia.accostlearn";
    public static boolean isDebug = true;
}
