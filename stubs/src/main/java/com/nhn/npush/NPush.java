package com.nhn.npush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the NPush client's registration. A sender (GCM project number) gets one device id
 * per install, issued at its first registration and kept in the app's preferences.
 */
public class NPush {

    private static String deviceId;

    public static String register(Context context, String senderId) {
        SharedPreferences prefs = context.getSharedPreferences("npush", Context.MODE_PRIVATE);
        String key = "deviceId." + senderId;
        deviceId = prefs.getString(key, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(key, deviceId).apply();
        }
        return deviceId;
    }

    /** The device id of the last registration, or null before any. */
    public static String getDeviceId() {
        return deviceId;
    }
}
