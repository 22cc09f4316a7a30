/*
 * Acts as the promotion SDK's entry point: it initializes state, asks the server which promotions
 * apply to a trigger, and launches web views to show them. initialize posts to the main thread. It
 * validates input, resets stored web-view records when the user key or app id changes, and fills
 * PromotionCache. It then fetches an advertising id and, if the cache needs it, a VIP domain,
 * before setting isInitialized. getPromotionStatus, triggerChannel and sendTrackingToken all
 * depend on that flag and on the cache and phase set during initialization. triggerChannel filters
 * the server's templates against DBManager records and queues a web-view launch per template,
 * keyed by an id from TriggerCallbackManager.
 */
package com.linecorp.pion.promotion;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.linecorp.pion.promotion.callback.InitializeCallback;
import com.linecorp.pion.promotion.callback.PromotionCallback;
import com.linecorp.pion.promotion.callback.PromotionStatusCallback;
import com.linecorp.pion.promotion.callback.TriggerCallback;
import com.linecorp.pion.promotion.data.PromotionStatus;
import com.linecorp.pion.promotion.internal.callback.TriggerCallbackManager;
import com.linecorp.pion.promotion.internal.channel.PromotionWebView;
import com.linecorp.pion.promotion.internal.channel.WebUIEventHandler;
import com.linecorp.pion.promotion.internal.data.ActivityRunnableHolder;
import com.linecorp.pion.promotion.internal.data.DeviceUtil;
import com.linecorp.pion.promotion.internal.database.DBManager;
import com.linecorp.pion.promotion.internal.exception.ConfigurationException;
import com.linecorp.pion.promotion.internal.exception.DBException;
import com.linecorp.pion.promotion.internal.exception.ResourceNotFoundException;
import com.linecorp.pion.promotion.internal.exception.ServerResponseErrorException;
import com.linecorp.pion.promotion.internal.marketing.MarketingManager;
import com.linecorp.pion.promotion.internal.model.PendingDeeplink;
import com.linecorp.pion.promotion.internal.model.PromotionTrigger;
import com.linecorp.pion.promotion.internal.model.Template;
import com.linecorp.pion.promotion.internal.network.NetworkManager;
import com.linecorp.pion.promotion.internal.network.model.ConfigMsg;
import com.linecorp.pion.promotion.internal.network.model.InspectResponse;
import com.linecorp.pion.promotion.internal.network.model.NeloLog;
import com.linecorp.pion.promotion.internal.network.model.PromotionStatusReq;
import com.linecorp.pion.promotion.internal.network.model.TriggerReq;
import com.linecorp.pion.promotion.internal.network.model.VipSelectorMsg;
import com.linecorp.pion.promotion.internal.network.model.VipSelectorParameter;
import com.linecorp.pion.promotion.internal.network.model.WebViewReq;
import com.linecorp.pion.promotion.internal.util.CallbackExecutor;
import com.linecorp.pion.promotion.internal.util.Encoder;
import com.linecorp.pion.promotion.internal.util.LayoutConfigurationManager;
import com.linecorp.pion.promotion.internal.util.PionPRWebUIEventHandlerManager;
import com.linecorp.pion.promotion.internal.util.PromotionAdvertisingId;
import com.linecorp.pion.promotion.internal.util.PromotionCache;
import com.linecorp.pion.promotion.internal.util.PromotionVipSelector;
import com.linecorp.pion.promotion.internal.util.TimeCheck;
import com.linecorp.pion.promotion.internal.util.Validator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.linecorp.pion.promotion.internal.callback.PromotionCallbackError.STATUS_ERROR_DB_ACCESS_FAILED;
import static com.linecorp.pion.promotion.internal.callback.PromotionCallbackError.STATUS_ERROR_INVALID_PARAMETERS;
import static com.linecorp.pion.promotion.internal.callback.PromotionCallbackError.STATUS_ERROR_PLACEMENT_NOT_FOUND;
import static com.linecorp.pion.promotion.internal.callback.PromotionCallbackError.STATUS_ERROR_SERVER_FAILED;
import static com.linecorp.pion.promotion.internal.callback.PromotionCallbackError.STATUS_ERROR_START_WEBVIEW_FAILED;
import static com.linecorp.pion.promotion.internal.callback.PromotionCallbackError.STATUS_ERROR_UI_CONFIGURATION_FAILED;
import static com.linecorp.pion.promotion.internal.callback.PromotionCallbackError.STATUS_ERROR_UNAVAILABE_NETWORK_CONNECTION;
import static com.linecorp.pion.promotion.internal.callback.PromotionCallbackError.STATUS_ERROR_VIP_LOAD_FAILED;

/**
 * Holds the state built by initialize and reuses it in later calls, so methods other than the
 * register ones and sendTrackingDeeplink expect a completed initialize.
 */
