/*
 * Mixed UI and system helpers: date formatting, a styled top snackbar matching
 * MessageUtil.showSnackbar, null-safe list checks, screen size, and foreground and screen-state
 * queries through Android system services.
 */
package com.calnelia.accostlearn.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.calnelia.accostlearn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScreenUtil {

    public static String formatDate(Date date) {
        // A new SimpleDateFormat per call means no instance is shared between threads; it uses the
        // default locale and time zone and a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static void showTopSnackbar(Activity activity, String msg) {
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content),
                msg, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setIconLeft(R.drawable.exclamatory_mark, 24.0F);
        snackbar.setIconPadding(8);
        snackbar.setDuration(3000);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.WHITE); //change only snackbar background color
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#515151")); //change snackbar text color
        snackbar.show();
    }

    public static boolean isListEmpty(List list) {
        // Null counts as empty, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(List list) {
        return !isListEmpty(list);
    }

    public static int getScreenWidth(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Size comes from the default display's metrics in pixels, so width and height swap when
        // the orientation changes.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is requested. The app counts as in the background when that
        // task's top activity belongs to another package, and an empty list gives false.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        return !taskInfo.isEmpty() && !taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());

    }

    public static boolean isScreenOff(Context context) {
        PowerManager pw = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Inverts isScreenOn, so true means the screen is off.
        return !pw.isScreenOn();
    }
}
