package com.linecorp.common.android.scc.impl;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the SCC client's launch URI store: keeps the URI in the app's preferences.
 */
public class SCCLaunchUriManager {

    public static void save(Context context, Uri uri) {
        context.getSharedPreferences("scc", Context.MODE_PRIVATE).edit()
                .putString("launchUri", uri == null ? null : uri.toString()).apply();
    }
}
