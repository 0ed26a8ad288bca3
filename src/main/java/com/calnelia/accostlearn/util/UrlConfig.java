/*
 * Base server URLs; AppHelper.checkUpdate appends "app/update_check" to BaseUrl.
 */
package com.calnelia.accostlearn.util;

public class UrlConfig {
    public static String BaseUrl = "https://www.app-host.example/";
    public static String TvBaseUrl = "https://tv.app-host.example/";
    public static String TvApiUrl = "https://tv.app-host.example/";

}
