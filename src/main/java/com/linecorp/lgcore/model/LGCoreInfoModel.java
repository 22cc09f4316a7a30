/*
 * Holds the app id, SDK version and phase given at construction; only the app id has an accessor,
 * while toString prints all three.
 */
package com.linecorp.lgcore.model;

public class LGCoreInfoModel {

    private final String appId;
    private final String sdkVersion;
    private final String phase;

    public LGCoreInfoModel(String appId, String sdkVersion, String phase) {
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.phase = phase;
    }

    public String appId() {
        return appId;
    }

    @Override
    public String toString() {
        return "LGCoreInfoModel{appId=" + appId + ", sdkVersion=" + sdkVersion + ", phase=" + phase + "}";
    }
}
