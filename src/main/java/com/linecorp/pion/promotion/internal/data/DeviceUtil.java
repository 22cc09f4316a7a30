/*
 * Gathers device and locale facts: API level, default locale language and country, carrier mcc and
 * mnc parsed from the network operator string, model, screen size and density, and a country code
 * resolved through a chain of fallbacks. The telephony lookups catch every exception and return 0
 * or an empty string instead of throwing.
 */
package com.linecorp.pion.promotion.internal.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.linecorp.pion.promotion.Promotion;
import com.linecorp.pion.promotion.internal.util.PromotionCache;

import java.util.Locale;

/**
 * To get device information
 *
 */
public class DeviceUtil {
    private static final String TAG = "PION_DeviceUtil";
    /**
     * Created lazily on the first getInstance call.
     */
    private static DeviceUtil instance = null;

    static public DeviceUtil getInstance() {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    private DeviceUtil() {
    }

    public int getPlatformVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getLocaleLang() {

        return Locale.getDefault().getLanguage();
    }

    public String getLocalCountry() {

        return Locale.getDefault().getCountry();
    }

    /**
     * Joins the two decimal values with no separator or padding: operator "310260" gives 310 and
     * 260, so "310260"; operator "45005" gives 450 and 5, so "4505"; with no operator both are 0,
     * giving "00".
     */
    public String getMc(Context context) {

        return Integer.toString(getMcc(context)) + Integer.toString(getMnc(context));
    }

    public int getMcc(Context context) {
        int mcc = 0;
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String networkOperator = telephonyManager.getNetworkOperator();
            // The first three characters are parsed as the mcc; non-numeric text throws
            // NumberFormatException, which is caught and leaves 0.
            if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 3) {
                mcc = Integer.parseInt(networkOperator.substring(0, 3));
            }
        } catch (Exception ex) {
            Log.w(TAG, "getMcc exception error message :" + ex.getMessage());
        }
        return mcc;
    }

    public int getMnc(Context context) {
        int mnc = 0;
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String networkOperator = telephonyManager.getNetworkOperator();
            if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 3) {
                // Everything after the first three characters is the mnc; a three-character
                // operator leaves an empty string, which Integer.parseInt rejects, so 0 is
                // returned through the catch.
                mnc = Integer.parseInt(networkOperator.substring(3));
            }
        } catch (Exception ex) {
            Log.w(TAG, "getMnc exception error message :" + ex.getMessage());
        }
        return mnc;
    }

    public String getDeviceModel() {

        return Build.MODEL;
    }

    public Point getScreenPixels() {
        // Reads system-wide Resources, so no Context is needed.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public float getScale() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.density;
    }

    private String getCountryCodeFromSIM(Context context) {
        String countryCode = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = telephonyManager.getSimCountryIso();

            // When the SIM reports no country, the country of the context's configured locale is
            // used; if anything throws, the initial empty string is returned.
            if (countryCode == null || countryCode.isEmpty()) {
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            }

        } catch (Exception e) {
            Log.e(TAG, "get country failed");
        }
        return countryCode;
    }

    /**
     * Resolution order: SIM country, then the configured locale country, then the cached geo
     * country code for the current phase, then the locale country once more. Only an empty result
     * moves the lookup to the next step.
     */
    public String getCountryCode(Context context) {
        String countryCode = getCountryCodeFromSIM(context);
        if("".equals(countryCode)) {
            Promotion.Phase phase = PromotionCache.getInstance().getPhase();
            countryCode = PromotionCache.getInstance().getGeoCountryCode(context, phase);
            if("".equals(countryCode)) {
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            }
        }
        return countryCode;
    }
}
