/*
 * Holds the parameters of a web view request and can be flattened into an Android Parcel and
 * rebuilt from it. Instances come from the public all-argument constructor, from builder() and
 * build(), or from CREATOR, which calls the private Parcel constructor. writeToParcel and that
 * constructor must handle the fourteen fields in the same order, because a Parcel is read back
 * sequentially and carries no field names. Lombok-generated setters let each field be changed
 * afterwards, and the getters return values unchanged.
 */
package com.linecorp.pion.promotion.internal.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import lombok.Setter;

public class WebViewReq implements Parcelable {
    /**
     * Lombok generates a public setter for each annotated field (setTrigger for this one), and
     * none of them checks its argument.
     */
    @Setter
    private String trigger;
    @Setter
    private String promotionId;
    @Setter
    @Nullable
    private String advertisingId;
    @Setter
    private String language;
    @Setter
    private String osType;
    @Setter
    private String country;
    /**
     * Boxed Long so an absent width can be null rather than 0, matching the width and height
     * fields of TriggerReq.
     */
    @Setter
    @Nullable
    private Long screenWidth;
    @Setter
    @Nullable
    private Long screenHeight;
    @Setter
    private String appId;
    @Setter
    private String region;
    @Setter
    private String userKey;
    @Setter
    private String appVersion;
    @Setter
    private String templateId;
    /**
     * A nullable Float here, where TriggerReq uses a primitive float, so a builder that never
     * calls scale() produces null, not 0.0.
     */
    @Setter
    @Nullable
    private Float scale;

    public static WebViewReqBuilder builder() {
        return new WebViewReqBuilder();
    }


    /**
     * Eleven of the arguments are String and all are positional, so WebViewReqBuilder.build() must
     * pass them in this order. Here appId comes before region, the reverse of TriggerReq's
     * constructor.
     */
    public WebViewReq(final String trigger, final String promotionId, @Nullable final String advertisingId, final String language, final String osType, final String country, @Nullable final Long screenWidth, @Nullable final Long screenHeight, final String appId, final String region, final String userKey, final String appVersion, final String templateId, @Nullable final Float scale) {
        this.trigger = trigger;
        this.promotionId = promotionId;
        this.advertisingId = advertisingId;
        this.language = language;
        this.osType = osType;
        this.country = country;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.appId = appId;
        this.region = region;
        this.userKey = userKey;
        this.appVersion = appVersion;
        this.templateId = templateId;
        this.scale = scale;
    }

    @Override
    public String toString() {
        // Prints every field through its getter; null fields appear as the text null.
        return "WebViewReq(trigger=" + this.getTrigger() + ", promotionId=" + this.getPromotionId() + ", advertisingId=" + this.getAdvertisingId() + ", language=" + this.getLanguage() + ", osType=" + this.getOsType() + ", country=" + this.getCountry() + ", screenWidth=" + this.getScreenWidth() + ", screenHeight=" + this.getScreenHeight() + ", appId=" + this.getAppId() + ", region=" + this.getRegion() + ", userKey=" + this.getUserKey() + ", appVersion=" + this.getAppVersion() + ", templateId=" + this.getTemplateId() + ", scale=" + this.getScale() + ")";
    }

    public String getTrigger() {
        return this.trigger;
    }

