/*
 * Carries twelve String parameters for a selector request in a mutable object. An instance can be
 * created empty with the public no-arg constructor and filled by setters, created in one call with
 * the all-argument constructor, or assembled through builder() and build(). The builder only
 * forwards its fields to the all-argument constructor, and the getters return exactly what was
 * stored. No method checks or transforms a value, so any field never set stays null.
 */
package com.linecorp.pion.promotion.internal.network.model;

public class VipSelectorParameter {
    private String osType;
    private String device;
    private String market;
    private String module;
    private String moduleVersion;
    private String mc;
    private String appId;
    private String appVersion;
    private String platformVersion;
    private String lang;
    private String country;
    private String userHash;

    /**
     * Each setter replaces one field, so together with the no-arg constructor an instance can be
     * filled one field at a time in any order.
     */
    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setDevice(final String device) {
        this.device = device;
    }

    public void setLang(final String lang) {
        this.lang = lang;
    }

    public void setMarket(final String market) {
        this.market = market;
    }

    public void setMc(final String mc) {
        this.mc = mc;
    }

    public void setModule(final String module) {
        this.module = module;
    }

    public void setModuleVersion(final String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public void setOsType(final String osType) {
        this.osType = osType;
    }

    public void setPlatformVersion(final String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setUserHash(final String userHash) {
        this.userHash = userHash;
    }

    public static VipSelectorParameterBuilder builder() {
        return new VipSelectorParameterBuilder();
    }

    /**
     * Leaves all twelve fields null; each getter returns null until the matching setter is called.
     */
    public VipSelectorParameter() {
    }

    /**
     * All twelve parameters are String and positional, so a reordered call compiles but stores
     * values in the wrong fields. VipSelectorParameterBuilder.build() depends on this exact order,
     * from osType first to userHash last.
     */
    public VipSelectorParameter(final String osType, final String device, final String market, final String module, final String moduleVersion, final String mc, final String appId, final String appVersion, final String platformVersion, final String lang, final String country, final String userHash) {
        this.osType = osType;
        this.device = device;
        this.market = market;
        this.module = module;
        this.moduleVersion = moduleVersion;
        this.mc = mc;
        this.appId = appId;
        this.appVersion = appVersion;
        this.platformVersion = platformVersion;
        this.lang = lang;
        this.country = country;
        this.userHash = userHash;
    }

    public String getOsType() {
        return this.osType;
    }

    public String getDevice() {
        return this.device;
    }

    public String getMarket() {
        return this.market;
    }

    public String getModule() {
        return this.module;
    }

    public String getModuleVersion() {
        return this.moduleVersion;
    }

    public String getMc() {
        return this.mc;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getPlatformVersion() {
        return this.platformVersion;
    }

    public String getLang() {
        return this.lang;
    }

    public String getCountry() {
        return this.country;
    }

    public String getUserHash() {
        return this.userHash;
    }

    /**
     * The outer class has a public constructor, but this builder's constructor is package-private,
     * so code in other packages reaches it only through builder(). Each setter returns this for
     * chaining, and a later call for the same field overwrites the earlier value.
     */
    public static class VipSelectorParameterBuilder {
        private String osType;
        private String device;
        private String market;
        private String module;
        private String moduleVersion;
        private String mc;
        private String appId;
        private String appVersion;
        private String platformVersion;
        private String lang;
        private String country;
        private String userHash;

        VipSelectorParameterBuilder() {
        }

        public VipSelectorParameterBuilder appId(final String appId) {
            this.appId = appId;
            return this;
        }

        public VipSelectorParameterBuilder appVersion(final String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Creates a new object on each call, so later builder changes do not reach an instance
         * already returned; unset fields arrive as null.
         */
        public VipSelectorParameter build() {
            return new VipSelectorParameter(this.osType, this.device, this.market, this.module, this.moduleVersion, this.mc, this.appId, this.appVersion, this.platformVersion, this.lang, this.country, this.userHash);
        }

        public VipSelectorParameterBuilder country(final String country) {
            this.country = country;
            return this;
        }

        public VipSelectorParameterBuilder device(final String device) {
            this.device = device;
            return this;
        }

        public VipSelectorParameterBuilder lang(final String lang) {
            this.lang = lang;
            return this;
        }

        public VipSelectorParameterBuilder market(final String market) {
            this.market = market;
            return this;
        }

        public VipSelectorParameterBuilder mc(final String mc) {
            this.mc = mc;
            return this;
        }

        public VipSelectorParameterBuilder module(final String module) {
            this.module = module;
            return this;
        }

        public VipSelectorParameterBuilder moduleVersion(final String moduleVersion) {
            this.moduleVersion = moduleVersion;
            return this;
        }

        public VipSelectorParameterBuilder osType(final String osType) {
            this.osType = osType;
            return this;
        }

        public VipSelectorParameterBuilder platformVersion(final String platformVersion) {
            this.platformVersion = platformVersion;
            return this;
        }

        /**
         * VipSelectorParameter itself does not override toString, so this is the only
         * field-by-field text form, while printing an outer instance gives Object's default
         * class-and-hash text.
         */
        public String toString() {
            return "VipSelectorParameter.VipSelectorParameterBuilder(osType=" + this.osType + ", device=" + this.device + ", market=" + this.market + ", module=" + this.module + ", moduleVersion=" + this.moduleVersion + ", mc=" + this.mc + ", appId=" + this.appId + ", appVersion=" + this.appVersion + ", platformVersion=" + this.platformVersion + ", lang=" + this.lang + ", country=" + this.country + ", userHash=" + this.userHash + ")";
        }

        public VipSelectorParameterBuilder userHash(final String userHash) {
            this.userHash = userHash;
            return this;
        }
    }
}
