package com.linecorp.lgcore.lan;

/**
 * Keys of notice and app info fields in the JSON sent to the listener.
 */
enum LANNoticeFieldNames {
    newCount, version, versionCode, marketAppLink, marketBrowserLink, marketShortUrl;

    /**
     * The JSON key is the constant's name, so renaming a constant changes the key.
     */
    String getCode() {
        return name();
    }
}
