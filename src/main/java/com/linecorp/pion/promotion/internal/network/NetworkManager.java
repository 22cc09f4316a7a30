/*
 * Builds and sends the SDK's HTTP requests to the promotion, tracking, VIP selector and NELO log
 * servers, and reports the results to callers through OnNetworkResultListener. Each request method
 * follows the same path: ask ServerInfo for a host for the given phase, append a fixed path, fill
 * parameter and header maps, pack them with timeouts and an HTTP method into a NetworkTaskInfo,
 * and run it on a new NetworkTask. The task's NetworkCallback parses the raw response string where
 * a model type exists and forwards either the result or the exception to the listener. The only
 * shared state is the lazily created singleton and the channelUseSSl flag that most channel
 * requests read. Two methods, getWebViewUrl and getDeferredLinkWebviewUrl, only build URL strings
 * and send nothing.
 */
package com.linecorp.pion.promotion.internal.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.linecorp.pion.promotion.Promotion;
import com.linecorp.pion.promotion.data.NewsIndexStatus;
import com.linecorp.pion.promotion.data.PromotionStatus;
import com.linecorp.pion.promotion.internal.data.NetworkTaskInfo;
import com.linecorp.pion.promotion.internal.data.ServerInfo;
import com.linecorp.pion.promotion.internal.imagecache.ImageCachingTask;
import com.linecorp.pion.promotion.internal.network.model.ConfigMsg;
import com.linecorp.pion.promotion.internal.network.model.InspectResponse;
import com.linecorp.pion.promotion.internal.network.model.NeloLog;
import com.linecorp.pion.promotion.internal.network.model.PromotionStatusReq;
import com.linecorp.pion.promotion.internal.network.model.TriggerReq;
import com.linecorp.pion.promotion.internal.network.model.VipSelectorMsg;
import com.linecorp.pion.promotion.internal.network.model.VipSelectorParameter;
import com.linecorp.pion.promotion.internal.network.model.WebViewReq;
import com.linecorp.pion.promotion.internal.util.JsonHelper;
import com.linecorp.pion.promotion.internal.util.NetworkUtil;
import com.linecorp.pion.promotion.internal.util.PromotionCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * promotion server로 네트워크를 보내고 처리하는 역할을 한다.
 */
public class NetworkManager {

    /**
     * Log tag shared by every error and debug message this class writes.
     */
    private static final String TAG = "PION_NetworkManager";

    // Content Header
    private static final String CONTENT_TYPE = "Content-Type";
    /**
     * Both the JSON requests and their expected responses are declared through these header names;
     * each method sets only the subset its endpoint uses.
     */
    private static final String CONTENT_ACCEPT = "Accept";
    private static final String USER_AGENT = "User-Agent";

    // Custom Header
    private static final String HEADER_TRIDENT_GATEWAY = "X-Trident-Gateway";
    /**
     * X-Trident-Gateway carries the caller's region string, and X-LINEGame-AppId carries the app
     * id. The tracking headers carry values taken from a deeplink's query or from the caller.
     */
    private static final String HEADER_LINEGAME_APPID = "X-LINEGame-AppId";
    private static final String HEADER_LGP_TRACKING_ID = "X-LGP-Tracking-Id";
    private static final String HEADER_LGP_TRACKING_LINKID = "X-LGP-Tracking-LinkId";
    private static final String HEADER_LGP_TRACKING_TOKEN = "X-LGP-Tracking-Token";

    // Url Path
    private static final String PROMOTION_URI = "/promotion-channel";
    /**
     * Channel paths are appended after host + PROMOTION_URI, so a config request goes to host +
     * "/promotion-channel/v3.1/config". Tracking paths are appended after host + TRACKING_URL
     * instead.
     */
    private static final String PROMOTION_INSPECT_PATH = "/v3.0/promotions/inspect-with-app";
    private static final String PROMOTION_LOG_PATH = "/v3.0/log";
    private static final String PROMOTION_WEBVIEW_PATH = "/v3.1/channels/webview";
    private static final String PROMOTION_CONFIG_PATH = "/v3.1/config";
    private static final String PROMOTION_STATUS_PATH = "/v3.0/promotions/status";
    private static final String TRACKING_DEFERRED_DEEPLINK = "/v1.0/deeplink/deferred";
    private static final String TRACKING_DEEPLINK_ACK = "/v1.0/deeplink/ack";
    private static final String TRACKING_URL = "/tracking";

