package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Play services' advertising id client. It answers only where the Play services
 * package is installed and enabled on the device; the id is made once and kept on the device, and
 * whether the user limited ad tracking is the device's secure setting limit_ad_tracking.
 */
public class AdvertisingIdClient {

    public static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // No main-thread check here. The Play services client throws IllegalStateException when
        // called from the main thread.
        ApplicationInfo gms;
        try {
            gms = context.getPackageManager().getApplicationInfo(PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new GooglePlayServicesNotAvailableException(1);
        }
        if (!gms.enabled) {
            throw new GooglePlayServicesRepairableException("Play services are disabled");
        }
        SharedPreferences prefs = context.getSharedPreferences("adid", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return new Info(id, Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) != 0);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
