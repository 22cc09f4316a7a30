/*
 * Compares the device's Build.VERSION.SDK_INT with API levels through a singleton, and combines
 * those comparisons into hardware and software acceleration flags. The flags use Jelly Bean (API
 * 16) as the lowest supported level and treat Lollipop (API 21) and below as problematic.
 */
package com.linecorp.pion.promotion.internal.util;

import android.os.Build;

public class VersionChecker {
    private VersionChecker() {
    }
    private static class InstanceHolder {
        private static VersionChecker instance = new VersionChecker();
    }

    public static VersionChecker getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isVersionLessThan(int version) {
        return Build.VERSION.SDK_INT < version;
    }

    public boolean isVersionEqualOrLessThan(int version) {
        return Build.VERSION.SDK_INT <=  version;
    }

    public boolean isVersionGreaterThan(int version) {
        return Build.VERSION.SDK_INT > version;
    }

    public boolean isVersionEqualOrGreaterThan(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public boolean isVersionEqual(int version) {
        return Build.VERSION.SDK_INT ==  version;
    }

    public boolean isHardwareAccelerationSupportVersion() {
        return isVersionEqualOrGreaterThan(Build.VERSION_CODES.JELLY_BEAN);
    }

    public boolean isSoftwareAccelerationIssueVersion() {
        return isVersionEqualOrLessThan(Build.VERSION_CODES.LOLLIPOP);
    }

    public boolean isHardwareAccelerationIssueVersion() {
        return isVersionEqualOrLessThan(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * True only above API 21. For example, SDK 21 returns false and SDK 22 returns true, because
     * the Jelly Bean condition is already met.
     */
    public boolean canUseSoftwareAccelerationVersion() {
        return isHardwareAccelerationSupportVersion() && !isSoftwareAccelerationIssueVersion();
    }

    /**
     * The two issue checks use the same bound, so this returns the same result as
     * canUseSoftwareAccelerationVersion.
     */
    public boolean canUseHardwareAccelerationVersion() {
        return isHardwareAccelerationSupportVersion() &&
                !isSoftwareAccelerationIssueVersion() && !isHardwareAccelerationIssueVersion();
    }
}