    // Timeouts (ms)
    private static final int CHANNEL_CONNECT_TIIMEOUT = 10000;
    /**
     * All values are milliseconds. NELO requests give up after 3 s and VIP selector requests after
     * 5 s, while channel and tracking requests wait up to 10 s for connect and read separately.
     */
    private static final int CHANNEL_READ_TIIMEOUT = 10000;
    private static final int NELO_CONNECT_TIIMEOUT = 3000;
    private static final int NELO_READ_TIIMEOUT = 3000;
    private static final int TRACKING_CONNECT_TIIMEOUT = 10000;
    private static final int TRACKING_READ_TIIMEOUT = 10000;
    private static final int VIP_CONNECT_TIIMEOUT = 5000;
    private static final int VIP_READ_TIIMEOUT = 5000;


    //network
    private static NetworkManager instance = null;
    /**
     * Starts true and is read by most channel and tracking requests, both for the isSsl flag and,
     * in several methods, for choosing the host. Nothing in this class reassigns it, so those
     * requests run with SSL enabled.
     */
    private boolean channelUseSSl = true; // Channel REST API SSL on/off

    /**
     * The private constructor forces all callers through getInstance.
     */
    private NetworkManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * only per-instance state is channelUseSSl.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * 이미지를 다운로드 받아 BitmapDrawable 형태로 리턴해줍니다.
     *
     * @param listener OnNetworkResultListener
     */
    public void downloadImage(final Context context, String url, final OnNetworkResultListener<Drawable> listener) {
        // ImageCachingTask does the fetch with the given context and delivers a Bitmap or an
        // exception to this callback. The callback adapts the Bitmap to the Drawable type the
        // listener expects.
        new ImageCachingTask(context, new NetworkCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                // Passing the context's Resources lets BitmapDrawable scale by the device's
                // display density rather than treating the bitmap as unscaled.
                BitmapDrawable dr = new BitmapDrawable(context.getResources(), bitmap);
                if (listener != null) {
                    listener.onResult(dr);
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures are always logged, even when no listener was given, so a
                // fire-and-forget download still leaves a trace.
                Log.e(TAG, "downloadImage Exception: " + e);
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        }).execute(url);
    }

    /**
     * NELO 로그 보내기
     *
     * @param context
     * @param phase
     * @param neloLog
     * @param logLevel
     * @param errorCode
     * @param body
     * @param listener
     */
    public void sendNeloLog(Context context, Promotion.Phase phase, NeloLog neloLog, String logLevel,
                            int errorCode, String body, final OnNetworkResultListener<String> listener) {

        // 호스트 정보 가져오기.
        String host = ServerInfo.getInstance().getServerHost(context, true, ServerInfo.SERVER_TYPE.NELO, phase);

        // 파라미터 생성.
        Map<String, String> params = new HashMap();
        // Every NELO field except phase, platform, errorCode, logLevel and body is copied straight
        // from the NeloLog model, so null getters become null map values.
        params.put("projectName", neloLog.getProjectName());
        params.put("projectVersion", neloLog.getProjectVersion());
        params.put("appId", neloLog.getAppId());
        params.put("appVersion", neloLog.getAppVersion());
        params.put("userKey", neloLog.getUserKey());
        // The phase enum's toString is sent as-is, for example the constant name of the current
        // Promotion.Phase.
        params.put("phase", phase.toString());
        params.put("logType", neloLog.getLogType());
        // Yields a value such as "Android-13" when getPlatformVersion returns "13".
        params.put("platform", String.format("%s-%s", "Android", neloLog.getPlatformVersion()));
        params.put("model", neloLog.getModel());
        params.put("body", body);
        params.put("errorCode", String.valueOf(errorCode));
        params.put("logLevel", logLevel);

        // 헤더 정보.
        Map<String, String> headers = new HashMap<>();
        // Only Content-Type is set because the NELO call sends a JSON body and ignores the
        // response content beyond passing the raw string on.
        headers.put(CONTENT_TYPE, "application/json");

        // The host string is used as the full URL with no path appended, and SSL is forced on here
        // independent of channelUseSSl. Both are passed to ServerInfo as true as well.
        NetworkTaskInfo taskInfo = NetworkTaskInfo.builder()
                .isSsl(true).url(host).requestParams(params).headers(headers)
                .readTimeout(NELO_READ_TIIMEOUT).connectionTimeout(NELO_CONNECT_TIIMEOUT)
                .method(NetworkTaskInfo.Method.POST)
                .build();


        // No response parsing is done: the raw body string goes straight to the listener, and a
        // null listener simply drops the result.
        NetworkTask task = new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String resultString) {
                if (listener != null) {
                    listener.onResult(resultString);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });

