package com.linecorp.common.android.growthy;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the Growthy analytics client: keeps the launch URI in the app's preferences,
 * where getLaunchUri reads it back.
 */
public class GrowthyManager {

    private static final String PREFS = "growthy";

    public static void saveLaunchUri(Context context, Uri uri) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("launchUri", uri == null ? null : uri.toString()).apply();
    }

    public static String getLaunchUri(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("launchUri", null);
    }
}
