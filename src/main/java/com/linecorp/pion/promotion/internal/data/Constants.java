package com.linecorp.pion.promotion.internal.data;

/**
 * Constants to be used in common way
 *
 */
public class Constants {

    /**
     * device information
     */
    public static final String ANDROID = "android"; //Device OS type
    public static final String GOOGLEPLAY = "googleplay"; //Promotion channel
    public static final String WEBVIEW = "webview";
    public static final String MARK_UP = "markup";
    public static final String PROMOTION_OS_TYPE_ANDROID = "2";

    public static final String DEFAULT = "default";

    /**
     * parameter key name
     */
    public static final String APPID = "appId"; //variable for app id key name
    public static final String DOMAIN = "domain"; //variable for domain key name
    public static final String FRAME_TYPE = "frameType"; //variable for frame type key name
    public static final String USERKEY_HASH = "userKeyHash"; //variable for user key hash key name
    public static final String USERKEY = "userKey";
    public static final String DEFAULT_LANGUAGE = "defaultLanguage"; //variable for default language key name
    public static final String COUNTRY = "country";
    public static final String REGION = "region";
    public static final String ORIENTATION = "orientation"; //variable for orientation key name
    public static final String LANGUAGE = "language"; //variable for language key name
    public static final String CALLBACK_KEY = "callback_key";
    public static final String DEVICE_MODEL = "deviceModel"; //variable for device model key name
    public static final String APP_VERSION = "appVersion"; //variable for app version key nam
    public static final String OS_TYPE = "osType"; //variable for os type key name
    public static final String IS_FIRST_LAUNCH = "isFirstLaunch";
    public static final String ADVERTISING_ID = "advertisingId"; //variable for ad key name
    public static final String COUNTRY_CODE = "countryCode"; //variable for country code key name
    public static final String TIMESTAMP = "timeStamp"; //variable for time stamp key name
    public static final String ADID = "adid";
    public static final String MC = "mc";
    public static final String PROMOTION_ID = "promotionId";
    public static final String TRACKING_LINK_ID = "trackingLinkId";
    public static final String TIMEZONE = "timezone";
    public static final String PHASE = "phase";
    public static final String WEBVIEW_REQUEST = "webviewRequest";
    public static final String WEBVIEW_REQUEST_BUNDLE = "webviewRequestBundle";
    public static final String TEMPLATE = "template";
    public static final String SPINNER_REQUEST = "spinnerRequest";
    public static final String CLOSEBUTTON_REQUEST = "closeButtonRequest";
    public static final String URL = "url";
    public static final String DeferredDeeplink = "DeferredDeeplink";
    public static final String LANG_CODE = "langCode";
    public static final String SCREEN_WIDTH = "screenWidth"; //variable for screen width key
    public static final String SCREEN_HEIGHT = "screenHeight"; //variable for screen height key
    public static final String SCALE = "scale"; //variable for scale key name
    public static final String TEMPLATE_TYPE = "templateType";
    public static final String FRAME_JSON = "frameJson";
    public static final String TRIGGER = "trigger";
    public static final String IS_DERIVED = "isDerived";
    public static final String TEMPLATE_ID = "templateId";
    public static final String CONTENT = "content";
    public static final String PRWebEventAlert = "PRMWEB_0001";
    public static final String PRWebEventConfirm = "PRMWEB_0002";
    public static final String PRWebEventPrompt = "PRMWEB_0003";
    public static final String INSTALL_REFERRER = "installReferrer";
    public static final String BEGIN_INSTALL_TIMESTAMP = "beginInstallTimestamp"; //variable for time stamp key name
    public static final String REFERRER_CLICK_TIMESTAMP = "referrerClickTimestamp"; //variable for time stamp key name
    public static final String VIPSELECTOR_RESPONSE_TIME = "vipSelector_response_time";
    public static final String SHOULD_SEND_INSTALL_LOG = "shouldSendInstallLog";
    public static final String TRACKING_ID = "trackingId";
    public static final String GEO_COUNTRY_CODE = "geoCountryCode";

    public static final String UNKNOWN = "unknown";

    /**
     * VIP UIConfiguration
     */
    public static final String CACHETTL = "cacheTtl";

    public static final String PION_UICONFIGURATION_FORMAT_VERSION_KEY = "version";
    public static final int PION_UICONFIGURATION_SUPPORTED_FORMAT_VERSION = 1;
    public static final String PION_UICONFIGURATION_SUCCESS_MESSAGE = "[SUCCESS] Load LayoutConfiguration Success";
    public static final String PION_UICONFIGURATION_FAILED_MESSAGE = "[FAILED] Load LayoutConfiguration Failed";

}