public class PromotionManager {
    private final String TAG = "PION_Manager";
    /**
     * Set at the start of every initializeInternal call, before validation, and read by the
     * asynchronous VIP result handlers, so they report to the callback of the most recent call.
     */
    private InitializeCallback mCallback;
    /**
     * Shared PromotionCache singleton, assigned during initialization; the request builders in
     * getPromotionStatus and triggerChannel read app id, user key, language, country, region and
     * ad id from it.
     */
    private PromotionCache mCache;

    private static volatile PromotionManager mManager;
    /**
     * True from just after validation until the VIP lookup succeeds or fails, or until cached VIP
     * data is used; while true, further initialize calls return without doing any work.
     */
    private volatile AtomicBoolean isInitializing = new AtomicBoolean(false);
    /**
     * Becomes true only after the asynchronous advertising-id and VIP steps finish;
     * getPromotionStatus and triggerChannel return silently while it is false, and
     * sendTrackingToken only queues the token.
     */
    private volatile AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * Built during initialization and reused by triggerChannel to refresh the promotion domain
     * after each successful inspect response.
     */
    private VipSelectorParameter mVipSelectorParameter;
    /**
     * Error-log template holding app and device fields, passed to every error report; the user key
     * is added only after validation passes.
     */
    private NeloLog mNeloLog;
    private Promotion.Phase mPhase;
    /**
     * Stores one record per trigger and promotion id with a hide flag and last-access time;
     * triggerChannel uses it to decide whether a template is shown again.
     */
    private DBManager mDBManager;

    /**
     * Static map from tracking token to an in-flight flag: true means a send request is
     * outstanding, false means the token still waits to be sent or its last send failed. Success
     * removes the entry.
     */
    private static Map<String, Boolean> pendingTrackingToken = new HashMap<>();
    private static Map<String, PendingDeeplink> pendingDeeplink = new HashMap<>();

