/*
 * Holds the system NotificationManager and a support-library NotificationCompat.Builder created on
 * the given context, together with the notification id passed in.
 */
package com.calnelia.accostlearn.util;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

/**
 * @类描述： 通知工具
 */
@SuppressLint("NewApi")
public class NotificationHelper {

    /**
     * Uptime in milliseconds taken at construction; the int cast wraps negative once uptime passes
     * 2^31 ms, about 24.8 days.
     */
    int startTime = (int) SystemClock.uptimeMillis();
    private NotificationManager notificationManager;
    private Context context;
    private android.support.v4.app.NotificationCompat.Builder builder;
    private int notificationId;

    public NotificationHelper(Context context, int notificationId) {
        this.notificationId = notificationId;
        this.context = context;
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new android.support.v4.app.NotificationCompat.Builder(this.context);
    }


}