        // The method returns right after handing the task its info. Results arrive only through
        // the callback above.
        task.execute(taskInfo);
    }

    /**
     * TrackingToken 보내는 메소드
     * @param context
     * @param phase
     * @param promotionCache
     * @param trackingToken
     * @param listener
     */
    public void sendTrackingToken(Context context, Promotion.Phase phase, PromotionCache promotionCache, String trackingToken, final OnNetworkResultListener<String> listener) {
        // 호스트 정보 가져오기.
        String host = ServerInfo.getInstance().getServerHost(context, true, ServerInfo.SERVER_TYPE.PROMOTION, phase);
        // 파라미터 생성.
        Map<String, String> params = new HashMap();

        // The body carries user key, OS type code and country from PromotionCache, while the token
        // itself travels only in a header.
        params.put("userKey", promotionCache.getUserKey());
        params.put("osType", promotionCache.getOsTypeCode());
        params.put("country", promotionCache.getCountryCode(context, phase));

        // 헤더 정보.
        Map<String, String> headers = new HashMap<>();
        headers.put(CONTENT_TYPE, "application/json");
        headers.put(CONTENT_ACCEPT, "application/json");
        // The app id comes from PromotionCache here, not from a parameter, so PromotionCache must
        // already hold it for this context.
        headers.put(HEADER_LINEGAME_APPID, promotionCache.getAppId(context));
        // The token is sent unchanged. A null token would be put into the header map as a null
        // value.
        headers.put(HEADER_LGP_TRACKING_TOKEN, trackingToken);

        // The token is posted to the same log path that sendPromotionLog uses, but with tracking
        // timeouts. ServerInfo is asked for an SSL host while isSsl follows channelUseSSl.
        NetworkTaskInfo taskInfo = NetworkTaskInfo.builder()
                .isSsl(channelUseSSl).url(host + PROMOTION_URI + PROMOTION_LOG_PATH).requestParams(params).headers(headers)
                .readTimeout(TRACKING_READ_TIIMEOUT).connectionTimeout(TRACKING_CONNECT_TIIMEOUT)
                .method(NetworkTaskInfo.Method.POST)
                .build();


        NetworkTask task = new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String resultString) {
                Log.d(TAG, "sendTrackingToken onResult: " + resultString);
                if (listener != null) {
                    listener.onResult(resultString);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "sendTrackingToken onError: " + e.getMessage());
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });

        task.execute(taskInfo);
    }

    /**
     * TrackingDeeplink 보내는 메소드
     * @param context
     * @param phase
     * @param promotionCache
     * @param deeplinkUri
     * @param listener
     */
    public void sendTrackingDeeplink(Context context, Promotion.Phase phase, PromotionCache promotionCache, Uri deeplinkUri, final OnNetworkResultListener<String> listener) {
        // 호스트 정보 가져오기.
        String host = ServerInfo.getInstance().getServerHost(context, true, ServerInfo.SERVER_TYPE.TRACKING, phase);
        // The app id becomes the last path segment, so host "h" and app id "A" give
        // "h/tracking/v1.0/deeplink/ack/A".
        host = host + TRACKING_URL + TRACKING_DEEPLINK_ACK +"/"+promotionCache.getAppId(context);

        // 파라미터 생성.
        Map<String, String> params = new HashMap();

        // These two entries are written first, so a deeplink query parameter named userKey or
        // advertisingId overwrites them in the loop below.
        params.put("userKey", promotionCache.getUserKey());
        params.put("advertisingId", promotionCache.getAdId(context));

        // Every distinct query key is visited once. For a repeated key, getQueryParameter returns
        // only its first value.
        Set<String> queryParams = deeplinkUri.getQueryParameterNames();
        for(String key : queryParams) {
            //trackingId, trackingLinkId 제외, 추가 쿼리파라미터 추가.
            if(!"trackingId".equals(key) && !"trackingLinkId".equals(key)) {
                // For "?trackingId=1&trackingLinkId=2&src=x", only src=x reaches the body, because
                // the two tracking ids are moved into headers instead.
                params.put(key, deeplinkUri.getQueryParameter(key));
            }
        }

        // 헤더 정보.
        Map<String, String> headers = new HashMap<>();
        headers.put(CONTENT_TYPE, "application/json");
        headers.put(CONTENT_ACCEPT, "application/json");
        headers.put(HEADER_LINEGAME_APPID, promotionCache.getAppId(context));
        // If the deeplink lacks trackingId or trackingLinkId, getQueryParameter returns null and
        // the header map gets a null value.
        headers.put(HEADER_LGP_TRACKING_ID, deeplinkUri.getQueryParameter("trackingId"));
        headers.put(HEADER_LGP_TRACKING_LINKID, deeplinkUri.getQueryParameter("trackingLinkId"));



        // The URL is already complete from the host concatenation above, so no path is appended
        // here.
        NetworkTaskInfo taskInfo = NetworkTaskInfo.builder()
                .isSsl(channelUseSSl).url(host).requestParams(params).headers(headers)
                .readTimeout(TRACKING_READ_TIIMEOUT).connectionTimeout(TRACKING_CONNECT_TIIMEOUT)
                .method(NetworkTaskInfo.Method.POST)
                .build();


        NetworkTask task = new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String resultString) {
                Log.d(TAG, "sendTrackingDeeplink onResult: " + resultString);
                if (listener != null) {
                    listener.onResult(resultString);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "sendTrackingDeeplink onError: " + e.getMessage());
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });

        task.execute(taskInfo);
    }

    /**
     * Deferred Deeplink를 가져오는 메소드
     * @param context
     * @param phase
     * @param promotionCache
     * @param listener
     */
    public void getDeferredDeeplink(Context context, Promotion.Phase phase, PromotionCache promotionCache, final OnNetworkResultListener<String> listener) {
        // 호스트 정보 가져오기.
        String host = ServerInfo.getInstance().getServerHost(context, true, ServerInfo.SERVER_TYPE.TRACKING, phase);
        // Builds host + "/tracking/v1.0/deeplink/deferred/" + appId. getDeferredLinkWebviewUrl
        // builds the same prefix with "/check/" added.
        host = host + TRACKING_URL + TRACKING_DEFERRED_DEEPLINK + "/"+ promotionCache.getAppId(context);

        // 파라미터 생성.
        Map<String, String> params = new HashMap();

        // fingerprintId is "android", the OS release and the device IP joined by colons, for
        // example "android:13:<address>". The server can then match this device without a user
        // key.
        StringBuilder sb = new StringBuilder();
        sb.append("android");
        sb.append(":");
        sb.append(Build.VERSION.RELEASE);
        sb.append(":");
        sb.append(NetworkUtil.getIPAddress(true));

        // Ad id and user key are sent alongside the fingerprint. With a GET request, all three go
        // as query parameters rather than a body.
        params.put("fingerprintId", sb.toString());

        params.put("advertisingId", promotionCache.getAdId(context));
        params.put("userKey", promotionCache.getUserKey());


        // 헤더 정보.
        Map<String, String> headers = new HashMap<>();
        headers.put(CONTENT_TYPE, "application/json");
        headers.put(CONTENT_ACCEPT, "application/json");
        headers.put(HEADER_LINEGAME_APPID, promotionCache.getAppId(context));

        // Logs the IP separately, which calls getIPAddress a second time. The logged value can
        // differ from the one placed in fingerprintId.
        Log.d(TAG, "ip onResult: " + NetworkUtil.getIPAddress(true));

        // A GET request: requestParams is set the same way as for POST requests, and NetworkTask
        // decides how to place it for this method.
        NetworkTaskInfo taskInfo = NetworkTaskInfo.builder()
                .isSsl(channelUseSSl).url(host).headers(headers)
                .readTimeout(TRACKING_READ_TIIMEOUT).connectionTimeout(TRACKING_CONNECT_TIIMEOUT)
                .requestParams(params)
                .method(NetworkTaskInfo.Method.GET)
                .build();


        NetworkTask task = new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String resultString) {
                Log.d(TAG, "getDeferredDeeplink onResult: " + resultString);
                if (listener != null) {
                    try {
                        // The response must be a JSON object. Any other text throws JSONException
                        // and ends in onFail, not onResult.
                        JSONObject jsonObject = new JSONObject(resultString);
                        // Only the "deeplink" string is forwarded. A response without that key
                        // also throws JSONException, so the listener sees a failure and never a
                        // null deeplink.
                        resultString = jsonObject.getString("deeplink");
                        listener.onResult(resultString);
                    } catch(JSONException e) {
                        listener.onFail(e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "getDeferredDeeplink onError: " + e.getMessage());
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });

        task.execute(taskInfo);
    }

    /**
     * vip selector domain을 가져오는 메소드.
     *
     * @param context
     * @param phase
     * @param param
     * @param listener
     */
    public void getVipDomain(Context context, Promotion.Phase phase, VipSelectorParameter param, final OnNetworkResultListener<VipSelectorMsg> listener) {
        // 호스트 정보 가져오기.
        String host = ServerInfo.getInstance().getServerHost(context, true, ServerInfo.SERVER_TYPE.VIP_SELECTOR, phase);

        // The whole query is fixed in the URL, so this request sets no requestParams and varies
        // only by host and User-Agent.
        String url = host + "/core/v1/config/PROMOTION_CHANNEL?m=PROMOTION&key_PROMOTION=v1";

        ////////////////////////////////////////////////////////////

        StringBuilder sb = new StringBuilder();
        // The User-Agent is the only per-call input. It has the form "Promotion/<moduleVersion>
        // (<appId>;<appVersion>;<osType>;<osVersion>;<device>;<market>;<lang>;<country>;<userHash>)".
        sb.append("Promotion/");
        sb.append(param.getModuleVersion());

        // user-agent 상세 정보
        sb.append(" (");
        {
            // 1. LGP App ID
            sb.append(param.getAppId());

            // 2. LGP App Version
            sb.append(";").append(param.getAppVersion());

            // 3. OS type. ANDROID, IOS
            sb.append(";").append(param.getOsType());

            // 4. OS 버전. (Android) Build.VERSION.RELEASE
            sb.append(";").append(param.getPlatformVersion());

            // 5. Device 모델명
            sb.append(";").append(param.getDevice());

            // 6. Market. Store or Enterprise
            sb.append(";").append(param.getMarket());

            // 7. Language.
            sb.append(";").append(param.getLang());

            // 8. Country.
            sb.append(";").append(param.getCountry());

            // 9. User Hash
            sb.append(";").append(param.getUserHash() == null ? "unknown" : param.getUserHash());
        }
        // Within the parentheses, a null field other than userHash is appended by StringBuilder as
        // the text "null". A missing user hash alone is replaced by "unknown", keeping the field
        // count at nine.
        sb.append(")");

        ////////////////////////////////////////////////////////////


        // 헤더 정보.
        Map<String, String> headers = new HashMap<>();
        // User-Agent is the only header. No app id or gateway header is sent to the VIP selector.
        headers.put(USER_AGENT, sb.toString());


        // SSL is fixed to true for the VIP selector, as is the host request to ServerInfo.
        NetworkTaskInfo taskInfo = NetworkTaskInfo.builder()
                .isSsl(true)
                .url(url).headers(headers)
                .readTimeout(VIP_READ_TIIMEOUT).connectionTimeout(VIP_CONNECT_TIIMEOUT)
                .method(NetworkTaskInfo.Method.GET)
                .build();

        NetworkTask task = new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String resultString) {
                // VipSelectorMsg parses the body in its constructor, so a malformed body surfaces
                // as JSONException here rather than later.
                VipSelectorMsg msg = null;
                try {
                    // The listener is called inside the try, so a JSONException thrown by the
                    // listener's own onResult would also be routed to onFail.
                    msg = new VipSelectorMsg(resultString);
                    if (listener != null) {
                        listener.onResult(msg);
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "getVipDomain JSON Parsing Failed");
                    if (listener != null) {
                        listener.onFail(e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "getVipDomain onError: " + e);
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });

        task.execute(taskInfo);
    }

    /**
     * CONFIG API
     *
     * @param context
     * @param phase
     * @param appId
     * @param region
     * @param listener
     */
    public void getConfig(Context context, Promotion.Phase phase, String appId, String region, final OnNetworkResultListener<ConfigMsg> listener) {
        // 호스트 정보 가져오기.
        String host = ServerInfo.getInstance().getServerHost(context, channelUseSSl, ServerInfo.SERVER_TYPE.PROMOTION, phase);

        // 파라미터 생성.
        Map<String, String> params = new HashMap();

        // For example, host "h" gives "h/promotion-channel/v3.1/config".
        String url = host + PROMOTION_URI + PROMOTION_CONFIG_PATH;

        params.put("appId", appId);

        ////////////////////////////////////////////////////////////
        // Header
        Map<String, String> headers = new HashMap<>();
        // appId is sent both as this header and as a query parameter.
        headers.put(HEADER_LINEGAME_APPID, appId);
        // The region string is passed through untouched as the gateway header.
        headers.put(HEADER_TRIDENT_GATEWAY, region);


        // channelUseSSl drives both the host choice above and the isSsl flag here, so the two stay
        // consistent for this request.
        NetworkTaskInfo taskInfo = NetworkTaskInfo.builder()
                .isSsl(channelUseSSl)
                .url(url).headers(headers)
                .readTimeout(CHANNEL_READ_TIIMEOUT).connectionTimeout(CHANNEL_CONNECT_TIIMEOUT)
                .requestParams(params)
                .method(NetworkTaskInfo.Method.GET)
                .build();

        NetworkTask task = new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String resultString) {
                ConfigMsg msg = null;
                try {
                    msg = new ConfigMsg(resultString);
                    if (listener != null) {
                        listener.onResult(msg);
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onFail(e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });

        task.execute(taskInfo);
    }

    /**
     * Asks the channel for per-template news counts and converts them into a PromotionStatus.
     * Unlike the other channel calls, it sets no headers.
     */
    public void getPromotionStatus(
            final Context context, final Promotion.Phase phase, PromotionStatusReq req,
            final OnNetworkResultListener<PromotionStatus> listener) {
        // 호스트 정보 가져오기.
        String host = ServerInfo.getInstance().getServerHost(context, channelUseSSl, ServerInfo.SERVER_TYPE.PROMOTION, phase);

        // 파라미터 생성.
        Map<String, String> params = new HashMap();

        // For example, host "h" gives "h/promotion-channel/v3.0/promotions/status".
        String url = host + PROMOTION_URI + PROMOTION_STATUS_PATH;

        params.put("appId", req.getAppId());
        params.put("trigger", req.getTrigger());
        params.put("userKey", req.getUserKey());
        params.put("language", req.getLanguage());
        params.put("osType", req.getOsType());
        params.put("country", req.getCountry());
        // The device's current default zone id, such as "Asia/Tokyo", is read at call time, so a
        // zone change between calls changes the request.
        params.put("timezone", TimeZone.getDefault().getID());

        // No headers builder call is made here, so the request carries only the parameters.
        NetworkTaskInfo taskInfo = NetworkTaskInfo.builder()
                .isSsl(channelUseSSl)
                .url(url)
                .readTimeout(CHANNEL_READ_TIIMEOUT).connectionTimeout(CHANNEL_CONNECT_TIIMEOUT)
                .requestParams(params)
                .method(NetworkTaskInfo.Method.GET)
                .build();

        NetworkTask task = new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String resultString) {
                PromotionStatus msg = null;
                try {
                    // The body must be an object with a "newsIndex" array. A missing array throws
                    // JSONException and the listener gets onFail.
                    JSONObject respJson = new JSONObject(resultString);
                    // PromotionStatus is created only after the array is found. An empty array
                    // yields a status with an empty list, not a failure.
                    JSONArray newsIndexArray = respJson.getJSONArray("newsIndex");
                    msg = new PromotionStatus();
                    List<NewsIndexStatus> newsIndex = new ArrayList<>();
                    // Entries are added in the order the server sends them.
                    for (int i = 0; i < newsIndexArray.length(); i++) {
                        JSONObject status = newsIndexArray.getJSONObject(i);
                        // The server's "id" becomes templateId, and the three counts are read with
                        // getInt. Any missing or non-numeric field in any entry aborts the whole
                        // parse, so no partial list is delivered.
                        newsIndex.add(NewsIndexStatus.builder()
                                .templateId(status.getString("id"))
                                .name(status.getString("name"))
                                .contentCountOfTotal(status.getInt("totalContentCount"))
                                .contentCountOfNew(status.getInt("newContentCount"))
                                .contentCountOfUnreadNew(status.getInt("unreadNewContentCount"))
                                .build());
                    }
                    // The list is attached only after every entry parsed, then the status is
                    // handed to the listener once.
                    msg.setNewsIndex(newsIndex);
                    if (listener != null) {
                        listener.onResult(msg);
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onFail(e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError", e);
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });

        task.execute(taskInfo);
    }

    /**
     * inspect-with-app API
     *
     * @param context
     * @param phase
     * @param req
     * @param listener
     */
    public void inspectTrigger(
            final Context context, final Promotion.Phase phase, TriggerReq req,
            final OnNetworkResultListener<InspectResponse> listener) {
        // 호스트 정보 가져오기.
        String host = ServerInfo.getInstance().getServerHost(context, channelUseSSl, ServerInfo.SERVER_TYPE.PROMOTION, phase);

        // 파라미터 생성.
        Map<String, String> params = new HashMap();

        // For example, host "h" gives "h/promotion-channel/v3.0/promotions/inspect-with-app".
        String url = host + PROMOTION_URI + PROMOTION_INSPECT_PATH;

        ////////////////////////////////////////////////////////////
        // Header
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_LINEGAME_APPID, req.getAppId());
        headers.put(HEADER_TRIDENT_GATEWAY, req.getRegion());

        // Required fields are always put, even when null. Screen size and tracking ids below are
        // added only when present, so absent values are left out of the request rather than sent
        // empty.
        params.put("appId", req.getAppId());
        params.put("trigger", req.getTrigger());
        params.put("userKey", req.getUserKey());
        params.put("advertisingId", req.getAdvertisingId());
        params.put("language", req.getLanguage());
        params.put("osType", req.getOsType());
        params.put("country", req.getCountry());
        params.put("timezone", TimeZone.getDefault().getID());
        // Scale is always sent, as Float.toString text such as "2.0" or "3.5".
        params.put("scale", Float.toString(req.getScale()));
        // Width and height are checked separately, so a request can carry one without the other.
        if (req.getScreenWidth() != null) {
            params.put("screenWidth", Long.toString(req.getScreenWidth()));
        }
        if (req.getScreenHeight() != null) {
            params.put("screenHeight", Long.toString(req.getScreenHeight()));
        }
        if (req.getTrackingId() != null) {
            params.put("trackingId", req.getTrackingId());
        }
        if (req.getTrackingLinkId() != null) {
            params.put("trackingLinkId", req.getTrackingLinkId());
        }

        NetworkTaskInfo taskInfo = NetworkTaskInfo.builder()
                .isSsl(channelUseSSl)
                .url(url).headers(headers)
                .readTimeout(CHANNEL_READ_TIIMEOUT).connectionTimeout(CHANNEL_CONNECT_TIIMEOUT)
                .requestParams(params)
                .method(NetworkTaskInfo.Method.GET)
                .build();

        NetworkTask task = new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String resultString) {
                InspectResponse msg = null;
                try {
                    msg = new InspectResponse(resultString);
                    if (listener != null) {
                        listener.onResult(msg);
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onFail(e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError", e);
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });

        task.execute(taskInfo);
    }

    /**
     * webview api
     *
     * @param context
     * @param phase
     * @param req
     * @param listener
     */
    public void getWebView(
            final Context context, final Promotion.Phase phase, WebViewReq req, final OnNetworkResultListener<String> listener) {
        // 호스트 정보 가져오기.
        final String host = ServerInfo.getInstance().getServerHost(context, channelUseSSl, ServerInfo.SERVER_TYPE.PROMOTION, phase);

        // 파라미터 생성.
        String url = host + PROMOTION_URI + PROMOTION_WEBVIEW_PATH;

        // An empty header map is passed, so this webview request carries neither app id nor
        // gateway headers.
        HashMap<String, String> headers = new HashMap<>();

        Map<String, String> params = new HashMap();
        params.put("appId", req.getAppId());
        params.put("trigger", req.getTrigger());
        params.put("promotionId", req.getPromotionId());
        params.put("advertisingId", req.getAdvertisingId());
        params.put("language", req.getLanguage());
        params.put("osType", req.getOsType());
        params.put("country", req.getCountry());
        params.put("timezone", TimeZone.getDefault().getID());
        if (req.getScreenWidth() != null) {
            params.put("screenWidth", Long.toString(req.getScreenWidth()));
        }
        if (req.getScreenHeight() != null) {
            params.put("screenHeight", Long.toString(req.getScreenHeight()));
        }
        params.put("userKey", req.getUserKey());

        // The response is not parsed. The raw body, presumably page content, goes to the listener
        // as a string.
        NetworkTaskInfo taskInfo = NetworkTaskInfo.builder()
                .isSsl(channelUseSSl)
                .url(url).headers(headers)
                .readTimeout(CHANNEL_READ_TIIMEOUT).connectionTimeout(CHANNEL_CONNECT_TIIMEOUT)
                .requestParams(params)
                .method(NetworkTaskInfo.Method.GET)
                .build();

        NetworkTask task = new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String resultString) {
                if (listener != null) {
                    listener.onResult(resultString);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });

        task.execute(taskInfo);
    }

    /**
     * Builds the same webview endpoint as getWebView but returns it as a URL string with the query
     * appended, so it can be loaded directly. It adds appVersion, timeStamp, and optional
     * templateId and scale.
     */
    public String getWebViewUrl(Context context, Promotion.Phase phase, WebViewReq req) {
        // 호스트 정보 가져오기.
        String host = ServerInfo.getInstance().getServerHost(context, channelUseSSl, ServerInfo.SERVER_TYPE.PROMOTION, phase);

        // 파라미터 생성.
        String url = host + PROMOTION_URI + PROMOTION_WEBVIEW_PATH;

        Map<String, String> params = new HashMap();
        params.put("appId", req.getAppId());
        params.put("trigger", req.getTrigger());
        params.put("promotionId", req.getPromotionId());
        params.put("advertisingId", req.getAdvertisingId());
        params.put("language", req.getLanguage());
        params.put("osType", req.getOsType());
        params.put("country", req.getCountry());
        params.put("timezone", TimeZone.getDefault().getID());
        params.put("appVersion", req.getAppVersion());
        if (req.getScreenWidth() != null) {
            params.put("screenWidth", Long.toString(req.getScreenWidth()));
        }
        if (req.getScreenHeight() != null) {
            params.put("screenHeight", Long.toString(req.getScreenHeight()));
        }
        params.put("userKey", req.getUserKey());
        // Milliseconds since the epoch at call time, so two calls never share the same URL unless
        // made within one millisecond.
        params.put("timeStamp", Long.toString(new Date().getTime()));

        // templateId and scale are optional here, unlike inspectTrigger where scale is always
        // sent.
        if (req.getTemplateId() != null) {
            params.put("templateId", req.getTemplateId());
        }
        if (req.getScale() != null) {
            params.put("scale", Float.toString(req.getScale()));
        }

        // The final URL is the path plus whatever NetworkTask.getQueryString produces from the
        // map. The order and encoding of the parameters follow that helper.
        return url + NetworkTask.getQueryString(params);
    }

    /**
     * 프로모션 로그 보내기 API
     * @param context
     * @param phase
     * @param appId
     * @param region
     * @param params
     * @param listener
     */
    public void sendPromotionLog(
            final Context context, final Promotion.Phase phase, String appId, String region, String params, final OnNetworkResultListener<String> listener) {
        // 호스트 정보 가져오기.
        final String host = ServerInfo.getInstance().getServerHost(context, channelUseSSl, ServerInfo.SERVER_TYPE.PROMOTION, phase);

        // 파라미터 생성.
        String url = host + PROMOTION_URI + PROMOTION_LOG_PATH;

        // The log endpoint expects JSON, so Content-Type is set alongside the app id and region
        // headers.
        HashMap<String, String> headers = new HashMap<>();
        headers.put(HEADER_LINEGAME_APPID, appId);
        headers.put(HEADER_TRIDENT_GATEWAY, region);
        headers.put(CONTENT_TYPE, "application/json");

        // The caller passes the log body as a JSON string, and it is converted to a map because
        // NetworkTaskInfo takes parameters as a map.
        Map<String, String> tempParams = null;
        try {
            // new JSONObject throws JSONException for text that is not a JSON object. In that case
            // tempParams stays null when the task info is built.
            tempParams = JsonHelper.toMap(new JSONObject(params));
        } catch (JSONException e) {
        }

        // Shares the log path with sendTrackingToken but uses channel timeouts, with app id and
        // region sent as headers.
        NetworkTaskInfo taskInfo = NetworkTaskInfo.builder()
                .isSsl(channelUseSSl)
                .url(url).headers(headers)
                .readTimeout(CHANNEL_READ_TIIMEOUT).connectionTimeout(CHANNEL_CONNECT_TIIMEOUT)
                .requestParams(tempParams)
                .method(NetworkTaskInfo.Method.POST)
                .build();

        NetworkTask task = new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String resultString) {
                if (listener != null) {
                    listener.onResult(resultString);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });

        task.execute(taskInfo);
    }

    /**
     * Returns host + "/tracking/v1.0/deeplink/deferred/check/" + linkId without sending anything.
     * For link id "L" on host "h", that is "h/tracking/v1.0/deeplink/deferred/check/L".
     */
    public String getDeferredLinkWebviewUrl(
            Context context, Promotion.Phase phase, String linkId) {
        StringBuilder url = new StringBuilder();
        url.append(ServerInfo.getInstance().getServerHost(
                context, channelUseSSl, ServerInfo.SERVER_TYPE.TRACKING, phase));
        // linkId is appended as-is with no encoding, so it must already be a valid path segment.
        url.append(TRACKING_URL + TRACKING_DEFERRED_DEEPLINK + "/check/").append(linkId);
        return url.toString();
    }

    /**
     * 네트워크 결과를 받기위한 인터페이스
     */
    public interface OnNetworkResultListener<T> {
        /**
         * Called with the parsed model or raw string when a request and any parsing succeed.
         */
        void onResult(T resultData);

        /**
         * Receives either the transport exception from the task or a JSONException from response
         * parsing. For a given request, each callback path calls exactly one of these two methods.
         */
        void onFail(Exception e);
    }
}
