/*
 * Holds the string names that identify plugin API calls, the list of call names whose results
 * support caching, and the plugin version string built from three numeric parts. Callers compare
 * incoming call names against these constants.
 */
package com.linecorp.lgunityplugin;

public class LGCReservedAPIs {
    /**
     * getVersion joins the three version numbers with dots, giving "1.2.4".
     */
    private static final int MAJOR_VERSION = 1;
    private static final int MINOR_VERSION = 2;
    private static final int PATCH_VERSION = 4;

    public static final String init                       = "init";
    public static final String showNotice                 = "showNotice";
    public static final String getNotice                  = "getNotice";
    public static final String login                      = "login";
    public static final String leadLineLogin              = "leadLineLogin";
    public static final String loginWithoutView           = "loginWithoutView";
    public static final String getUserDefaultInfo         = "getUserDefaultInfo";
    public static final String getAggregatedInfo          = "getAggregatedInfo";
    public static final String getProductsInfo            = "getProductsInfo";
    public static final String sendPresent                = "sendPresent";
    public static final String acceptPresent              = "acceptPresent";
    public static final String sendMessage                = "sendMessage";
    public static final String getUILanguage              = "getUILanguage";
    public static final String setUILanguage              = "setUILanguage";
    public static final String setLANLanguageCode         = "setLANLanguageCode";
    public static final String setMyScore                 = "setMyScore";
    public static final String deleteAuthInfo             = "deleteAuthInfo";
    public static final String addListener                = "addListener";
    public static final String setClientInfoToPush        = "setClientInfoToPush";
    /**
     * Unlike the other constants, this one's value differs from its field name: it is
     * "setCacheExpirationTimeInterval".
     */
    public static final String setCacheLifeTimeInterval   = "setCacheExpirationTimeInterval";

    /**
     * This array has thirteen names, all starting with "get". Two of them reuse constants, and the
     * other eleven are literals with no matching constant in this class.
     */
    public static final String[] cacheSupportedAPIs = { getUserDefaultInfo,
                                                        getAggregatedInfo,
                                                        "getMyFriends",
                                                        "getMyGameFriends",
                                                        "getProfiles",
                                                        "getMyScore",
                                                        "getRankingScoreList",
                                                        "getPrevRankingScoreList",
                                                        "getRankingMeta",
                                                        "getPendingCount",
                                                        "getPendingList",
                                                        "getPresentMeta",
                                                        "getMyProfile" };

    public static final String getVersion()
    {
        // The string is built anew on each call. Because the second operand is a String, +
        // concatenates rather than adds: 1 + "." gives "1.", and the result is "1.2.4".
        String version = MAJOR_VERSION + "." + MINOR_VERSION + "." + PATCH_VERSION;
        return version;
    }
}
