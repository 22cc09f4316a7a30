package com.linecorp.ads.sdk.android;

import android.util.Log;

/**
 * Debug logging of the ads SDK.
 */
public class Util {

    public static final String TAG = "LineAdsSdk";

    /**
     * Logs at debug level under TAG only when enabled is true.
     */
    public static void debug(boolean enabled, String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
