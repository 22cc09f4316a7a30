/*
 * A plain holder for the app version and market links received from the notice server.
 */
package com.linecorp.lgcore.model;

/**
 * The app's version and market links, as the notice server last gave them.
 */
public class AppInfo {

    /**
     * Mutable and unsynchronized; each field stays null until its setter runs.
     */
    private String appVersion;
    private String marketAppLink;
    private String marketBrowserLink;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getMarketAppLink() {
        return marketAppLink;
    }

    public void setMarketAppLink(String marketAppLink) {
        this.marketAppLink = marketAppLink;
    }

    public String getMarketBrowserLink() {
        return marketBrowserLink;
    }

    public void setMarketBrowserLink(String marketBrowserLink) {
        this.marketBrowserLink = marketBrowserLink;
    }
}
