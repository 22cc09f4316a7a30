/*
 * Holds the fields of one trigger request as a mutable object. A caller fills it through
 * builder(), chaining TriggerReqBuilder setters and ending with build(), or by calling the
 * per-field setters on an existing instance. build() copies the builder's thirteen fields into the
 * package-private constructor, so code in other packages can create instances only through the
 * builder. The getters return the stored values unchanged, and toString reads every field through
 * them.
 */
package com.linecorp.pion.promotion.internal.network.model;

import androidx.annotation.Nullable;

public class TriggerReq {
    private String trigger;
    private String userKey;
    /**
     * advertisingId, screenWidth and screenHeight are the only fields marked nullable, yet nothing
     * in this class rejects null for any of the others.
     */
    @Nullable
    private String advertisingId;
    private String language;
    private String osType;
    private String country;
    /**
     * Boxed Long rather than long, so an absent width is null instead of 0; screenHeight below
     * works the same way.
     */
    @Nullable
    private Long screenWidth;
    @Nullable
    private Long screenHeight;
    private String region;
    private String appId;
    /**
     * Primitive float, so a request built without calling scale() carries 0.0 rather than null,
     * whereas WebViewReq keeps scale as a nullable Float.
     */
    private float scale;
    private String trackingId;
    private String trackingLinkId;

    /**
     * Each setter overwrites one field after construction, so a request returned by build() can
     * still be changed; none of them checks its argument.
     */
    public void setAdvertisingId(@Nullable final String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public void setOsType(final String osType) {
        this.osType = osType;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    public void setScreenHeight(@Nullable final Long screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(@Nullable final Long screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setTrackingId(final String trackingId) {
        this.trackingId = trackingId;
    }

    public void setTrackingLinkId(final String trackingLinkId) {
        this.trackingLinkId = trackingLinkId;
    }

    public void setTrigger(final String trigger) {
        this.trigger = trigger;
    }

    public void setUserKey(final String userKey) {
        this.userKey = userKey;
    }

    /**
     * Arguments are positional and ten of them are String, so swapping two of them still compiles.
     * TriggerReqBuilder.build() passes them in exactly this order, with region before appId, and
     * the two must change together.
     */
    TriggerReq(final String trigger, final String userKey, @Nullable final String advertisingId, final String language, final String osType, final String country, @Nullable final Long screenWidth, @Nullable final Long screenHeight, final String region, final String appId, final float scale, final String trackingId, final String trackingLinkId) {
        this.trigger = trigger;
        this.userKey = userKey;
        this.advertisingId = advertisingId;
        this.language = language;
        this.osType = osType;
        this.country = country;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.region = region;
        this.appId = appId;
        this.scale = scale;
        this.trackingId = trackingId;
        this.trackingLinkId = trackingLinkId;
    }

    /**
     * Returns a fresh builder on each call; every reference field starts as null and scale starts
     * at 0.0 until its setter is called.
     */
    public static TriggerReqBuilder builder() {
        return new TriggerReqBuilder();
    }

    @Override
    public String toString() {
        // Every field is printed through its getter, userKey and advertisingId included, and a
        // null value appears as the text null.
        return "TriggerReq(trigger=" + this.getTrigger() + ", userKey=" + this.getUserKey() + ", advertisingId=" + this.getAdvertisingId() + ", language=" + this.getLanguage() + ", osType=" + this.getOsType() + ", country=" + this.getCountry() + ", screenWidth=" + this.getScreenWidth() + ", screenHeight=" + this.getScreenHeight() + ", region=" + this.getRegion() + ", appId=" + this.getAppId() + ", scale=" + this.getScale() + ", trackingId=" + this.getTrackingId() + ", trackingLinkId=" + this.getTrackingLinkId() + ")";
    }

    public String getTrigger() {
        return this.trigger;
    }

    public String getUserKey() {
        return this.userKey;
    }

    @Nullable
    public String getAdvertisingId() {
        return this.advertisingId;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getOsType() {
        return this.osType;
    }

    public String getCountry() {
        return this.country;
    }

    @Nullable
    public Long getScreenWidth() {
        return this.screenWidth;
    }

    @Nullable
    public Long getScreenHeight() {
        return this.screenHeight;
    }

    public String getRegion() {
        return this.region;
    }

    public String getAppId() {
        return this.appId;
    }

    public float getScale() {
        return this.scale;
    }

    public String getTrackingId() {
        return this.trackingId;
    }

    public String getTrackingLinkId() {
        return this.trackingLinkId;
    }

    /**
     * Collects values field by field: each setter stores its argument and returns this so calls
     * can chain, and setting a field twice keeps the last value. The builder fields carry no
     * nullable markers, so a null passed to any setter reaches build() unchanged.
     */
    public static class TriggerReqBuilder {
        private String trigger;
        private String userKey;
        private String advertisingId;
        private String language;
        private String osType;
        private String country;
        private Long screenWidth;
        private Long screenHeight;
        private String region;
        private String appId;
        private float scale;
        private String trackingId;
        private String trackingLinkId;

        /**
         * Package-private, so from other packages builder() is the only way to obtain a builder.
         */
        TriggerReqBuilder() {
        }

        public TriggerReqBuilder advertisingId(final String advertisingId) {
            this.advertisingId = advertisingId;
            return this;
        }

        public TriggerReqBuilder appId(final String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Copies the current values into a new object, so changing the builder afterwards does not
         * alter a request already returned; two calls give two separate objects with equal fields.
         */
        public TriggerReq build() {
            return new TriggerReq(this.trigger, this.userKey, this.advertisingId, this.language, this.osType, this.country, this.screenWidth, this.screenHeight, this.region, this.appId, this.scale, this.trackingId, this.trackingLinkId);
        }

        public TriggerReqBuilder country(final String country) {
            this.country = country;
            return this;
        }

        public TriggerReqBuilder language(final String language) {
            this.language = language;
            return this;
        }

        public TriggerReqBuilder osType(final String osType) {
            this.osType = osType;
            return this;
        }

        public TriggerReqBuilder region(final String region) {
            this.region = region;
            return this;
        }

        public TriggerReqBuilder scale(final float scale) {
            this.scale = scale;
            return this;
        }

        public TriggerReqBuilder screenHeight(final Long screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        public TriggerReqBuilder screenWidth(final Long screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public String toString() {
            // Reads the builder's own fields directly, so it shows values that have not yet been
            // passed to build().
            return "TriggerReq.TriggerReqBuilder(trigger=" + this.trigger + ", userKey=" + this.userKey + ", advertisingId=" + this.advertisingId + ", language=" + this.language + ", osType=" + this.osType + ", country=" + this.country + ", screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ", region=" + this.region + ", appId=" + this.appId + ", scale=" + this.scale + ", trackingId=" + this.trackingId + ", trackingLinkId=" + this.trackingLinkId + ")";
        }

        public TriggerReqBuilder trackingId(final String trackingId) {
            this.trackingId = trackingId;
            return this;
        }

        public TriggerReqBuilder trackingLinkId(final String trackingLinkId) {
            this.trackingLinkId = trackingLinkId;
            return this;
        }

        public TriggerReqBuilder trigger(final String trigger) {
            this.trigger = trigger;
            return this;
        }

        public TriggerReqBuilder userKey(final String userKey) {
            this.userKey = userKey;
            return this;
        }
    }
}
