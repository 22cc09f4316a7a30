/*
 * Bridges a Unity game to a native game SDK. Unity calls call_native with a JSON envelope, which
 * is parsed into the routing data kept in unityPojo. The request is then sent either to a
 * dedicated do* handler or, for any other serviceId, to NativeSDKCaller, which invokes the service
 * by name, and the reply normally goes back through UnityPlayer.UnitySendMessage as a JSON string
 * with serviceId, status, registTime and RstMsg. The SDK instance is created by the init service
 * and kept in a static field, so most other services answer with failure until init has run; the
 * lifecycle hooks forward pause, resume, billing results and dispose to it. Asynchronous SDK
 * events arrive on lgCoreListener, and a static helper posts a push notification whose tap opens a
 * URI built from the appId property.
 */
package com.linecorp.lgsdktest;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.linecorp.common.android.scc.impl.SCCLaunchUriManager;
import com.linecorp.game.authadapter.android.domain.InnerResError;
import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.gson.Gson;
import com.linecorp.game.commons.android.shaded.google.gson.reflect.TypeToken;
import com.linecorp.lgapi.ext.CallByExternal;
import com.linecorp.lgcore.LGCore;
import com.linecorp.lgcore.LGNpush;
import com.linecorp.lgcore.api.LGCoreAPI;
import com.linecorp.lgcore.api.LGCoreAPIFactory;
import com.linecorp.lgcore.enums.LGCoreActivityResult;
import com.linecorp.lgcore.enums.LGCoreErrorCode;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.listener.LGCoreListener;
import com.linecorp.lgcore.model.LGAggregateRequest;
import com.linecorp.lgcore.model.LGCoreInfoModel;
import com.linecorp.lgcore.model.LGLoginData;
import com.linecorp.lgcore.model.LGProductInfoModel;
import com.linecorp.lgcore.model.LGPushRegisterModel;
import com.linecorp.lgcore.model.MergeData;
import com.linecorp.lgcore.util.LGCoreUtil;
import com.linecorp.lgsdktest.domain.AggregateInfoModel;
import com.linecorp.lgsdktest.domain.NotiResult;
import com.linecorp.lgsdktest.domain.SendMessageToUnityPojo;
import com.linecorp.lgsdktest.nativeCaller.NativeSDKCaller;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import jp.naver.common.android.billing.google.GoogleConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Unity player activity so that the Unity runtime can invoke its public call_native
 * method by name. The fields below are shared by call_native, the do* handlers, the listener
 * callbacks and the lifecycle hooks.
 */
public class LGCSDKUnityPluginActivity extends UnityPlayerActivity {

    public static final String                  TAG                     = "LGCSDKUnityPluginActivity";

    /**
     * Created in onCreate from packageName and CallByExternal.class. call_native,
     * doGetAggregatedInfo and doSetClientInfoToPush use it to invoke SDK service methods by their
     * serviceId string, so it is null until onCreate has run.
     */
    private NativeSDKCaller                     nativeSDKCaller;

    /**
     * Passed to lgCoreAPI.pause in onPause. The back key and onUserLeaveHint set it to true, and
     * onCreate and onResume clear it, so it only reflects what happened since the last resume or
     * creation.
     */
    private boolean                             bShouldSccPaused        = false;
    /**
     * Holds a fully qualified class name, the same as the imported LGCore, not the app package. It
     * is used only to build nativeSDKCaller.
     */
    private String                              packageName             = "com.linecorp.lgcore.LGCore";

    /**
     * This is static, so the instance created by doInit is shared by the activity's instances in
     * the same process until onDestroy disposes it and clears it; a recreated activity then needs
     * a new init. Every do* method and lifecycle hook checks it for null before use.
     */
    private static LGCoreAPI                    lgCoreAPI               = null;

    /**
     * Routing data of the most recent call_native request. Every do* reply and every listener
     * callback reads it, so an asynchronous event goes to whichever game object and callback made
     * the last call, stamped with that call's registTime. It is null until the first call_native.
     */
    private SendMessageToUnityPojo              unityPojo               = null;

    /**
     * Set only by a successful onGameStart and read only by makeAggrReqStrFromReqStr to compare
     * verify tokens. Until a login succeeds it stays null, and aggregate verification is then
     * skipped.
     */
    private LGLoginData                         lgLoginData             = null;

    // notification id counter
    static AtomicInteger                        atomicInteger           = new AtomicInteger(1);

