package com.linecorp.lgcore.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Holds the application context that LGCore was created with.
 */
public class LGResourceUtil {

    /**
     * Set by setContext. Every method here, and those of LGNetworkUtil, reads it and throws
     * NullPointerException while it is null.
     */
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    /** The app's versionName, or "" when it cannot be read. */
    public static String getAppVersion() {
        // Only a missing package is caught. A null context is not caught here.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether the app's permission settings grant every one of permissions. */
    public static boolean checkPermissions(List<String> permissions) {
        PackageManager packageManager = context.getPackageManager();
        // An empty list grants nothing to check, so it gives true.
        for (String permission : permissions) {
            if (packageManager.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
