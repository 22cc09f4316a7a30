/*
 * Shared constants and enums for the SDK: version strings taken from BuildConfig, fixed layout
 * ratios and corner radius, a cache directory name, and the orientation, frame, phase and template
 * choices used elsewhere.
 */
package com.linecorp.pion.promotion;

import android.os.Build;

/**
 * common constants.
 *
 */

public class Promotion {
    public static final String PROMOTION = "Promotion";
    /**
     * SDK_VERSION tracks BuildConfig.VERSION_NAME, so SDK_RROJECT_VERSION below becomes the prefix
     * plus that value, "PromotionSDK-AOS-1.5.0" with the BuildConfig shown.
     */
    public static final String SDK_VERSION = BuildConfig.VERSION_NAME;
    public static final String PROMOTION_VIP_VERSION = "v1";
    public static final double WIDTH_HEIGHT_RATIO = 1.4315068493150684;
    public static final double LANDSCAPE_WIDTH_HEIGHT_RATIO = 1.751937984496124;
    public static final int RADIUS_IN_DP = 5;
    public static final String CACHING_DIRECTORY = "promo_cache";

    /**
     * Read once, at class initialization, from the running device's API level and kept as a
     * decimal string.
     */
    public static final String ANDROID_PLATFORM_VERSION = Integer.toString(Build.VERSION.SDK_INT);

    private static final String SDK_PROJECT_PREFIX = "PromotionSDK-AOS-";
    // nelo
    public static final String NELO_PROJECT_NAME = "PION";
    public static final String NELO_LOG_TYPE = BuildConfig.logType;
    public static final String NELO_PROJECT_VERSION = BuildConfig.projectVersion;
    public static final String SDK_RROJECT_VERSION = SDK_PROJECT_PREFIX + SDK_VERSION;

    public enum Orientation {
        PORTRAIT,
        LANDSCAPE,
    }

    public enum FrameType {
        POSTER,
        BOARD,
        FULL_BOARD,
    }

    public enum Phase {
        ALPHA,
        BETA,
        STAGING,
        SANDBOX,
        RELEASE
    }

    public enum TemplateType {
        FULL_BANNER,
        BANNER_LIST
    }
}