    /**
     * Serializes SDK results into the RstMsg part of each reply, and parses the product list and
     * the aggregate request.
     */
    private Gson                                gson                    = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "=====[onCreate]===== is start.");

        super.onCreate(savedInstanceState);

        // Cleared so that a new instance starts with no pending back-key or leave-hint mark.
        bShouldSccPaused = false;
        // init nativeSDKCaller (Reflection)
        nativeSDKCaller = new NativeSDKCaller(this.packageName, CallByExternal.class);

        // set the launch URI for SCC
        SCCLaunchUriManager.save(getApplicationContext(), getIntent().getData());

        Log.d(TAG, "=====[onCreate]===== is ended. version:" + LGCReservedAPIs.getVersion());
    }

    /** unity plugin에서 callNative라는 이름의 함수를 호출하면 Java Bridging을 사용하여 실제로 호출하는 함수 */
    public void call_native(String aParam) {

        Log.d(TAG, "call_native - aParam : " + aParam);

        // Every envelope must carry serviceId, gameObjectName, callbackName, registTime and
        // request. A missing field or malformed JSON throws JSONException, which is only logged,
        // so the Unity caller then gets no callback for that call.
        try {
            JSONObject sJson = new JSONObject(aParam);
            String serviceId = sJson.getString("serviceId");
            String gameObjectName = sJson.getString("gameObjectName");
            String callbackName = sJson.getString("callbackName");
            long registTime = sJson.getLong("registTime");
            // unityPojo is replaced before dispatch, so a request that fails later in parsing
            // still redirects listener callbacks to this caller. Example envelope:
            // {"serviceId":"login","gameObjectName":"G","callbackName":"cb","registTime":5,"request":"{}"};
            // registTime 5 is kept as the string "5".
            unityPojo = new SendMessageToUnityPojo(serviceId, gameObjectName, callbackName, String.valueOf(registTime));

            // request is itself JSON text. Only the branches that need parameters parse it again;
            // the others ignore it.
            String request = sJson.getString("request");
            Log.d(TAG, "request:" + request);

            // 0.check special method firstly.
            if ("init".equals(serviceId)) {
                Log.d(TAG, "init : " + aParam);
                // init reads four string fields. connectionTimeout arrives as a string and is only
                // converted to an int inside doInit.
                JSONObject sRequest = new JSONObject(request);
                String appId = sRequest.getString("appId");
                String configKey = sRequest.getString("configKey");
                String connectionTimeout = sRequest.getString("connectionTimeout");
                String gcmProjectNumber = sRequest.getString("gcmProjectNumber");

                doInit(appId, configKey, connectionTimeout, gcmProjectNumber);
            } else if ("addListener".equals(serviceId)) {
                Log.d(TAG, "addListener : " + aParam);
                doAddListener();
            } else if ("login".equals(serviceId)) {
                Log.d(TAG, "login : " + aParam);
                doLogin();
            } else if ("loginWithoutView".equals(serviceId)) {
                JSONObject sRequest = new JSONObject(request);
                // getBoolean throws JSONException when isLine is absent, so the call ends in the
                // catch below without a reply.
                boolean isLine = sRequest.getBoolean("isLine");
                Log.d(TAG, "loginWithoutView : " + aParam);
                doLoginWithoutView(isLine);
            } else if ("leadLineLogin".equals(serviceId)) {
                Log.d(TAG, "leadLineLogin : " + aParam);
                doLeadLineLogin();
            } else if ("deleteAuthInfo".equals(serviceId)) {
                JSONObject sRequest = new JSONObject(request);
                boolean isLine = sRequest.getBoolean("isLine");
                Log.d(TAG, "deleteAuthInfo : " + aParam);
                doDeleteAuthInfo(isLine);
            } else if ("getAggregatedInfo".equals(serviceId)) {
                Log.d(TAG, "getAggregatedInfo : " + request);
                // The raw request string is passed on unparsed; doGetAggregatedInfo converts it
                // into the SDK's aggregate request format.
                doGetAggregatedInfo(request);
            } else if ("showNotice".equals(serviceId)) {
                JSONObject sRequest = new JSONObject(request);
                boolean requestToServer = sRequest.getBoolean("requestToServer");
                Log.d(TAG, "showNotice : " + aParam);
                doShowNotice(requestToServer);
            } else if ("getNotice".equals(serviceId)) {
                JSONObject sRequest = new JSONObject(request);
                boolean requestToServer = sRequest.getBoolean("requestToServer");
                Log.d(TAG, "showNotice : " + aParam);
                doGetNotice(requestToServer);
            } else if ("setLANLanguageCode".equals(serviceId)) {
                JSONObject sRequest = new JSONObject(request);
                String languageCode = sRequest.getString("languageCode");
                Log.d(TAG, "setLANLanguageCode : " + aParam);
                doSetLANLanguageCode(languageCode);
            } else if ("setClientInfoToPush".equals(serviceId)) {
                Log.d(TAG, "getRegistrationId : " + aParam);
                // Takes no parameters from request. The device id comes from the push module
                // inside doSetClientInfoToPush.
                doSetClientInfoToPush();
            } else if ("getProductsInfo".equals(serviceId)) {
                JSONObject sRequest = new JSONObject(request);
                List<String> reqProductIds = new ArrayList<String>();
                // The empty list only feeds this first log line and is replaced next. The products
                // value is JSON text that Gson reads as a list of strings, so
                // {"products":"[\"a\",\"b\"]"} yields [a, b].
                Log.d(TAG, "getProductsInfo :" + request + ", [1] reqProductIds:" + reqProductIds.toString());
                reqProductIds = gson.fromJson(sRequest.getString("products"), new TypeToken<ArrayList<String>>() {
                }.getType());
                Log.d(TAG, "getProductsInfo :" + request + ", [2] reqProductIds:" + reqProductIds.toString());
                doGetProductsInfo(reqProductIds);
            } else {

                // 1. call com.linecorp.lgsdktest.nativeCaller.NativeSDKCaller for the service method.
                Object result = nativeSDKCaller.callNativeSDK(lgCoreAPI, serviceId, request, unityPojo);
                // Any serviceId not matched above is invoked by name through NativeSDKCaller.
                // status starts as success, and only the getUserDefaultInfo check below can change
                // it to failure.
                int status = LGCoreStatus.STAT_SUCCESS.getCode();
                if (result == null) {
                    // A null result is treated here as coming from a void method, so RstMsg is an
                    // empty JSON string, for example
                    // {"serviceId":"x","status":S,"registTime":5,"RstMsg":""}, where S is the
                    // success code.
                    Log.d(TAG, "======serviceId[" + serviceId + " is void function] result:" + result);
                    UnityPlayer.UnitySendMessage(gameObjectName, callbackName, "{\"serviceId\":\"" + serviceId + "\",\"status\":" + status
                            + ",\"registTime\":" + registTime + ",\"RstMsg\":\"\"}");

                } else {
                    // Define customized error check : rule : called method has InnerResError and name of method is
                    // getUserDefaultInfo() and error code is "expired access token" then change status as a failure
                    if ("getUserDefaultInfo".equals(serviceId)) {
                        // The result is read as MergeData only to compare its error code. The
                        // whole result is still sent unchanged as RstMsg, just with the failure
                        // status.
                        if (((MergeData) result).error().code() == LGCoreErrorCode.LGCORE_ERROR_EXPIRED_ACCESS_TOKEN.getCode()) {
                            status = LGCoreStatus.STAT_FAILURE.getCode();
                        }
                    }

                    Log.d(TAG, "======result:" + result);
                    Log.d(TAG, "======result(toString):" + result.toString());
                    Log.d(TAG, "======result(json):" + gson.toJson(result));

                    // resultJson is inserted unquoted, so RstMsg carries a JSON value: an object
                    // for a bean result, or a quoted string for a String result.
                    String resultJson = gson.toJson(result);

                    // 2. send resultJson to Unity.
                    UnityPlayer.UnitySendMessage(gameObjectName, callbackName, "{\"serviceId\":\"" + serviceId + "\",\"status\":" + status
                            + ",\"registTime\":" + registTime + ",\"RstMsg\":" + resultJson + "}");
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "[call_native] JSONException", e);
        }
    }

    /**
     * 액션 : init
     * 파라미터 : 앱ID, configkey, connectionTimeout, NPush Key(GCM Project Number)
     * 실행 액션 : UnitySendMessage(gameObjectName, callbackName, resultJson)
     * - resultJson : {"serviceId":"init","status":0,"registTime":1231312 ,"RstMsg": {json}}
     *
     */
    private void doInit(String appId, String configKey, String connectionTimeout, String gcmProjectNumber) {

        // Relies on call_native having just set unityPojo; that request's routing fields address
        // the reply.
        Log.d(TAG, "doInit. registTime: " + unityPojo.getRegistTime());
        Log.d(TAG, "doInit. appId: " + appId + ",configKey: " + configKey + ",connectionTimeout: " + connectionTimeout + ",gcmProjectNumber: "
                + gcmProjectNumber);

        // gcmProjectNumber is not checked and may be empty. An empty appId, configKey or
        // connectionTimeout gets a failure reply and leaves any existing lgCoreAPI in place.
        // connectionTimeout must parse as an int: "3000" works, but "3s" throws
        // NumberFormatException, which the JSONException catch in call_native does not handle.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(configKey) || TextUtils.isEmpty(connectionTimeout)) {
            // send Result
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");

        } else {
            // createInstance
            lgCoreAPI = LGCoreAPIFactory.createInstance(this, appId, Integer.parseInt(connectionTimeout), configKey, gcmProjectNumber, lgCoreListener);

            // getLGCoreInfo
            LGCoreInfoModel lgCoreInfoModel = LGCore.getInstance().getLGCoreInfo();

            // lgCoreListener is registered with the new instance, so SDK events from now on reach
            // sendMessageToUnity. A second init overwrites the static field with a new instance.
            Log.i(TAG, "lgCoreAPI is created.");
            // The info model comes from the LGCore singleton, not from lgCoreAPI, and its Gson
            // JSON becomes the RstMsg of the success reply.
            Log.i(TAG, "lgCoreInfoModel:" + lgCoreInfoModel.toString());
            Log.i(TAG, "appId:" + lgCoreInfoModel.appId());

            // send Result
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":"
                    + gson.toJson(lgCoreInfoModel) + "}");

        }

    }

    /**
     * 액션 : addListener
     * 파라미터 : 없음
     */
    private void doAddListener() {
        // The listener is already attached in doInit, so this only acknowledges with success,
        // whether or not init has run.
        Log.i(TAG, "doAddListener is called(Do nothing!).");
        // send Result
        UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");
    }

    /**
     * 액션 : login
     * 파라미터 : 없음
     */
    private void doLogin() {

        // Without a prior init, the call is answered with failure and nothing else happens; the
        // other guarded handlers below follow the same pattern.
        if (lgCoreAPI == null) {
            Log.e(TAG, "doLogin. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");
        } else {

            // The success reply is sent as soon as lgCoreAPI.login returns and carries no login
            // data. Login data reaches Unity only through lgCoreListener.onGameStart.
            Log.d(TAG, "doLogin. registTime: " + unityPojo.getRegistTime());
            lgCoreAPI.login(this);

            // send Result
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");

        }
    }

    /**
     * 액션 : loginWithoutView
     * 파라미터 : boolean isLine
     */
    private void doLoginWithoutView(boolean isLine) {

        if (lgCoreAPI == null) {
            Log.e(TAG, "doLoginWithoutView. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");
        } else {

            // isLine is passed straight to loginWithoutView. As with doLogin, the reply does not
            // echo it and only reports that the call returned.
            Log.d(TAG, "doLoginWithoutView. isLine :" + isLine + ", registTime: " + unityPojo.getRegistTime());
            lgCoreAPI.loginWithoutView(this, isLine);

            // send Result
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");

        }

    }

    /**
     * 액션 : leadLineLogin
     * 파라미터 : 없음
     */
    private void doLeadLineLogin() {

        if (lgCoreAPI == null) {
            Log.e(TAG, "doLeadLineLogin. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");
        } else {

            // As with doLogin, success here only means leadLineLogin returned, not that any login
            // completed.
            Log.d(TAG, "doLeadLineLogin. registTime: " + unityPojo.getRegistTime());
            lgCoreAPI.leadLineLogin(this);

            // send Result
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");

        }
    }

    /**
     * 액션 : deleteAuthInfo
     * 파라미터 : boolean isLine
     */
    private void doDeleteAuthInfo(boolean isLine) {

        if (lgCoreAPI == null) {
            Log.e(TAG, "doDeleteAuthInfo. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");
        } else {

            Log.d(TAG, "doDeleteAuthInfo. registTime: " + unityPojo.getRegistTime());
            // deleteAuthInfo returns nothing that is checked, so the reply is always success once
            // lgCoreAPI exists.
            lgCoreAPI.deleteAuthInfo(isLine);
            // send Result
            Map<String, Boolean> ret = new HashMap<String, Boolean>();
            // RstMsg echoes the flag: isLine true gives "RstMsg":{"isLine":true}.
            ret.put("isLine", isLine);

            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":"
                    + gson.toJson(ret) + "}");

        }
    }

    /**
     * Converts the Unity aggregate request into the SDK's JSON aggregate request. It returns an
     * empty string when the command option is empty or the verify tokens differ, and
     * doGetAggregatedInfo treats that as failure. Each listed command adds one section to a
     * request seeded with txid.
     */
    private String makeAggrReqStrFromReqStr(String request) {

        String arregateRequestStr = "";
        Log.d(TAG, "makeAggregateRequestModelStr:" + request);

        // request is the raw JSON from Unity, shaped as in the comment on doGetAggregatedInfo.
        AggregateInfoModel aggregateInfoModel = gson.fromJson(request, AggregateInfoModel.class);

        // Without a command option nothing is built, and the empty initial string is returned.
        if (!TextUtils.isEmpty(aggregateInfoModel.getAggregateCommandOption())) {

            // Options are split on commas without trimming, so "verify, getProfile" yields "
            // getProfile", which matches no command. The set also drops duplicates and order, so
            // the builder steps always run in the fixed order below.
            Log.d(TAG, "aggregateInfoModel:" + aggregateInfoModel.toString());
            /* Split aggregateCommandOption by "," */
            Set<String> commandOptionSet = new HashSet<String>(Arrays.asList(aggregateInfoModel.getAggregateCommandOption().split(",")));

            /* 필수값 */
            String txid = aggregateInfoModel.getTxid();
            Log.i(TAG, ">>>>>> check txid:" + txid);
            // Each with* call returns a request that is reassigned to lgAggReq, so the sections
            // accumulate on top of the txid.
            LGAggregateRequest lgAggReq = new LGAggregateRequest().withTxid(txid);

            // Verification is added only when both tokens are non-empty and equal. If either token
            // is empty, or no game has started yet, verify is dropped silently and the rest of the
            // request continues.
            if (commandOptionSet.contains("verify")) {
                Log.i(TAG, ">>>>>> check contains(verify)");
                if (TextUtils.isEmpty(aggregateInfoModel.getVerifyToken()) || lgLoginData == null || TextUtils.isEmpty(lgLoginData.verifyToken())) {

                } else {
                    // Unlike the empty-token case, a mismatch aborts the whole request: returning
                    // an empty string makes doGetAggregatedInfo send a failure reply.
                    if (!aggregateInfoModel.getVerifyToken().equals(lgLoginData.verifyToken())) {
                        Log.e(TAG, "Different verifyToken!!");
                        return "";

                    } else {
                        Log.d(TAG, "Same verifyToken");
                        lgAggReq = lgAggReq.withVerify();
                    }
                }
            }

            if (commandOptionSet.contains("getScore")) {
                Log.i(TAG, ">>>>>> check contains(getScore)");
                List<Integer> factorList = new ArrayList<Integer>();
                // getScore wraps the single factor in a one-element list, so factor 0 becomes [0].
                factorList.add(aggregateInfoModel.getFactor());
                lgAggReq = lgAggReq.withMyScore(factorList);
            }

            if (commandOptionSet.contains("getScores")) {
                Log.i(TAG, ">>>>>> check contains(getScores)");

                // getScores and getPrevScores receive the same factor, start and display values.
                // With the second example above, both would get factor 0, start 1 and display 10.
                lgAggReq = lgAggReq.withRanking(aggregateInfoModel.getFactor(), aggregateInfoModel.getStart(), aggregateInfoModel.getDisplay());
            }

            if (commandOptionSet.contains("getPrevScores")) {
                Log.i(TAG, ">>>>>> check contains(getPrevScores)");

                lgAggReq = lgAggReq.withPrevRanking(aggregateInfoModel.getFactor(), aggregateInfoModel.getStart(), aggregateInfoModel.getDisplay());

            }

            if (commandOptionSet.contains("getRankingMeta")) {
                Log.i(TAG, ">>>>>> check contains(getRankingMeta)");

                // These sections take no values from the request.
                lgAggReq = lgAggReq.withRankingMeta();

            }

            if (commandOptionSet.contains("getPendingCount")) {
                Log.i(TAG, ">>>>>> check contains(getPendingCount)");

                lgAggReq = lgAggReq.withPresentPendingCount();
            }

            if (commandOptionSet.contains("getPresentMeta")) {
                Log.i(TAG, ">>>>>> check contains(getPresentMeta)");

                // Only getPresentMeta reads contentId.
                lgAggReq = lgAggReq.withPresentMeta(aggregateInfoModel.getContentId());
            }

            if (commandOptionSet.contains("getProfile")) {
                Log.i(TAG, ">>>>>> check contains(getProfile)");

                lgAggReq = lgAggReq.withProfile();
            }

            if (commandOptionSet.contains("getFriends")) {
                Log.i(TAG, ">>>>>> check contains(getFriends)");

                // getFriends and getChannelFriends share start and display with the ranking
                // sections, so a request that mixes them cannot page them differently.
                lgAggReq = lgAggReq.withFriends(aggregateInfoModel.getStart(), aggregateInfoModel.getDisplay());
            }

            if (commandOptionSet.contains("getChannelFriends")) {
                Log.i(TAG, ">>>>>> check contains(getChannelFriends)");

                lgAggReq = lgAggReq.withSameChannelFriends(aggregateInfoModel.getStart(), aggregateInfoModel.getDisplay());
            }

            // Serialized once, after all sections are added. This string is what NativeSDKCaller
            // later receives as the getAggregatedInfo argument.
            arregateRequestStr = lgAggReq.toJson();
            Log.i(TAG, "arregateRequestStr:" + arregateRequestStr);

        } else {
            Log.e(TAG, "getAggrecateCommandOption is empty!!");
        }

        // Non-empty only when a command option was given and no token mismatch occurred.
        return arregateRequestStr;
    }

    /*
     * Request :
     * Map 형태로 txid, start, display, factor, verifyToken, presentId, contentId, aggregateCommandOption 값을
     * 넣어서 요청할 경우입니다.
     * 파라미터 : aggregateCommandOption – 세부기능의 Command를 ‘,’구분자로 쓴다. 예) getScore,getPendingCount
     * ex) aggregate request from unity developer
     * request : {"txid":"111", "start":2, "display":2, "factor":0,
     * "contentId":"",
     * "verifyToken":"<verifyToken>",
     * "aggregateCommandOption":"verify,getRankingMeta,getFriends,getChannelFriends,getPendingCount"}
     * * ex) LGRanking request from unity developer
     * {"factor":0, "txid":"btxid1", "start":1, "display":10,"contentId":150, "aggregateCommandOption":"getScores"}
     */
    private void doGetAggregatedInfo(String request) {

        Log.d(TAG, "doGetAggregatedInfo. registTime: " + unityPojo.getRegistTime());
        // result starts as an empty string, so Gson writes it as "" and the failure reply carries
        // "RstMsg":"".
        Object result = "";
        String arregateRequestStr = makeAggrReqStrFromReqStr(request);

        // makeAggrReqStrFromReqStr has already run at this point, so the request is parsed and
        // checked even when init has not happened.
        if (TextUtils.isEmpty(arregateRequestStr) || lgCoreAPI == null) {
            Log.e(TAG, "doGetAggregatedInfo. arregateRequestStr or lgCoreAPI is empty!");
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":"
                    + gson.toJson(result) + "}");

        } else {
            Log.i(TAG, "doGetAggregatedInfo. arregateRequestStr:" + arregateRequestStr);

            // call native sdk
            result = nativeSDKCaller.callNativeSDK(lgCoreAPI, "getAggregatedInfo", arregateRequestStr, unityPojo);

            // The SDK call is made by name through NativeSDKCaller, passing the serialized
            // aggregate request.
            Log.i(TAG, "doGetAggregatedInfo. result:" + result);
            //
            // check expired error!!
            //
            MergeData mergeData = (MergeData) result;

            InnerResError checkError = mergeData.error();

            // Only an expired access token is reported as failure, with just the error object as
            // RstMsg. Any other error code is sent with success status and the whole merged
            // result, so Unity must inspect the error inside RstMsg.
            if (checkError.code() == LGCoreErrorCode.LGCORE_ERROR_EXPIRED_ACCESS_TOKEN.getCode()) {
                UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                        + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":"
                        + gson.toJson(checkError) + "}");
            } else {
                // send Result
                UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                        + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":"
                        + gson.toJson(result) + "}");

            }
        }
    }

    /**
     * 액션 : showNotice
     * 파라미터 : boolean requestToServer
     */
    private void doShowNotice(boolean requestToServer) {

        if (lgCoreAPI == null) {
            Log.e(TAG, "doShowNotice. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");
        } else {

            Log.d(TAG, "doShowNotice. registTime: " + unityPojo.getRegistTime());
            // The reply carries no notice data; onNoticeResult on the listener is the path that
            // forwards notice results.
            lgCoreAPI.showNotice(requestToServer);
            // send Result
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");

        }
    }

    /**
     * 액션 : getNotice
     * 파라미터 : boolean requestToServer
     */
    private void doGetNotice(boolean requestToServer) {

        if (lgCoreAPI == null) {
            Log.e(TAG, "doGetNotice. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");
        } else {

            Log.d(TAG, "doGetNotice. registTime: " + unityPojo.getRegistTime());
            // Same shape as doShowNotice; requestToServer is passed on unchanged and the reply
            // only confirms the call.
            lgCoreAPI.getNotice(requestToServer);
            // send Result
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");

        }

    }

    /**
     * 액션 : setLANLanguageCode
     * 파라미터 : 개발사에서 원하는 Language 코드(ex: en or jp or th)
     */
    private void doSetLANLanguageCode(String languageCode) {
        if (lgCoreAPI == null) {
            Log.e(TAG, "doSetLANLanguageCode. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");
        } else {

            Log.d(TAG, "doSetLANLanguageCode. registTime: " + unityPojo.getRegistTime());
            // languageCode is passed as given, for example "en", without any validation here.
            lgCoreAPI.setLANLanguageCode(languageCode);
            // send Result
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");
        }
    }

    /**
     * 액션 : setClientInfoToPush
     * 파라미터 : 없음
     */
    private void doSetClientInfoToPush() {

        // This guard returns early instead of using an else, so the code below can assume
        // lgCoreAPI is set.
        if (lgCoreAPI == null) {
            Log.e(TAG, "doSetClientInfoToPush. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":\"\"}");
            return;
        }

        // 1. create LGPushRegisterModel
        LGPushRegisterModel lgPushRegisterModel = LGPushRegisterModel.create(LGNpush.getNPushDeviceId());
        // The register model is built from the push module's device id and serialized, because
        // NativeSDKCaller takes its argument as a string. The reply always reports success and
        // puts the Gson form of the result in RstMsg; a null result becomes the JSON literal null.
        Log.i(TAG, "lgPushRegisterModel:" + gson.toJson(lgPushRegisterModel));

        // 2. call service method
        Object result = nativeSDKCaller.callNativeSDK(lgCoreAPI, "setClientInfoToPush", gson.toJson(lgPushRegisterModel), unityPojo);

        // send Result
        UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":"
                + gson.toJson(result) + "}");
    }

    /**
     * 액션 : getProductsInfo
     * 파라미터 : 개발사에서 원하는 상품 id list
     */
    private void doGetProductsInfo(List<String> request) {

        Log.d(TAG, "doGetProductsInfo. registTime: " + unityPojo.getRegistTime());

        // result starts empty, so both failure replies send "RstMsg":[].
        List<LGProductInfoModel> result = new ArrayList<LGProductInfoModel>();

        // The empty-list check comes before the init check, so an empty list fails even when
        // lgCoreAPI exists.
        if (request.size() == 0) {
            Log.e(TAG, "doGetProductsInfo. reqProductIds is empty!");

            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":"
                    + gson.toJson(result) + "}");
        } else if (lgCoreAPI == null) {
            Log.e(TAG, "doGetProductsInfo. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_FAILURE.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":"
                    + gson.toJson(result) + "}");
        } else {
            // getProductsInfo is called synchronously, and the list it returns is serialized as
            // the reply.
            Log.i(TAG, "doGetProductsInfo. reqProductIds:" + request.toString());

            // call native sdk
            result = lgCoreAPI.getProductsInfo(request);

            // send Result
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + unityPojo.getServiceId()
                    + "\",\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":"
                    + gson.toJson(result) + "}");
        }

    }

    /** lgcore전용 함수를 콜백 하는 리스너 */
    private LGCoreListener lgCoreListener = new LGCoreListener() {

        // Only a success status serializes login data. Any other status sends RstMsg as the empty
        // JSON string "" through sendMessageToUnity.
        @Override
        public void onGameStart(int command, int status, LGLoginData data) {

            Log.e(TAG, "onGameStart is called. command:" + command + ", status:" + status);

            JSONObject loginDataJson = null;

            if (status == LGCoreStatus.STAT_SUCCESS.getCode()) {

                Log.d(TAG, "Get login data. data(profile):" + data.profile());
                Log.d(TAG, "Get login data. data:" + data);

                if (data != null) {
                    Log.d(TAG, "mid:" + data.profile().mid);
                    Log.d(TAG, "verifyToken exists:" + !TextUtils.isEmpty(data.verifyToken()));

                }

                /* save lgLoginData[for compare with aggregate request] */
                lgLoginData = data;
                // A later successful onGameStart overwrites this value, while a failed one leaves
                // the previous login data for the verify check.
                Log.i(TAG, "================== data:" + lgLoginData.profile());

                try {
                    // Gson's output is parsed into a JSONObject, then the profile key is replaced
                    // by a separate Gson serialization of data.profile(), so RstMsg carries the
                    // profile as a nested object.
                    loginDataJson = new JSONObject(gson.toJson(data));
                    Log.i(TAG, "================== data[2]:" + loginDataJson.toString() + ", " + "------- profile(json):"
                            + gson.toJson(data.profile()));

                    loginDataJson.put("profile", new JSONObject(gson.toJson(data.profile())));

                } catch (JSONException e1) {
                    // If the first parse throws, loginDataJson stays null and the message below
                    // falls back to the empty RstMsg.
                    Log.e(TAG, "abnormal input data is came from LGCore.");
                }
                Log.i(TAG, "================== data[3]:" + loginDataJson.toString());

            }

            Log.i(TAG, "check data:" + gson.toJson(data));

            // command is converted to its decimal string and written unquoted, so Unity receives
            // it as a JSON number.
            sendMessageToUnity("onGameStart", String.valueOf(command), status,
                    loginDataJson != null ? loginDataJson.toString() : "\"\"");
        }

        // This and the five callbacks below share one path: sendMessageToUnityWhenCommonMethod
        // sends rstData on success and errJson otherwise.
        @Override
        public void onGamePause(int command, int status, JSONObject errJson, JSONObject rstData) {

            Log.e(TAG, "onGamePause is called. command:" + command + ", status:" + status);

            sendMessageToUnityWhenCommonMethod("onGamePause", command, status, errJson, rstData);
        }

        @Override
        public void onGameResume(int command, int status, JSONObject errJson, JSONObject rstData) {

            Log.e(TAG, "onGameResume is called. command:" + command + ", status:" + status);

            sendMessageToUnityWhenCommonMethod("onGameResume", command, status, errJson, rstData);

        }

        @Override
        public void onGameRestart(int command, int status, JSONObject errJson, JSONObject rstData) {

            Log.e(TAG, "onGameRestart is called. command:" + command + ", status:" + status);
            sendMessageToUnityWhenCommonMethod("onGameRestart", command, status, errJson, rstData);

        }

        @Override
        public void onGameExit(int command, int status, JSONObject errJson, JSONObject rstData) {

            Log.e(TAG, "onGameExit is called. command:" + command + ", status:" + status);
            sendMessageToUnityWhenCommonMethod("onGameExit", command, status, errJson, rstData);

        }

        @Override
        public void onInAppBillingResult(int command, int status, JSONObject errJson, JSONObject rstData) {

            Log.e(TAG, "onInAppBillingResult is called. command:" + command);

            // The serviceId sent is the callback's own name, so Unity can tell these events apart
            // from call_native replies by that field and by the extra command field.
            sendMessageToUnityWhenCommonMethod("onInAppBillingResult", command, status, errJson, rstData);
        }

        @Override
        public void onNoticeResult(int command, int status, JSONObject errJson, JSONObject rstData) {

            Log.e(TAG, "onNoticeResult is called. command:" + command);

            sendMessageToUnityWhenCommonMethod("onNoticeResult", command, status, errJson, rstData);

        }

        // Each object is embedded through toString as raw JSON: a failure status with errJson
        // {"code":1} gives "RstMsg":{"code":1}.
        private void sendMessageToUnityWhenCommonMethod(String serviceId, int command, int status, JSONObject errJson, JSONObject rstData) {

            if (status == LGCoreStatus.STAT_SUCCESS.getCode()) {
                Log.i(TAG, "sendMessageToUnityWhenCommonMethod[0][SUCCESS] is called. serviceId:" + serviceId + "," + "command:" + command
                        + ", status:" + status);
                sendMessageToUnity(serviceId, String.valueOf(command), status, rstData.toString());

            } else {

                Log.i(TAG, "sendMessageToUnityWhenCommonMethod[1][FAILURE] is called. serviceId:" + serviceId + "," + "command:" + command
                        + ", status:" + status);
                sendMessageToUnity(serviceId, String.valueOf(command), status, errJson.toString());

            }
        }

        /**
         * Send message to Unity Game object!!
         * @param serviceId
         * @param command
         * @param status
         * @param rstMsg
         */
        private void sendMessageToUnity(String serviceId, String command, int status, String rstMsg) {

            // Uses the target of the most recent call_native when one exists, keeping that
            // request's registTime. Before any call_native, it falls back to the fixed
            // LGUnityGameObject and callbackProcess pair and stamps the current time in
            // milliseconds.
            if (unityPojo != null) {
                Log.i(TAG, "sendMessageToUnity[0] is called. serviceId:" + serviceId + "," + "command:" + command + ", status:" + status);
                // rstMsg is concatenated unquoted, so callers must pass valid JSON text, such as
                // "\"\"" for an empty value.
                UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(), "{\"serviceId\":\"" + serviceId + "\",\"command\":"
                        + command + ",\"status\":" + status + ",\"registTime\":" + unityPojo.getRegistTime() + ",\"RstMsg\":" + rstMsg + "}");
            } else {
                Log.i(TAG, "sendMessageToUnity[1] is called. serviceId:" + serviceId + "," + "command:" + command + ", status:" + status);
                UnityPlayer.UnitySendMessage("LGUnityGameObject", "callbackProcess", "{\"serviceId\":\"" + serviceId + "\",\"command\":" + command
                        + ",\"status\":" + status + ",\"registTime\":" + System.currentTimeMillis() + ",\"RstMsg\":" + rstMsg + "}");

            }
        }
    };

    @Override
    protected void onStart() {

        Log.d(TAG, "onStart is started.");

        super.onStart();

        Log.d(TAG, "onStart is ended. lgCoreAPI:" + lgCoreAPI);
    }

    @Override
    protected void onPause() {

        // The superclass runs first, and then the SDK is told about the pause.
        super.onPause();

        Log.d(TAG, "onPause is started.");

        if (lgCoreAPI == null) {
            Log.e(TAG, "onPause. Do nothing! lgCoreAPI is empty.");
        } else {
            // The flag is true only when the back key or onUserLeaveHint has fired since the last
            // onResume or onCreate.
            lgCoreAPI.pause(this, this.bShouldSccPaused);
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();

        Log.d(TAG, "onRestart is started. lgCoreAPI:" + lgCoreAPI);

        Log.d(TAG, "=====[onRestart]===== is ended. version:" + LGCReservedAPIs.getVersion());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d(TAG, "keyCode:" + keyCode);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Marks the next pause before the event is passed on unchanged; the return value
                // is always the superclass's.
                this.bShouldSccPaused = true;
                Log.d(TAG, "onKeyDown. keyCode(back):" + keyCode + ", " + "bShouldSccPaused:" + this.bShouldSccPaused);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onUserLeaveHint() {

        super.onUserLeaveHint();

        Log.d(TAG, "onUserLeaveHint is started. bShouldSccPaused:" + this.bShouldSccPaused);

        // Android calls this when the user leaves, for example with the home key, before onPause,
        // so the following pause reports true.
        if (!this.bShouldSccPaused) {
            this.bShouldSccPaused = true;

            Log.d(TAG, "set bShouldSccPaused:" + this.bShouldSccPaused);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        Log.d(TAG, "onResume is started. bShouldSccPaused:" + this.bShouldSccPaused);

        // reset
        if (this.bShouldSccPaused) {
            // Cleared after returning, so a later pause without a back key or leave hint reports
            // false.
            this.bShouldSccPaused = false;
        }

        if (lgCoreAPI == null) {
            Log.e(TAG, "onResume. Do nothing! lgCoreAPI is empty.");
        } else {
            // Runs after super.onResume, mirroring onPause.
            lgCoreAPI.resume(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.d(TAG, "onStop is started.");
    }

    @Override
    protected void onDestroy() {

        Log.d(TAG, "onDestroy is started.");

        if (lgCoreAPI == null) {
            Log.e(TAG, "onDestroy. Do nothing! lgCoreAPI is empty.");
            super.onDestroy();
        } else {
            // The SDK is disposed before the static field is cleared, and both branches end with
            // super.onDestroy.
            lgCoreAPI.dispose();
            lgCoreAPI = null;
            super.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "onActivityResult is called. requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);

        // Purchase results reach the SDK only when the request code matches
        // GoogleConfig.requestCodePurchase. The welcome-view branch below only logs, and other
        // request codes are ignored.
        if (requestCode == GoogleConfig.requestCodePurchase) {

            if (lgCoreAPI == null) {
                Log.e(TAG, "onActivityResult. Do nothing! lgCoreAPI is empty.");
            } else {

                lgCoreAPI.sendBillingResult(requestCode, resultCode, data);
            }
        } else if (requestCode == LGCoreActivityResult.WELCOME_VIEW_RET.getCode()) {

            /**
             * check result(resultCode) of the lgcore service activity - TERM VIEW, WELCOME VIEW.
             */
            Log.i(TAG, "check previous status. bShouldSccPaused:" + this.bShouldSccPaused);

            // Neither outcome changes any state; both only log, and bShouldSccPaused is left as it
            // is.
            if (resultCode == Activity.RESULT_CANCELED) {
                /**
                 * 0: Activity was deleted incorrectly.
                 */
                Log.d(TAG, "WelcomeView/TermView activity was deleted incorrectly.");

            } else if (resultCode == Activity.RESULT_OK) {
                /**
                 * -1: Activity was finished by the user action.
                 */
                Log.i(TAG, "WelcomeView/TermView activity was finished by the user action(push back key or agreement button.");

            }

        }

    }

    /**
     * Static and given a Context, so it needs no activity instance. Each call posts a separate
     * notification with its own id from atomicInteger.
     */
    public static void setNotification(NotiResult notiResult, Context context) {

        // to wake up the lock screen
        PowerManager powMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        WakeLock wakeLock = powMgr.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "NPush Demo");
        // The 5000 ms timeout lets the wake lock release itself after five seconds without an
        // explicit release call.
        wakeLock.acquire(5000);

        // Load properties from LGCore util.
        LGCoreUtil.getInstance().loadProperties(context.getApplicationContext().getAssets());

        // Get properties.
        String appId = LGCoreUtil.getInstance().getProperty("appId", "LGSDKTEST");
        notiResult.setUri(appId + "://?trtype=push&trid=");

        // Get properties.
        String title = LGCoreUtil.getInstance().getProperty("push.title", "");
        // The payload becomes the notification's body text.
        String payload = notiResult.getPayload();
        Log.d(TAG, " title:" + title);
        Log.d(TAG, "uriPath:" + notiResult.getUri());
        Log.d(TAG, "payload:" + notiResult.getPayload());
        Log.d(TAG, "trackId:" + notiResult.getTrackId());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // ACTION_VIEW on this custom-scheme URI starts the activity that handles the scheme.
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top instead of stacking
        // another. If this activity is created for it, onCreate passes the URI to
        // SCCLaunchUriManager.save.
        intent.setData(Uri.parse(notiResult.getUri() + notiResult.getTrackId()));

        PendingIntent content = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationManager notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = new Notification();

        Resources res = context.getResources();

        Log.d(TAG, context.getPackageName() + ":drawable/ic_stat");
        Log.d(TAG, " check title:" + title);
        // An empty push.title falls back to the app_name string resource, looked up by name in the
        // context's package.
        if (title.isEmpty()) {
            int stringId = res.getIdentifier("app_name", "string", context.getPackageName());
            title = context.getString(stringId);
            Log.d(TAG, " re-set title:" + title);
        }

        // The icon is found by its full resource name, package:drawable/ic_stat; getIdentifier
        // returns 0 when no such drawable exists.
        noti.icon = res.getIdentifier(context.getPackageName() + ":drawable/ic_stat", null, null);
        // DEFAULT_ALL enables the default sound, vibration and lights, and AUTO_CANCEL removes the
        // notification once it is tapped.
        noti.defaults = Notification.DEFAULT_ALL;
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        noti.flags |= Notification.FLAG_SHOW_LIGHTS;
        noti.setLatestEventInfo(context, title, payload, content);

        // A fresh id on every call keeps earlier notifications visible alongside new ones.
        notiMgr.notify(atomicInteger.incrementAndGet(), noti);
    }
}