    /**
     * Returns the holder's instance; the JVM creates InstanceHolder's field on the first call. The
     * constructor is public, so separate instances can exist, but they share only the static token
     * map.
     */
    public static PromotionManager sharedInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static PromotionManager INSTANCE = new PromotionManager();
    }

    public PromotionManager() {
    }

    /**
     * Dispatches the event to the matching method of the given callback.
     */
    public void doCallback(PromotionCallback.Event event, PromotionCallback callback, final int code,
                            final String message) {
        // A null callback is ignored for every event, so callers may pass null to suppress
        // notifications.
        if (callback == null) return;
        // Each case casts to the callback type its event implies, so passing an InitializeCallback
        // with a trigger event, or the reverse, throws ClassCastException. An event without a case
        // does nothing.
        switch (event) {
            case ON_INITIALIZE_SUCCESS:
                ((InitializeCallback) callback).onInitializeSuccess();
                break;
            case ON_INITIALIZE_ERROR:
                ((InitializeCallback) callback).onInitializeError(code, message);
                break;
            case ON_WEBVIEW_SHOWN:
                ((TriggerCallback) callback).onTriggerMessage(code, message);
                break;
            case ON_WEBVIEW_DISMISSED:
                ((TriggerCallback) callback).onTriggerMessage(code, message);
                break;
            case ON_WEBVIEW_ERROR:
                ((TriggerCallback) callback).onTriggerError(code, message);
                break;
            case ON_TRIGGER_SUCCESS:
                ((TriggerCallback) callback).onTriggerMessage(code, message);
                break;
            case ON_TRIGGER_ERROR:
                ((TriggerCallback) callback).onTriggerError(code, message);
                break;
        }
    }

    private void printDeviceInfoLog() {
        Log.d(TAG, "==================== NARO SDK INFO ====================");
        Log.d(TAG, "PROMOTION_SDK_RROJECT_VERSION: PromotionSDK-AOS-1.5.0");
        Log.d(TAG, "ANDROID_PLATFORM_VERSION: "+Promotion.ANDROID_PLATFORM_VERSION);
        Log.d(TAG, "DEVICE MODEL: "+ DeviceUtil.getInstance().getDeviceModel());
        Log.d(TAG, "=======================================================");
    }

    /**
     * Returns at once; the real work runs later on the main looper, so even a parameter error
     * reaches the callback only after this call has returned.
     */
    public void initialize(@NonNull final Context context, @NonNull final String appId, @NonNull final String appVersion, @NonNull final String userKey,
                                                            @NonNull final Promotion.Phase phase, @NonNull final InitializeCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                initializeInternal(context, appId, appVersion, userKey, phase, callback);
            }
        });
    }

    /**
     * Validates parameters before claiming the isInitializing flag, so a rejected call never
     * blocks a later, correct one.
     */
    private void initializeInternal(@NonNull final Context context, @NonNull final String appId, @NonNull final String appVersion,
                                    @NonNull final String userKey, @NonNull final Promotion.Phase phase, @NonNull final InitializeCallback callback) {

        mCallback = callback;
        // DBManager is created before validation, so the truncation steps below can always use it.
        mDBManager = DBManager.createInstance(context);

        mCache = PromotionCache.getInstance();
        // Compared before setAppId overwrites the stored value. For example, a stored "a" and a
        // new "b" give true, and the web-view tables are truncated below.
        final boolean isAppIdChanged = !mCache.getAppId(context).equals(appId);
        mCache.setAppId(context, appId);
        mCache.setAppVersion(context, appVersion);
        mCache.setPhase(phase);

        // Built before validation so that an invalid-parameter error can already be logged with
        // app, version and device fields.
        mNeloLog = NeloLog.builder().appId(appId).appVersion(appVersion).projectName("PION").projectVersion("PromotionSDK-Android-1.5.0")
                .logType("PromotionSDK-Android").platformVersion(android.os.Build.VERSION.RELEASE).model(DeviceUtil.getInstance().getDeviceModel()).build();
        mPhase = phase;
        mCache.setNeloLog(mNeloLog);

        // A null result means every value is present and non-empty; otherwise the returned text
        // names the bad keys and is inserted into both the log and the callback message.
        String params = Validator.includeNullObjectOrEmptyStringKeysAndObjects("appId", appId, "appVersion",
                appVersion, "userKey", userKey, "phase", phase);
        if (params != null) {
            Log.e(TAG, "Please insert all parameters for initialize : " + params);
            NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                    STATUS_ERROR_INVALID_PARAMETERS.CODE, STATUS_ERROR_INVALID_PARAMETERS.MESSAGE + " ( " + params + " should not be null or empty value )", null);

            doCallback(PromotionCallback.Event.ON_INITIALIZE_ERROR, callback, STATUS_ERROR_INVALID_PARAMETERS.CODE,
                    String.format("%s (%s)", STATUS_ERROR_INVALID_PARAMETERS.MESSAGE, params));

            return;
        }

        // A duplicate call logs and returns without a callback of its own. Because mCallback was
        // already replaced above, the running initialization reports its result to this newer
        // callback.
        if (isInitializing.get()) {
            Log.e(TAG, "initialize is already on going.");
            return;
        }

        // Claimed here and released only in the VIP success, VIP failure or cached-data branches
        // below.
        isInitializing.set(true);

        // Only the MD5 hash of the user key is compared with the stored hash, and the stored value
        // changes only when the user changes.
        String userKeyHash = Encoder.getHashMd5(userKey);
        String mUserKeyHash = mCache.getUserKeyHash(context);

        if (!mUserKeyHash.equals(userKeyHash)) {  // userkey changed -> delete all db and update userkeyhash in cache
            try {
                // A database failure is swallowed, so a switch of user still updates the stored
                // hash and initialization continues.
                mDBManager.truncateWebViewTables();
            } catch (DBException e) {}
            mCache.setUserKeyHash(context, userKeyHash);
        }

        if (isAppIdChanged) {
            try {
                // Web-view records are also cleared for a new app id; if both the user and the app
                // id changed, the tables are truncated twice.
                mDBManager.truncateWebViewTables();
            } catch (DBException e) {}
        }

        // Setting cache
        mCache.setUserKey(userKey);
        // Added to the log template only now, so earlier validation errors are logged without a
        // user key.
        mNeloLog.setUserKey(userKey);
        mPhase = phase;

        // Parameters for the VIP domain request; they are kept in a field because triggerChannel
        // reuses them to refresh the domain.
        mVipSelectorParameter = VipSelectorParameter.builder().osType(mCache.getOsType())
                .device(mCache.getDeviceModel(context)).market(mCache.getMarket()).module("Promotion")
                .moduleVersion("1.5.0")
                .mc(DeviceUtil.getInstance().getMc(context))
                .appId(appId)
                .appVersion(appVersion)
                .platformVersion(Promotion.ANDROID_PLATFORM_VERSION)
                .lang(mCache.getLangCode(context))
                .country(mCache.getCountryCode(context, phase))
                .device(DeviceUtil.getInstance().getDeviceModel())
                .userHash(userKey)
                .build();

        // The remaining initialization waits for the advertising id, which is stored in the cache
        // before any VIP decision.
        PromotionAdvertisingId.getASIdentifierAsyc(context, new PromotionAdvertisingId.OnAdInfoListener<String>() {
                    @Override
                    public void onResult(String adId) {
                        mCache.setAdid(context, adId);
                        // A VIP domain request is made only when the cached selector data needs
                        // refreshing; otherwise the cached data serves and initialization succeeds
                        // at once.
                        final boolean needUpdate = PromotionVipSelector.getInstance().needUpdateVipSelectorCache(context, mPhase);

                        if(needUpdate) {
                            NetworkManager.OnNetworkResultListener vipListener = new NetworkManager.OnNetworkResultListener<VipSelectorMsg>() {
                                @Override
                                public void onResult(VipSelectorMsg vipSelectorMsg) {

                                    // The server's region selects the promotion domain from the
                                    // map of domains. If the region has no entry, Map.get returns
                                    // null and null is stored as the domain.
                                    String regionToURL = vipSelectorMsg.getData().getRegion();
                                    mCache.setPromotionDomain(context, vipSelectorMsg.getPromotion().get(regionToURL), mCache.getPhase());
                                    mCache.setGeoCountryCode(context, vipSelectorMsg.getData().getGeoCountry(), mCache.getPhase());
                                    mCache.setVipRegion(context, vipSelectorMsg.getData().getRegion(), mCache.getPhase());
                                    // The country code is read from the device here and stored for
                                    // this phase; later requests read it back from the cache.
                                    mCache.setCountryCode(context, DeviceUtil.getInstance().getCountryCode(context), mPhase);

                                    // Set before the token replay, because sendTrackingToken only
                                    // queues a token while isInitialized is false.
                                    isInitialized.set(true);
                                    isInitializing.set(false);

                                    // Tokens marked true already have a request in flight and are
                                    // skipped, so each token is sent at most once per replay.
                                    // Entries are removed only when the server confirms the send.
                                    // A token whose send failed is marked false again, so it is
                                    // retried here.
                                    for(Map.Entry<String, Boolean> tracking : pendingTrackingToken.entrySet()) {
                                        final String token = tracking.getKey();
                                        boolean isSending = tracking.getValue();

                                        Log.d(TAG, "tracking token exist sending after initialized! ");

                                        if(!isSending) {
                                            sendTrackingToken(context, token);
                                        }
                                    }
                                    // MarketingManager starts only after the domain and region are
                                    // cached, and before the success callback runs.
                                    MarketingManager.getInstance().initialize(context, mPhase, mCache, mNeloLog);

                                    doCallback(PromotionCallback.Event.ON_INITIALIZE_SUCCESS, mCallback, 0, "initialize Success");
                                }

                                @Override
                                public void onFail(Exception e) {

                                    // The exception is concatenated into the log message, so its
                                    // toString text is what gets reported.
                                    NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                                            STATUS_ERROR_VIP_LOAD_FAILED.CODE, STATUS_ERROR_VIP_LOAD_FAILED.MESSAGE + e, null);

                                    // Clearing both flags lets the app call initialize again after
                                    // a failure.
                                    isInitialized.set(false);
                                    isInitializing.set(false);

                                    // Only ServerResponseErrorException maps to a server failure;
                                    // every other exception is reported as an unavailable network
                                    // connection.
                                    if (e instanceof ServerResponseErrorException) {
                                        doCallback(PromotionCallback.Event.ON_INITIALIZE_ERROR, mCallback, STATUS_ERROR_SERVER_FAILED.CODE,
                                                STATUS_ERROR_SERVER_FAILED.MESSAGE);
                                    } else {
                                        doCallback(PromotionCallback.Event.ON_INITIALIZE_ERROR, mCallback,
                                                STATUS_ERROR_UNAVAILABE_NETWORK_CONNECTION.CODE,
                                                STATUS_ERROR_UNAVAILABE_NETWORK_CONNECTION.MESSAGE);
                                    }


                                }

                            };
                            // Results arrive through vipListener; until then isInitializing stays
                            // true.
                            NetworkManager.getInstance().getVipDomain(context, mPhase,  mVipSelectorParameter, vipListener);
                        } else {
                            // When no update is needed, the cached selector data is used and
                            // initialization succeeds as it does after a VIP response.
                            isInitialized.set(true);
                            isInitializing.set(false);
                            // Same replay as in the VIP success branch: only tokens not already in
                            // flight are sent.
                            for (Map.Entry<String, Boolean> tracking : pendingTrackingToken.entrySet()) {
                                if (!tracking.getValue()) sendTrackingToken(context, tracking.getKey());
                            }
                            MarketingManager.getInstance().initialize(context, mPhase, mCache, mNeloLog);
                            doCallback(PromotionCallback.Event.ON_INITIALIZE_SUCCESS, mCallback, 0, "initialize Success");
                        }
                    }
                });
    }

    /**
     * Has no initialization check, so it can be called before or after initialize.
     */
    public void registerWebUIEventHandler(WebUIEventHandler webUIEventHandler) {
        PionPRWebUIEventHandlerManager.createInstance(webUIEventHandler);
    }

    /**
     * Logs the failure, then rethrows it, so the caller still sees the ConfigurationException. The
     * log uses the phase and log template from the latest initialize.
     */
    public void registerUIConfigurationFile(Context context, String configFileName) throws ConfigurationException {
        try {
            LayoutConfigurationManager.sharedInstance().loadJsonFromAssetFile(context, configFileName);
        } catch (ConfigurationException e) {
            NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                    STATUS_ERROR_UI_CONFIGURATION_FAILED.CODE, e.getMessage(), null);
            throw e;
        }
    }

    /**
     * Same as registerUIConfigurationFile, but takes the configuration as a JSON string instead of
     * an asset file name.
     */
    public void registerUIConfiguration(Context context, String config) throws ConfigurationException {
        try {
            LayoutConfigurationManager.sharedInstance().loadJsonFromCustom(context, config);
        } catch (ConfigurationException e) {
            NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                    STATUS_ERROR_UI_CONFIGURATION_FAILED.CODE, e.getMessage(), null);
            throw e;
        }
    }

    /**
     * Before initialization, or with a null callback, it only logs and returns, so the caller gets
     * no callback. Argument errors are checked after both of these.
     */
    public void getPromotionStatus(final Context context, String trigger, String language, PromotionStatusCallback callback) {

        if (!isInitialized.get()) {
            Log.e(TAG, "SDK should be intialized before calling 'getPromotionStatus'");
            return;
        }

        if (callback == null) {
            Log.e(TAG, "callback is required for calling 'getPromotionStatus'");
            return;
        }

        String params = Validator.includeNullObjectOrEmptyStringKeysAndObjects("context", context, "trigger",
                trigger, "language", language);
        if (params != null) {
            NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                    STATUS_ERROR_INVALID_PARAMETERS.CODE, STATUS_ERROR_INVALID_PARAMETERS.MESSAGE + " ( " + params + " should not be null or empty value )", null);
            // Results and errors go through CallbackExecutor with the context, not through
            // doCallback as in the other methods.
            CallbackExecutor.getInstance().callError(context, callback, STATUS_ERROR_INVALID_PARAMETERS.CODE,
                    String.format("%s (%s)", STATUS_ERROR_INVALID_PARAMETERS.MESSAGE, params));

            return;
        }

        PromotionStatusReq req = PromotionStatusReq.builder()
                .trigger(trigger)
                .userKey(mCache.getUserKey())
                .language(mCache.getLangCode(context))
                .osType("2")
                .country(mCache.getCountryCode(context, mPhase))
                .appId(mCache.getAppId(context))
                .build();

        // Maps failures the same way as triggerChannel: ResourceNotFoundException to placement not
        // found, ServerResponseErrorException to server failure, anything else to network
        // unavailable.
        NetworkManager.OnNetworkResultListener statusListener = new NetworkManager.OnNetworkResultListener<PromotionStatus>() {
            @Override
            public void onResult(PromotionStatus promotionStatusInfo) {
                CallbackExecutor.getInstance().callSuccess(context, callback, promotionStatusInfo);
            }

            @Override
            public void onFail(Exception e) {
                NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                        STATUS_ERROR_PLACEMENT_NOT_FOUND.CODE, STATUS_ERROR_PLACEMENT_NOT_FOUND.MESSAGE
                                + "( triggerChannel Exception : onFail" + e + ")", null);

                if (e instanceof ResourceNotFoundException) {
                    CallbackExecutor.getInstance().callError(context, callback, STATUS_ERROR_PLACEMENT_NOT_FOUND.CODE,
                            STATUS_ERROR_PLACEMENT_NOT_FOUND.MESSAGE);
                } else if (e instanceof ServerResponseErrorException) {
                    CallbackExecutor.getInstance().callError(context, callback, STATUS_ERROR_SERVER_FAILED.CODE,
                            STATUS_ERROR_SERVER_FAILED.MESSAGE);
                } else {
                    CallbackExecutor.getInstance().callError(context, callback,
                            STATUS_ERROR_UNAVAILABE_NETWORK_CONNECTION.CODE,
                            STATUS_ERROR_UNAVAILABE_NETWORK_CONNECTION.MESSAGE);
                }
            }
        };

        NetworkManager.getInstance().getPromotionStatus(context, mPhase, req, statusListener);
    }

    /**
     * Unlike getPromotionStatus, arguments are validated before the initialization check, so bad
     * arguments get an error callback even before initialize. A valid call made before
     * initialization returns silently.
     */
    public void triggerChannel(final Context context, final String trigger, String language, TriggerCallback callback) {

        String params = Validator.includeNullObjectOrEmptyStringKeysAndObjects("context", context, "trigger",
                trigger, "language", language);
        if (params != null) {
            NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                    STATUS_ERROR_INVALID_PARAMETERS.CODE, STATUS_ERROR_INVALID_PARAMETERS.MESSAGE + " ( " + params + " should not be null or empty value )", null);
            doCallback(PromotionCallback.Event.ON_TRIGGER_ERROR, callback, STATUS_ERROR_INVALID_PARAMETERS.CODE,
                    String.format("%s (%s)", STATUS_ERROR_INVALID_PARAMETERS.MESSAGE, params));

            return;
        }

        if (!isInitialized.get()) {
            Log.e(TAG, "SDK is not initialized yet. Please call initialize before triggerChannel");
            return;
        }

        // Stored before the request is built, so this request and the web-view requests below use
        // the caller's language.
        mCache.setLangCode(context, language);

        // The key ties the callback to the web-view activity through the callback_key extra. Each
        // early exit and failure path in this method removes it, while queued web views keep it.
        final int callbackKey = TriggerCallbackManager.getInstance().put(callback);

        try {
            TriggerReq req = TriggerReq.builder()
                    .trigger(trigger)
                    .userKey(mCache.getUserKey())
                    .advertisingId(mCache.getAdId(context))
                    .language(mCache.getLangCode(context))
                    .osType("2")
                    .country(mCache.getCountryCode(context, mPhase))
                    .appId(mCache.getAppId(context))
                    .region(mCache.getVipRegion(context, mPhase))
                    .screenWidth((long) DeviceUtil.getInstance().getScreenPixels().x)
                    .screenHeight((long) DeviceUtil.getInstance().getScreenPixels().y)
                    .scale(DeviceUtil.getInstance().getScale())
                    .trackingId(mCache.getTrackingId())
                    .trackingLinkId(mCache.getTrackingLinkId())
                    .build();
            // Both tracking ids are cleared once copied into this request, so each one is sent
            // with one trigger request only.
            mCache.setTrackingId(null);
            mCache.setTrackingLinkId(null);

            NetworkManager.OnNetworkResultListener inspectListener = new NetworkManager.OnNetworkResultListener<InspectResponse>() {
                @Override
                public void onResult(InspectResponse inspectResponse) {
                    List<Template> templates = inspectResponse.getTemplateList();
                    List<Template> filtered = new ArrayList<>();
                    ConfigMsg configMsg = inspectResponse.getConfigMsg();

                    // The orientation is read before the template list is checked, so a response
                    // without a config message, or with an orientation that has no matching enum
                    // constant, fails here as a server failure even when it has no templates.
                    try {
                        // For example, an orientation of "portrait" becomes "PORTRAIT" before
                        // Orientation.valueOf. Locale.ENGLISH keeps the case change independent of
                        // the device locale.
                        mCache.setOrientation(Promotion.Orientation.valueOf(configMsg.getOrientation().toUpperCase(Locale.ENGLISH)));
                    } catch (Exception e) {
                        doCallback(PromotionCallback.Event.ON_TRIGGER_ERROR, callback, STATUS_ERROR_SERVER_FAILED.CODE,
                                STATUS_ERROR_SERVER_FAILED.MESSAGE);
                        TriggerCallbackManager.getInstance().remove(callbackKey);
                        return;
                    }

                    // An empty or missing template list is a success with code 1, not an error.
                    if (templates == null || templates.isEmpty()) {
                        doCallback(PromotionCallback.Event.ON_TRIGGER_SUCCESS, callback, 1, "Promotion not found for given placement.");
                        TriggerCallbackManager.getInstance().remove(callbackKey);

                        return;
                    } else {
                        // One timestamp is shared by every template in this response; it is used
                        // both for new records and for last-access updates.
                        long now = new Date().getTime();

                        for (Template template : templates) {
                            try {
                                // Looks up the record for this trigger and promotion; a template
                                // seen for the first time is inserted with hide set to false, so
                                // it is always shown.
                                PromotionTrigger info = mDBManager.selectWebView(trigger, template.getPromotionId());
                                if (info == null) {
                                    info = new PromotionTrigger(trigger, template, now, false);
                                    mDBManager.insertWebView(info);
                                }

                                // A hidden record without a last-access time is still shown; only
                                // a hidden record with a timestamp is checked by TimeCheck.
                                if (info.getHide()) {
                                    if (info.getLastAccessTimestamp() != null) {
                                        TimeCheck check = new TimeCheck(info.getLastAccessTimestamp());
                                        boolean isExposable = check.setTypeOnDay().isExposable();
                                        if (!isExposable) {  // hidden and not exposable yet, skip it
                                            continue;
                                        }
                                    }
                                }

                                filtered.add(template);
                                // The access time is updated only for templates that pass the
                                // filter, so a skipped hidden template keeps its old timestamp for
                                // the next check.
                                info.setLastAccessTimestamp(now);
                                mDBManager.updateWebView(info);
                            } catch (Exception e) {
                                NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                                        STATUS_ERROR_DB_ACCESS_FAILED.CODE, STATUS_ERROR_DB_ACCESS_FAILED.MESSAGE + e.getMessage(), null);
                            }
                        }

                        // All templates were either hidden or failed in the database, which is
                        // reported the same way as no templates.
                        if (filtered.isEmpty()) {
                            doCallback(PromotionCallback.Event.ON_TRIGGER_SUCCESS, callback, 1, "Promotion not found for given placement.");
                            TriggerCallbackManager.getInstance().remove(callbackKey);

                            return;
                        }

                        // A null channel ends the whole trigger with a server-failure error. A
                        // channel other than "webview" queues nothing for that template.
                        for (Template template : filtered) {

                            String channel = template.getChannel();
                            final String promotionId = template.getPromotionId();

                            if (channel == null) {
                                doCallback(PromotionCallback.Event.ON_TRIGGER_ERROR, callback, STATUS_ERROR_SERVER_FAILED.CODE,
                                        STATUS_ERROR_SERVER_FAILED.MESSAGE);
                                NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                                        STATUS_ERROR_PLACEMENT_NOT_FOUND.CODE, STATUS_ERROR_PLACEMENT_NOT_FOUND.MESSAGE
                                                + "( channel not found ) ", null);

                                TriggerCallbackManager.getInstance().remove(callbackKey);

                                return;
                            }

                            if(channel.equals("webview")) {
                                final WebViewReq webViewReq = WebViewReq.builder()
                                .trigger(trigger)
                                .promotionId(template.getPromotionId())
                                .advertisingId(mCache.getAdId(context))
                                .language(mCache.getLangCode(context))
                                .osType("2")
                                .country(mCache.getCountryCode(context, mPhase))
                                .appId(mCache.getAppId(context))
                                .region(mCache.getVipRegion(context, mPhase))
                                        .userKey(mCache.getUserKey())
                                .screenHeight((long) DeviceUtil.getInstance().getScreenPixels().y)
                                .screenWidth((long) DeviceUtil.getInstance().getScreenPixels().x)
                                .scale(DeviceUtil.getInstance().getScale())
                                .build();

                                try {
                                    // The host app's versionName is attached when available; if
                                    // the package lookup fails, the request keeps no app version.
                                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                                    webViewReq.setAppVersion(pInfo.versionName);
                                } catch (PackageManager.NameNotFoundException e) {
                                }

                                // Launches are queued instead of started, and postActivity below
                                // runs after every template has been queued with the same callback
                                // key.
                                ActivityRunnableHolder.getInstance().addRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        startWebViewActivity(context, callbackKey, trigger, promotionId, template, webViewReq, callback);
                                    }
                                });
                            }
                        }

                        // Refreshes the promotion domain with the parameters built during
                        // initialization, after the launches are queued.
                        PromotionVipSelector.getInstance().refreshPromotionDomain(context, mPhase, mVipSelectorParameter);

                        ActivityRunnableHolder.getInstance().postActivity(callbackKey);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                            STATUS_ERROR_PLACEMENT_NOT_FOUND.CODE, STATUS_ERROR_PLACEMENT_NOT_FOUND.MESSAGE
                                    + "( triggerChannel Exception : onFail" + e + ")", null);

                    if (e instanceof ResourceNotFoundException) {
                        doCallback(PromotionCallback.Event.ON_TRIGGER_ERROR, callback, STATUS_ERROR_PLACEMENT_NOT_FOUND.CODE,
                                STATUS_ERROR_PLACEMENT_NOT_FOUND.MESSAGE);
                    } else if (e instanceof ServerResponseErrorException) {
                        doCallback(PromotionCallback.Event.ON_TRIGGER_ERROR, callback, STATUS_ERROR_SERVER_FAILED.CODE,
                                STATUS_ERROR_SERVER_FAILED.MESSAGE);
                    } else {
                        doCallback(PromotionCallback.Event.ON_TRIGGER_ERROR, callback,
                                STATUS_ERROR_UNAVAILABE_NETWORK_CONNECTION.CODE,
                                STATUS_ERROR_UNAVAILABE_NETWORK_CONNECTION.MESSAGE);
                    }

                    TriggerCallbackManager.getInstance().remove(callbackKey);
                }
            };

            // Any exception thrown while building or sending the request lands in the catch below,
            // which logs it and frees the key but never calls the callback.
            NetworkManager.getInstance().inspectTrigger(context, mPhase, req, inspectListener);
        } catch (Exception e) {
            NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                    STATUS_ERROR_PLACEMENT_NOT_FOUND.CODE, STATUS_ERROR_PLACEMENT_NOT_FOUND.MESSAGE + "( triggerChannel Exception : "+e+" )", null);
            TriggerCallbackManager.getInstance().remove(callbackKey);
        }
    }

    /**
     * The promotionId argument is not read; the intent takes the id from the template. All request
     * and template data travels to PromotionWebView as intent extras, with the request wrapped in
     * a Bundle as a Parcelable.
     */
    public void startWebViewActivity(Context context, int callbackKey, String mTrigger, String promotionId, Template tm, WebViewReq webViewReq, TriggerCallback callback) {
        Intent intent = new Intent(context, PromotionWebView.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("webviewRequest", webViewReq);

        intent.putExtra("webviewRequestBundle", bundle);
        intent.putExtra("trigger", mTrigger);
        intent.putExtra("promotionId", tm.getPromotionId());
        intent.putExtra("frameJson", tm.getFrameJson());
        intent.putExtra("frameType", tm.getFrameType());
        intent.putExtra("templateType", tm.getType());
        intent.putExtra("defaultLanguage", tm.getDefaultLanguage());
        intent.putExtra("callback_key", callbackKey);

        try {
            context.startActivity(intent);
            // Start the web view without a transition animation; only an activity has one.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }

        } catch (ActivityNotFoundException e) {
            // Thrown when no matching activity is declared; the callback key is removed because no
            // activity will use it.
            Log.e(TAG, "PromotionWebView is not found. Please add it to AndroidManifest.xml");
            doCallback(PromotionCallback.Event.ON_WEBVIEW_ERROR, callback, STATUS_ERROR_START_WEBVIEW_FAILED.CODE,
                    STATUS_ERROR_START_WEBVIEW_FAILED.MESSAGE);
            TriggerCallbackManager.getInstance().remove(callbackKey);
        } catch (Exception e) {
            // Any other failure reports an error and logs it, but the callback key stays
            // registered in TriggerCallbackManager.
            doCallback(PromotionCallback.Event.ON_WEBVIEW_ERROR, callback, STATUS_ERROR_START_WEBVIEW_FAILED.CODE,
                    STATUS_ERROR_START_WEBVIEW_FAILED.MESSAGE);

            NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                    STATUS_ERROR_START_WEBVIEW_FAILED.CODE,
                    STATUS_ERROR_START_WEBVIEW_FAILED.MESSAGE + " ( displayWebView exception : " + e.toString() + " )",
                    null);
        }
    }

    /**
     * Overwrites any earlier flag for the same token, because the map holds one entry per token.
     */
    private void setTrackingToken(String token, Boolean isSending) {
        pendingTrackingToken.put(token, isSending);
    }

    /**
     * Always records the token as pending first, so a token given before initialization is kept
     * and sent by the replay in initialize. For example, "t" before init gives {t:false}; after
     * init it becomes {t:true}, and success removes it.
     */
    public void sendTrackingToken(Context context, final String token) {
        setTrackingToken(token, false);

        if(!isInitialized.get()) {
            Log.d(TAG, "Not Initialized");
            return;
        }
        //isSending
        pendingTrackingToken.put(token, true);

        NetworkManager.OnNetworkResultListener trackingListener = new NetworkManager.OnNetworkResultListener<String>() {
            @Override
            public void onResult(String success) {
                // Removal on success is what keeps the initialize replay from sending a confirmed
                // token again.
                pendingTrackingToken.remove(token);
            }

            @Override
            public void onFail(Exception e) {
                // A failed send is marked pending again, with no immediate retry; the next
                // successful initialize or a new call with the same token sends it.
                pendingTrackingToken.put(token, false);
                NetworkManager.getInstance().sendNeloLog(context, mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                        STATUS_ERROR_INVALID_PARAMETERS.CODE,  STATUS_ERROR_INVALID_PARAMETERS.MESSAGE + " ( "+token+" : Exception : "
                                +e +" ) ", null);
            }
        };

        // Sends the token with the cached user and app data through NetworkManager; the result
        // reaches trackingListener.
        NetworkManager.getInstance().sendTrackingToken(context, mPhase, mCache, token, trackingListener);
    }

    /**
     * Passes the deep link straight to MarketingManager, with no initialization check in this
     * method.
     */
    public void sendTrackingDeeplink(Context context, Uri uri) {
        MarketingManager.getInstance().sendTrackingLinkAck(context, uri);
    }

    /**
     * This becomes true after a successful VIP domain response, or at once when the cached VIP
     * data needs no update. It is reset to false when initialization fails.
     */
    public boolean isInitialized() {
        return isInitialized.get();
    }

    /**
     * The same version text also appears as literals in the log template and the VIP selector
     * parameters, so a version change has to touch all three.
     */
    public String getVersion() {
        return "1.5.0";
    }
}
