/*
 * Static helpers that read app and device facts, check connectivity, work the clipboard and status
 * bar, and run the app-update check. Most methods reach Android services through
 * MyApplication.getAppContext(), so the application must be created before they are called.
 * checkUpdate builds an UpdateAppManager that sends the installed version code over
 * UpdateAppHttpUtil and turns the server's JSON into an UpdateAppBean. It reports to the caller
 * through the nested UpdateCallback, and JSON parse failures reach that callback's onError.
 */
package com.calnelia.accostlearn.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.calnelia.accostlearn.base.MyApplication;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {


    /**
     * Caller hooks for checkUpdate: onUpdateChecked must be implemented. onError and onNoUpdate
     * are optional overrides; by default onError prints the trace and shows a toast with a
     * server-request error prefix, and onNoUpdate does nothing.
     */
    public abstract static class UpdateCallback {
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            MessageUtil.showToast("请求服务器出错:" + throwable.toString());
        }

        public void onNoUpdate() {
        }

        public abstract void onUpdateChecked();
    }

    /**
     * Reads the installed package's versionCode and returns it as a decimal string, e.g. 12 gives
     * "12"; any lookup failure is printed and null is returned.
     */
    public static String getVersionCode() {
        String versionCode = null;
        try {
            PackageInfo packageInfo = MyApplication.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(MyApplication.getAppContext().getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode, but returns the versionName, or null when the lookup fails.
     */
    public static String getVersionName() {
        String versionName = null;
        try {
            final PackageInfo packageInfo = MyApplication.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(MyApplication.getAppContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return versionName;
    }

    /**
     * Builds a fresh DeviceIdentifier on every call and returns its getId() result.
     */
    public static String getDeviceId() {
        DeviceIdentifier deviceIdentifier = new DeviceIdentifier(MyApplication.getAppContext());
        return deviceIdentifier.getId();
    }

    // 手机标识，即设备id
    public static String getPhoneSign() {
        // Delegates to getDeviceId, so both methods return the same value.
        return getDeviceId();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isNetworkAvailable() {
        Context context = MyApplication.getAppContext();
        // 获得网络连接服务
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the next line maps that
        // to false instead of dereferencing it.
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        return activeNetwork != null ? activeNetwork.isAvailable() : false;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources resources = MyApplication.getAppContext().getResources();
        // Looks the dimension up by name in the framework's "android" package; the pixel size then
        // follows the device's density.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }



    public static void copyToClipboard(String input) {
        // Null or empty input leaves the clipboard unchanged rather than replacing it with an
        // empty clip.
        if (!TextUtils.isEmpty(input)) {
            ClipboardManager clipboard = (ClipboardManager) MyApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", input);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Returns the text of the first clip item only, or an empty string when there is no clipboard
     * service, no clip, no items, or the item has no text.
     */
    public static String getClipboardText() {
        String clipText = "";

        ClipboardManager clipboard = (ClipboardManager) MyApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                ClipData.Item copyItem = clip.getItemAt(0);
                if (copyItem != null) {
                    // non-text clips (e.g. a URI or intent) carry no text
                    CharSequence text = copyItem.getText();
                    if (text != null) {
                        clipText = text.toString();
                    }
                }
            }
        }

        return clipText;
    }

    /**
     * 透明状态栏
     */
    public static boolean setTransparentStatusBar(Activity activity) {
        // The status bar colour call exists only from Lollipop on; older devices are left
        // untouched and the caller gets false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the layout extend under the status bar with stable insets, so the
            // transparent bar shows the content behind it; callers can offset their top content
            // with getStatusBarHeight.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            return true;
        }
        return false;
    }

    public static void checkUpdate(Activity activity, String url, final UpdateCallback callback) {
        // This folder on primary external storage is handed to the update library as its target
        // path.
        String target = Environment.getExternalStorageDirectory().getAbsolutePath() + "/speech_craft";
        Map<String, String> params = new HashMap<>();
        // The server gets the installed version code; if getVersionCode failed, the value put here
        // is null.
        params.put("version_code", getVersionCode());
        new UpdateAppManager.Builder()
                .setActivity(activity)
                .setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl(UrlConfig.BaseUrl + "app/update_check")
                .setPost(false)
                .setParams(params)
                .setTargetPath(target)
                .build()

                .checkNewApp(new com.vector.update_app.UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String result) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            // Missing keys read through optString yield empty strings, so only a
                            // malformed body or a missing "update" key (read with getString below)
                            // lands in the catch.
                            JSONObject obj = new JSONObject(result);
                            // Force-update is always turned off here, whatever the server sends,
                            // and the MD5 is taken from the "new_md51" key.
                            updateAppBean
                                    //是否更新
                                    .setUpdate(obj.optString("update"))
                                    //新版本号
                                    .setNewVersion(obj.optString("new_version"))
                                    //下载地址
                                    .setApkFileUrl(obj.optString("apk_file_url"))
                                    //更新内容
                                    .setUpdateLog(obj.optString("update_log"))
                                    //大小
                                    .setTargetSize(obj.optString("target_size"))
                                    //是否强制更新
                                    .setConstraint(false)
                                    .setNewMd5(obj.optString("new_md51"));

                            // onUpdateChecked fires as soon as parsing succeeds, whether or not an
                            // update exists, and before onNoUpdate.
                            if (callback != null) {
                                callback.onUpdateChecked();
                            }

                            // Only the value "no", in any letter case, counts as no update: "NO"
                            // triggers onNoUpdate, while "yes" or any other string does not.
                            if ("no".equalsIgnoreCase(obj.getString("update"))) {
                                if (callback != null) {
                                    callback.onNoUpdate();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            // A body that fails to parse reaches onError without onUpdateChecked.
                            // A missing "update" key fails only after onUpdateChecked has run. The
                            // bean is still returned either way, and it is empty if the body
                            // itself failed to parse.
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                        return updateAppBean;
                    }

                    @Override
                    protected void onBefore() {
                        super.onBefore();
                    }

                    @Override
                    protected void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    protected void noNewApp(String result) {
                        super.noNewApp(result);
                        // The library's no-new-app path also reports onUpdateChecked, so callers
                        // are notified through this route as well as through parseJson.
                        if (callback != null) {
                            callback.onUpdateChecked();
                        }
                    }
                });
    }
}