    public String getPromotionId() {
        return this.promotionId;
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

    public String getAppId() {
        return this.appId;
    }

    public String getRegion() {
        return this.region;
    }

    public String getUserKey() {
        return this.userKey;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    @Nullable
    public Float getScale() {
        return this.scale;
    }

    /**
     * Collects fields one by one, and every setter returns this for chaining. Any field left
     * unset, scale included, reaches the constructor as null.
     */
    public static class WebViewReqBuilder {
        private String trigger;
        private String promotionId;
        private String advertisingId;
        private String language;
        private String osType;
        private String country;
        private Long screenWidth;
        private Long screenHeight;
        private String appId;
        private String region;
        private String userKey;
        private String appVersion;
        private String templateId;
        private Float scale;

        WebViewReqBuilder() {
        }

        public WebViewReqBuilder advertisingId(final String advertisingId) {
            this.advertisingId = advertisingId;
            return this;
        }

        public WebViewReqBuilder appId(final String appId) {
            this.appId = appId;
            return this;
        }

        public WebViewReqBuilder appVersion(final String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Creates a new object on each call, so the builder can be changed afterwards without
         * touching requests already built.
         */
        public WebViewReq build() {
            return new WebViewReq(this.trigger, this.promotionId, this.advertisingId, this.language, this.osType, this.country, this.screenWidth, this.screenHeight, this.appId, this.region, this.userKey, this.appVersion, this.templateId, this.scale);
        }

        public WebViewReqBuilder country(final String country) {
            this.country = country;
            return this;
        }

        public WebViewReqBuilder language(final String language) {
            this.language = language;
            return this;
        }

        public WebViewReqBuilder osType(final String osType) {
            this.osType = osType;
            return this;
        }

        public WebViewReqBuilder promotionId(final String promotionId) {
            this.promotionId = promotionId;
            return this;
        }

        public WebViewReqBuilder region(final String region) {
            this.region = region;
            return this;
        }

        public WebViewReqBuilder scale(final Float scale) {
            this.scale = scale;
            return this;
        }

        public WebViewReqBuilder screenHeight(final Long screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        public WebViewReqBuilder screenWidth(final Long screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public WebViewReqBuilder templateId(final String templateId) {
            this.templateId = templateId;
            return this;
        }

        public String toString() {
            return "WebViewReq.WebViewReqBuilder(trigger=" + this.trigger + ", promotionId=" + this.promotionId + ", advertisingId=" + this.advertisingId + ", language=" + this.language + ", osType=" + this.osType + ", country=" + this.country + ", screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ", appId=" + this.appId + ", region=" + this.region + ", userKey=" + this.userKey + ", appVersion=" + this.appVersion + ", templateId=" + this.templateId + ", scale=" + this.scale + ")";
        }

        public WebViewReqBuilder trigger(final String trigger) {
            this.trigger = trigger;
            return this;
        }

        public WebViewReqBuilder userKey(final String userKey) {
            this.userKey = userKey;
            return this;
        }
    }

    // =============
    // For Parcelable
    private WebViewReq(Parcel in) {
        // Reads in exactly the order writeToParcel writes: six strings, the two screen sizes, five
        // strings, then scale. Adding, removing or moving a field in one method without the other
        // shifts every later read onto the wrong value.
        this.trigger = in.readString();
        this.promotionId = in.readString();
        this.advertisingId = in.readString();
        this.language = in.readString();
        this.osType = in.readString();
        this.country = in.readString();
        // The nullable boxed values travel as values, so a null stays null after a round trip.
        this.screenWidth = (Long) in.readValue(Long.class.getClassLoader());
        this.screenHeight = (Long) in.readValue(Long.class.getClassLoader());
        this.appId = in.readString();
        this.region = in.readString();
        this.userKey = in.readString();
        this.appVersion = in.readString();
        this.templateId = in.readString();
        // The cast relies on writeToParcel having written a Float or null at this position, which
        // it does as the last value.
        this.scale = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors; every field here
        // is a string or a boxed number.
        return 0;
    }

    /**
     * Android looks up this public static field by name to recreate instances, and
     * createFromParcel delegates to the private constructor, which is why that constructor can
     * stay private.
     */
    public static final Parcelable.Creator<WebViewReq> CREATOR =
            new Parcelable.Creator<WebViewReq>() {

                @Override
                public WebViewReq createFromParcel(Parcel in) {
                    return new WebViewReq(in);
                }

                @Override
                public WebViewReq[] newArray(int size) {
                    // Returns an array of the requested size with every slot null, as
                    // Parcelable.Creator expects.
                    return new WebViewReq[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeString accepts null and readString returns it as null, so the nullable
        // advertisingId and any unset string survive the round trip.
        dest.writeString(this.trigger);
        dest.writeString(this.promotionId);
        dest.writeString(this.advertisingId);
        dest.writeString(this.language);
        dest.writeString(this.osType);
        dest.writeString(this.country);
        // writeValue takes the boxed values as they are, null included.
        dest.writeValue(this.screenWidth);
        dest.writeValue(this.screenHeight);
        dest.writeString(this.appId);
        dest.writeString(this.region);
        dest.writeString(this.userKey);
        dest.writeString(this.appVersion);
        dest.writeString(this.templateId);
        dest.writeValue(this.scale);
    }
}
