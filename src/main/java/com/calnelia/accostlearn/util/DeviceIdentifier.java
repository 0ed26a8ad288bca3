/*
 * Returns ANDROID_ID when the system provides one. Otherwise it returns a random id kept in the
 * device_identifier preferences, so later calls get the same value back.
 */
package com.calnelia.accostlearn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：ANDROID_ID，取不到时生成一个并保存
 */
public class DeviceIdentifier {
    private final Context context;

    public DeviceIdentifier(Context context) {
        this.context = context;
    }

    public String getId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // One at a time: requests ask from several threads at start, and all must get the one id saved.
        synchronized (DeviceIdentifier.class) {
            // The lock is on the class and not the instance, so separate DeviceIdentifier objects
            // are still serialized. apply updates the in-memory preferences at once, so the next
            // caller in line reads the saved id.
            SharedPreferences sp = context.getSharedPreferences("device_identifier", Context.MODE_PRIVATE);
            id = sp.getString("id", null);
            if (id == null) {
                // A random UUID with its dashes removed leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("id", id).apply();
            }
            return id;
        }
    }
}
