/*
 * Connects a notice library to a game-side listener. Request methods record which core command and
 * notice command are in progress in coreCmd and lanCmd, then ask a LanConfigure instance to show
 * or fetch notices, board articles, badge counts or app info. The library answers through the
 * callback fields wired in initialize, and each callback turns its answer into JSON and hands
 * lgLanListener a status, an error object and a payload. Notice and app-info answers also update
 * the app info and server addresses kept in login data. Notice answers can set isMaintenance,
 * which onFinishShowNotifications reads later. initialize must run before any request method, and
 * each result is tagged with whatever coreCmd and lanCmd hold when it arrives.
 */
package com.linecorp.lgcore.lan;

import android.text.TextUtils;

import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.common.base.Function;
import com.linecorp.game.commons.android.shaded.google.gson.Gson;
import com.linecorp.lgcore.LGCore;
import com.linecorp.lgcore.LGCoreConstants;
import com.linecorp.lgcore.enums.LGCoreCommand;
import com.linecorp.lgcore.enums.LGCoreErrorCode;
import com.linecorp.lgcore.enums.LGCoreErrorMsg;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.enums.LGLanCommand;
import com.linecorp.lgcore.listener.LGLanListener;
import com.linecorp.lgcore.model.AppInfo;
import com.linecorp.lgcore.model.LGErrorResponse;
import com.linecorp.lgcore.model.LGLanBoardModel;
import com.linecorp.lgcore.model.LGLanReadConfirmModel;
import com.linecorp.lgcore.model.LGLoginData;
import com.linecorp.lgcore.model.ServerAddress;
import com.linecorp.lgcore.util.LGNetworkUtil;
import com.linecorp.lgcore.util.LGResourceUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import jp.naver.common.android.notice.AbstractLineNoticeListener;
import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.LineNoticeCallback;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.model.NotificationReadResult;
import jp.naver.common.android.notice.notification.model.NotificationData;
import jp.naver.common.android.notice.notification.model.NotificationList;
import jp.naver.common.android.notice.notification.model.NotificationType;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps one request context at a time: coreCmd, lanCmd and isMaintenance are written
 * by the request methods and read later by callbacks, so a request issued before an earlier answer
 * arrives changes how that earlier answer is tagged.
 */
public class LGLan {

    private static final String TAG = "LGLan";
    /**
     * Static and shared by all instances; it turns library models and LGErrorResponse objects into
     * JSON text, which org.json then parses into the JSONObject values handed to the listener.
     */
    private static final Gson gson = new Gson();

    /**
     * Set and read through the accessor pair below; it starts as null until a caller sets it.
     */
    @Nullable
    private String appInnerLinkCallbackName;

    /**
     * Core command of the most recent request. Every callback passes it back to the listener as it
     * stands when the answer arrives, so each request method sets it before calling into
     * LanConfigure.
     */
    @Nullable
    private LGCoreCommand coreCmd;

    /**
     * Notice command of the most recent request, set together with coreCmd. The option-based
     * notice requests leave it unchanged when their options text fails to parse, and the board
     * requests set it only after their request JSON has been read.
     */
    @Nullable
    private LGLanCommand lanCmd;

    /**
     * Placeholder used until initialize installs the caller's listener. Results reported before
     * then, such as an internal failure caught by an option or board request, are logged as errors
     * and otherwise dropped.
     */
    private LGLanListener lgLanListener = new LGLanListener() {
        @Override
        public void onResultFromLan(LGCoreCommand command, LGCoreStatus status, LGLanCommand cmd, JSONObject responseData, JSONObject payloadData) {
            Log.e(TAG, "data going through default lan listener! you should set a custom lan listener!");
        }
    };

    /**
     * Set and read through the accessor pair below; null until a caller sets it.
     */
    @Nullable
    private String showBannerCallbackName;

    /**
     * True once a notice callback has counted a maintenance notice in the current request. The
     * four notice request methods clear it first; the board and app-info requests leave it as it
     * was. onFinishShowNotifications reads it to decide the white-list result.
     */
    private boolean isMaintenance = false;

    /**
     * appId, phase, logLevel and whitelist are held from the constructor until initialize builds
     * LanConfigure with them; phase is also used by parseServerAddressCache to choose the default
     * server addresses.
     */
    private String appId;
    private String phase;
    private String logLevel;
    private String whitelist;

    /**
     * Stores the settings and logs them; nothing reaches the library until initialize runs.
     */
    public LGLan(String appId, String phase, String loggingLevel, String lanWhiteList) {

        Log.d(TAG, "is called. appId:" + appId + ", phase:" + phase + ", whitelist:" + lanWhiteList);

        this.appId = appId;
        this.phase = phase;
        this.logLevel = loggingLevel;
        this.whitelist = lanWhiteList;
    }

    /**
     * Created only in initialize. Every request method calls it, so calling one earlier throws a
     * NullPointerException; the option-based notice methods and the three board-list,
     * board-content and new-count methods catch it and report an internal failure, and the rest
     * let it propagate.
     */
    @Nullable
    private LanConfigure lanConfigure;

    /**
     * Returns whatever the last setAppInnerLinkCallbackName call stored, or null.
     */
    public String getAppInnerLinkCallbackName() {
        return appInnerLinkCallbackName;
    }

    public void setAppInnerLinkCallbackName(String callbackName) {
        appInnerLinkCallbackName = callbackName;
    }

    /**
     * Returns whatever the last setShowBannerCallbackName call stored, or null.
     */
    public String getShowBannerCallbackName() {
        return showBannerCallbackName;
    }

    public void setShowBannerCallbackName(String callbackName) {
        showBannerCallbackName = callbackName;
    }

    /**
     * Installs the listener first, so results from the new LanConfigure already reach it. The
     * callback fields are plain field initializers, so they exist by the time they are handed over
     * here. A second call replaces both the listener and LanConfigure with new ones.
     */
    public void initialize(LGLanListener lanListener) {

        Log.d(TAG, "is called. lgLanListener:" + lanListener);

        this.lgLanListener = lanListener;

        lanConfigure = new LanConfigure(LGResourceUtil.getContext(), appId, phase, logLevel, whitelist);
        // Six result callbacks are registered in one call in a fixed order: the two unified-notice
        // handlers, then board list, board content, board new count and app info. Swapping
        // arguments would route answers to the wrong parser.
        lanConfigure.setLineNoticeCallback(showNoticeCallback, noticeCallback, boardListCallback, boardContentCallback, boardNewCountCallback, appInfoDataCallback);
        lanConfigure.setNoticeListener(abstractLineNoticeListener);
    }

    /**
     * Second of the two unified-notice handlers. It reads the notification, new-count and app-info
     * parts of one answer, stores app info and server addresses from the app-info part, and
     * reports one status. Only notices inside their valid date range count toward force update or
     * maintenance.
     */
    private LineNoticeCallback<UnifiedNotices> noticeCallback = new LineNoticeCallback<UnifiedNotices>() {

        @Override
        public void onResult(boolean success, NoticeCallbackResult<UnifiedNotices> result) {

            Log.d(TAG, "noticeCallback success:" + success + ", coreCmd:" + coreCmd.getCode() + ", lanCmd:" + lanCmd.getCode());

            try {
                Log.i(TAG, "result:" + result.toString());

                if (result.isSuccess()) {
                    UnifiedNotices unifiedData = result.getData();
                    Log.d(TAG, "notice callback! [unifiedData]:" + unifiedData.toString());

                    String strUnfiedData = "";
                    // strUnfiedData is filled only when all three parts succeeded. An empty string
                    // later forces the UNKNOWN status, so an answer with any failed part is
                    // reported as an error even when its notices were read without trouble.
                    if (unifiedData != null) {

                        Log.i(TAG, "unifiedData.notificationResult:" + unifiedData.notificationResult + ", unifiedData.newCountResult:" + unifiedData.newCountResult + ", unifiedData.appInfoResult:" + unifiedData.appInfoResult);

                        if (unifiedData.notificationResult) {
                            if (unifiedData.newCountResult && unifiedData.appInfoResult) {
                                strUnfiedData = gson.toJson(unifiedData);
                            } else {

                                Log.e(TAG, "unifiedData contains error");
                                Log.e(TAG, "unifiedData.appInfoError:" + ((unifiedData.appInfoError != null) ? unifiedData.appInfoError.toString() : unifiedData.appInfoError));
                                Log.e(TAG, "unifiedData.newCountError:" + ((unifiedData.newCountError != null) ? unifiedData.newCountError.toString() : unifiedData.newCountError));
                            }

                            Log.d(TAG, "[check]strUnfiedData:" + strUnfiedData);

                        } else {
                            Log.e(TAG, "unifiedData.notification contains error");
                            Log.e(TAG, "if newCountResult and appInfoResult are not null, we can not parse the unifiedData to JSONObject without any custom configuration.");
                            Log.e(TAG, "[check]unifiedData.notificationError:" + ((unifiedData.notificationError != null) ? unifiedData.notificationError.toString() : unifiedData.notificationError));
                            Log.e(TAG, "[check]unifiedData.appInfoError:" + ((unifiedData.appInfoError != null) ? unifiedData.appInfoError.toString() : unifiedData.appInfoError));
                            Log.e(TAG, "[check]unifiedData.newCountError:" + ((unifiedData.newCountError != null) ? unifiedData.newCountError.toString() : unifiedData.newCountError));
                        }
                    }

                    Log.d(TAG, "[check]strUnfiedData:" + strUnfiedData);

                    // Sum of status codes from matching notices, with zero meaning nothing blocks
                    // the app. Example: one in-range force-update notice leaves exactly
                    // STAT_FORCE_UPDATE's code; one maintenance notice adds STAT_MAINTENANCE's
                    // code and also sets isMaintenance.
                    int statusResultCountForNotifications = 0;
                    NotificationList notifications = unifiedData.notifications;
                    if (unifiedData.notificationResult) {
                        // Reached only when notificationResult is true, and every notice in the
                        // list is visited.
                        for (NotificationData notificationData : notifications.getNotifications()) {
                            if (LineNotice.isValidNotificationDate(notificationData)) { // 날짜 범위내의 Notification데이터만 사용한다.
                                // Types are compared as text through String.valueOf, so a notice
                                // whose getType returns null becomes "null" and matches neither
                                // type.
                                if (String.valueOf(NotificationType.forceupdate).equals(String.valueOf(notificationData.getType()))) {
                                    statusResultCountForNotifications += LGCoreStatus.STAT_FORCE_UPDATE.getCode();
                                }
                                if (String.valueOf(NotificationType.maintenance).equals(String.valueOf(notificationData.getType()))) {
                                    statusResultCountForNotifications += LGCoreStatus.STAT_MAINTENANCE.getCode();

                                    // Remembered for onFinishShowNotifications, which runs after
                                    // the notices are shown and checks the white list only when
                                    // this is set.
                                    isMaintenance = true;
                                }
                            }
                        }
                    } else {
                        if (unifiedData.notificationError != null) {
                            Log.e(TAG, "notice callback. error(" + unifiedData.notificationError.getType() + "):[" + unifiedData.notificationError.getMessage() + "]" +
                                    unifiedData.notificationError.getLocalizedMessage());
                        } else {
                            Log.e(TAG, "notice callback. unifiedData.notificationError is null.");
                        }
                    }

                    // The new count is read only for logging; it reaches the listener only inside
                    // the serialized unifiedData.
                    BoardNewCount newCount = unifiedData.newCount;
                    if (unifiedData.newCountResult) {
                        Log.d(TAG, "notice callback. [newCount]:" + newCount.getNewCount());
                    } else if (unifiedData.newCountError != null) {
                        Log.e(TAG, "notice callback. error(" + unifiedData.newCountError.getType() + "):[" + unifiedData.newCountError.getMessage() + "]" + unifiedData.newCountError.getLocalizedMessage());
                    } else {
                        Log.e(TAG, "notice callback. unifiedData.newCountError is null.");
                    }

                    // One-element array so the function below can set a flag visible outside it;
                    // the flag is written and logged inside the function.
                    Boolean[] isAppInfoChanged = {false};
                    if (unifiedData.appInfoResult) {

                        // 1. appInfo
                        final AppInfoData appInfo_from_LAN_server = unifiedData.appInfo;

                        // withLoginData hands the function the stored login data or null. A null
                        // record is replaced by a new one for the current phase, so the server's
                        // app info is applied even when nothing was stored yet, and the function
                        // returns the result of updateAppInfo.
                        LGCore.withLoginData(new Function<LGLoginData, LGLoginData>() {
                            @Nullable
                            @Override
                            public LGLoginData apply(@Nullable LGLoginData input) {
                                if(null==input) {
                                    input = LGLoginData.create(LGCore.getInstance().getsPhase()); // loginData 생성
                                }
                                AppInfo load_appinfo_from_cache = input.appInfo(); // cache로 부터 appinfo 로딩
                                if(load_appinfo_from_cache == null){
                                    Log.i(TAG, "========[LAN0]========"+"load_appinfo_from_cache is null. Creates new appInfo.");
                                    AppInfo appinfo = new AppInfo(); // cache로 부터 appinfo 로딩이 안되면 생성
                                    appinfo.setAppVersion(LGResourceUtil.getAppVersion());
                                    // A fresh AppInfo is compared with the server's links;
                                    // String.valueOf turns a null server link into the text
                                    // "null", and that text is what gets compared and stored.
                                    isAppInfoChanged[0] = !String.valueOf(appInfo_from_LAN_server.marketAppLink).equals(appinfo.getMarketAppLink())
                                            || !String.valueOf(appInfo_from_LAN_server.marketBrowserLink).equals(appinfo.getMarketBrowserLink());
                                    Log.i(TAG, "========[LAN0]========"+"isAppInfoChanged:"+String.valueOf(isAppInfoChanged[0]));
                                    // appInfo_from_LAN_server 변화 저장
                                    appinfo.setAppVersion(String.valueOf(appInfo_from_LAN_server.version));
                                    // The local app version set just above is overwritten by the
                                    // server's version before the record is returned.
                                    appinfo.setMarketAppLink(String.valueOf(appInfo_from_LAN_server.marketAppLink));
                                    appinfo.setMarketBrowserLink(String.valueOf(appInfo_from_LAN_server.marketBrowserLink));
                                    return input.updateAppInfo(appinfo); // loginData update
                                }else{
                                    Log.i(TAG, "========[LAN1]========"+"load_appinfo_from_cache is not null.");
                                    // A cached AppInfo is compared before its links are
                                    // overwritten below; moving the setters above this line would
                                    // always find no change.
                                    isAppInfoChanged[0] = !String.valueOf(appInfo_from_LAN_server.marketAppLink).equals(load_appinfo_from_cache.getMarketAppLink())
                                            || !String.valueOf(appInfo_from_LAN_server.marketBrowserLink).equals(load_appinfo_from_cache.getMarketBrowserLink());
                                    Log.i(TAG, "========[LAN1]========"+"isAppInfoChanged:"+String.valueOf(isAppInfoChanged[0]));
                                    // appInfo_from_LAN_server 변화 저장
                                    load_appinfo_from_cache.setAppVersion(String.valueOf(appInfo_from_LAN_server.version));
                                    load_appinfo_from_cache.setMarketAppLink(String.valueOf(appInfo_from_LAN_server.marketAppLink));
                                    load_appinfo_from_cache.setMarketBrowserLink(String.valueOf(appInfo_from_LAN_server.marketBrowserLink));
                                    return input.updateAppInfo(load_appinfo_from_cache); // loginData update
                                }
                            }
                        });


                        // 2. serverAddress
                        if (appInfo_from_LAN_server.getExtras() != null) {
                            Log.i(TAG, "=========[LAN2]=======isServerAddressChanged:" + parseServerAddressCache(appInfo_from_LAN_server.getExtras()));
                            JSONObject extrasPayload = new JSONObject();
                            Iterator<String> itr = appInfo_from_LAN_server.getExtras().keySet().iterator();
                            while (itr.hasNext()) {
                                String key = itr.next();
                                extrasPayload.put(key, appInfo_from_LAN_server.getExtras().get(key));
                            }
                        }

                    } else if (unifiedData.appInfoError != null) {
                        Log.e(TAG, "notice callback. error(" + unifiedData.appInfoError.getType() + "):[" + unifiedData.appInfoError.getMessage() + "]" + unifiedData.appInfoError.getLocalizedMessage());
                    } else {
                        Log.e(TAG, "notice callback. unifiedData.appInfoError is null.");
                    }

                    // An empty strUnfiedData replaces any notice sum with UNKNOWN, so the error
                    // branch below runs even when force-update or maintenance notices were
                    // counted.
                    JSONObject unifiedDataJson;
                    if (TextUtils.isEmpty(strUnfiedData)) {

                        Log.e(TAG, "strUnifiedData is null.");
                        unifiedDataJson = new JSONObject();
                        statusResultCountForNotifications = LGCoreStatus.UNKNOWN.getCode();
                    } else {
                        unifiedDataJson = new JSONObject(strUnfiedData);
                    }

                    // 결과에 따라 처리해준다.(force_update, maintenance 등)
                    if (statusResultCountForNotifications == 0) { // not error

                        // Branches are tried in order: zero, exactly the force-update code, at
                        // least the maintenance code, then exactly UNKNOWN. A sum matching none of
                        // them leads to no listener call for this answer. On success the error
                        // slot is empty and the payload is the whole unified answer.
                        lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_SUCCESS, lanCmd, new JSONObject(), unifiedDataJson);
                    } else if (statusResultCountForNotifications == LGCoreStatus.STAT_FORCE_UPDATE.getCode()) {
                        // Force update and maintenance both clear the library's stored app info
                        // before the listener hears of the result.
                        resetAppInfo();

                        LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_FORCE_UPDATE.getCode());
                        // Stays null if the error response cannot be parsed back into JSON, and
                        // null is then what the listener receives in the error slot.
                        JSONObject errJson = null;
                        try {
                            errJson = new JSONObject(gson.toJson(err));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FORCE_UPDATE, lanCmd, errJson, unifiedDataJson);
                    } else if (statusResultCountForNotifications >= LGCoreStatus.STAT_MAINTENANCE.getCode()) {
                        // Reached when the sum is at least the maintenance code and is not exactly
                        // the force-update code, so a maintenance notice together with
                        // force-update notices is reported as maintenance.
                        resetAppInfo();

                        LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_MAINTENANCE.getCode());
                        JSONObject errJson = null;
                        try {
                            errJson = new JSONObject(gson.toJson(err));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_MAINTENANCE, lanCmd, errJson, unifiedDataJson);
                    } else if (statusResultCountForNotifications == LGCoreStatus.UNKNOWN.getCode()) {

                        // Collects the library errors for the payload. All three checks write the
                        // same two keys, so a later error replaces an earlier one: the app-info
                        // error wins over the new-count error, which wins over the notification
                        // error.
                        JSONObject errJson = new JSONObject();
                        LGCoreStatus failMessage = LGCoreStatus.STAT_FAILURE;
                        if (unifiedData.notificationError != null) {
                            Log.e(TAG, "unifiedData.notificationError:" + unifiedData.notificationError.toString());

                            errJson.put(LANErrorType.errorType.getCode(), unifiedData.notificationError.getType());
                            errJson.put(LANErrorType.errorMessage.getCode(), unifiedData.notificationError.getMessage());

                            // Only a notification error changes the status. Example: with
                            // notificationError and appInfoError both set, the payload holds the
                            // app-info type and message while the status is
                            // STAT_UNSUPPORTED_LAN_APP_ID.
                            failMessage = LGCoreStatus.STAT_UNSUPPORTED_LAN_APP_ID;
                        }
                        if (unifiedData.newCountError != null) {
                            Log.e(TAG, "showNotice callback. newCountError(" + unifiedData.newCountError.getType() + "):[" + unifiedData.newCountError.getMessage() + "]" + unifiedData.newCountError.getLocalizedMessage());
                            errJson.put(LANErrorType.errorType.getCode(), unifiedData.newCountError.getType());
                            errJson.put(LANErrorType.errorMessage.getCode(), unifiedData.newCountError.getMessage());
                        }
                        if (unifiedData.appInfoError != null) {
                            Log.e(TAG, "showNotice callback. appInfoError(" + unifiedData.appInfoError.getType() + "):[" + unifiedData.appInfoError.getMessage() + "]" + unifiedData.appInfoError.getLocalizedMessage());
                            errJson.put(LANErrorType.errorType.getCode(), unifiedData.appInfoError.getType());
                            errJson.put(LANErrorType.errorMessage.getCode(), unifiedData.appInfoError.getMessage());
                        }

                        // The error code depends on connectivity when the callback runs: connected
                        // gives the LAN received-fail pair, disconnected gives the LAN
                        // network-error pair.
                        LGErrorResponse err = LGNetworkUtil.isNetworkConnected() ?
                                LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_RECEIVED_FAIL.getCode()) :
                                LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN_NETWORK_ERROR.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_NETWORK_ERROR.getCode());

                        JSONObject errJson2 = null;
                        try {
                            errJson2 = new JSONObject(gson.toJson(err));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The LGErrorResponse goes in the error slot and the collected library
                        // errors go in the payload slot.
                        lgLanListener.onResultFromLan(coreCmd, failMessage, lanCmd, errJson2, errJson);
                    }
                } else {

                    // A failed answer is expected to carry an error; any exception while reading
                    // it falls to the outer catch and is reported as an internal failure.
                    JSONObject errJson = new JSONObject();
                    errJson.put(LANErrorType.errorType.getCode(), result.getError().getType());
                    errJson.put(LANErrorType.errorMessage.getCode(), result.getError().getMessage());
                    Log.e(TAG, ">>>>result.getError:" + result.getError().toString());
                    Log.e(TAG, ">>>>result.getError(localizedMsg):" + result.getError().getLocalizedMessage());
                    Log.e(TAG, ">>>>result.getError(Msg):" + result.getError().getMessage());
                    Log.e(TAG, ">>>>result.getError(type):" + result.getError().getType());

                    LGErrorResponse err;
                    // The error type is matched as text ignoring case, so NETWORK_ERROR in any
                    // letter case, or no connection at all, selects the network-error pair; any
                    // other type while connected selects the LAN received-fail pair.
                    if ("NETWORK_ERROR".equalsIgnoreCase(result.getError().getType().toString()) ||
                            !LGNetworkUtil.isNetworkConnected()) { // network_error
                        Log.e(TAG, "network_error");
                        err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN_NETWORK_ERROR.getCode(),
                                                LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_NETWORK_ERROR.getCode());
                    } else { // abnormal_error
                        Log.e(TAG, "abnormal_error");
                        err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(),
                                                LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_RECEIVED_FAIL.getCode());
                    }
                    JSONObject errJson2 = null;
                    try {
                        errJson2 = new JSONObject(gson.toJson(err));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Every path through this branch reports STAT_FAILURE, whatever the error type
                    // was.
                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson2, errJson);
                }
            } catch (Exception e) {
                // Any exception above, such as a JSONException while parsing strUnfiedData or a
                // NullPointerException from a missing part, is reported as an internal failure
                // with an empty payload. An exception thrown by the listener also lands here, so
                // the listener can be called again with STAT_FAILURE.
                Log.e(TAG, "notice data toJson Fail", e);
                JSONObject errJson = new JSONObject();
                LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
                JSONObject errJson2 = null;
                try {
                    errJson2 = new JSONObject(gson.toJson(err));
                } catch (JSONException je) {
                    je.printStackTrace();
                }

                lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson2, errJson);
            }
        }
    };
    /**
     * First of the two unified-notice handlers, with the same steps as noticeCallback except that
     * every force-update or maintenance notice in the list counts, with no date-range check.
     */
    private LineNoticeCallback<UnifiedNotices> showNoticeCallback = new LineNoticeCallback<UnifiedNotices>() {

        @Override
        public void onResult(boolean success, NoticeCallbackResult<UnifiedNotices> result) {

            Log.d(TAG, "showNoticeCallback success:" + success + ", coreCmd:" + coreCmd.getCode());

            try {
                Log.i(TAG, "ShowNotice result:" + result.toString());

                if (result.isSuccess()) {
                    UnifiedNotices unifiedData = result.getData();
                    Log.d(TAG, "ShowNotice callback! [unifiedData]:" + unifiedData.toString());

                    // Filled only when all three parts succeeded; otherwise UNKNOWN later replaces
                    // any notice sum.
                    String strUnfiedData = "";
                    if (unifiedData != null) {

                        Log.i(TAG, "unifiedData.notificationResult:" + unifiedData.notificationResult + ", unifiedData.newCountResult:" + unifiedData.newCountResult + ", unifiedData.appInfoResult:" + unifiedData.appInfoResult);

                        if (unifiedData.notificationResult) {
                            if (unifiedData.newCountResult && unifiedData.appInfoResult) {
                                strUnfiedData = gson.toJson(unifiedData);
                            } else {
                                Log.e(TAG, "unifiedData contains error");
                                Log.e(TAG, "unifiedData.appInfoError:" + ((unifiedData.appInfoError != null) ? unifiedData.appInfoError.toString() : unifiedData.appInfoError));
                                Log.e(TAG, "unifiedData.newCountError:" + ((unifiedData.newCountError != null) ? unifiedData.newCountError.toString() : unifiedData.newCountError));
                            }

                            Log.d(TAG, "[check]strUnfiedData:" + strUnfiedData);

                        } else {
                            Log.e(TAG, "unifiedData.notification contains error");
                            Log.e(TAG, "if newCountResult and appInfoResult are not null, we can not parse the unifiedData to JSONObject without any custom configuration.");
                            Log.e(TAG, "[check]unifiedData.notificationError:" + ((unifiedData.notificationError != null) ? unifiedData.notificationError.toString() : unifiedData.notificationError));
                            Log.e(TAG, "[check]unifiedData.appInfoError:" + ((unifiedData.appInfoError != null) ? unifiedData.appInfoError.toString() : unifiedData.appInfoError));
                            Log.e(TAG, "[check]unifiedData.newCountError:" + ((unifiedData.newCountError != null) ? unifiedData.newCountError.toString() : unifiedData.newCountError));
                        }
                    }

                    Log.d(TAG, "[check]strUnfiedData:" + strUnfiedData);

                    // Same summing rule as in noticeCallback: zero means no force-update or
                    // maintenance notice was seen.
                    int statusResultCountForNotifications = 0;
                    NotificationList notifications = unifiedData.notifications;
                    if (unifiedData.notificationResult) {
                        // No isValidNotificationDate filter here, so a maintenance notice outside
                        // its date range still adds to the sum and sets isMaintenance.
                        for (NotificationData notificationData : notifications.getNotifications()) {
                            if (String.valueOf(NotificationType.forceupdate).equals(String.valueOf(notificationData.getType()))) {
                                statusResultCountForNotifications += LGCoreStatus.STAT_FORCE_UPDATE.getCode();
                            }
                            if (String.valueOf(NotificationType.maintenance).equals(String.valueOf(notificationData.getType()))) {
                                statusResultCountForNotifications += LGCoreStatus.STAT_MAINTENANCE.getCode();

                                isMaintenance = true;
                            }
                        }
                    } else {
                        if (unifiedData.notificationError != null) {
                            Log.e(TAG, "showNotice callback. error(" + unifiedData.notificationError.getType() + "):[" + unifiedData.notificationError.getMessage() + "]" +
                                    unifiedData.notificationError.getLocalizedMessage());
                        } else {
                            Log.e(TAG, "showNotice callback. error(unifiedData.notificationError is null)");
                        }
                    }
                    // The new count is only logged; the listener sees it inside the serialized
                    // unifiedData.
                    BoardNewCount newCount = unifiedData.newCount;
                    if (unifiedData.newCountResult) {
                        Log.d(TAG, "showNotice callback. newCount:" + newCount.getNewCount());
                    } else if (unifiedData.newCountError != null) {
                        Log.e(TAG, "showNotice callback. error(" + unifiedData.newCountError.getType() + "):[" + unifiedData.newCountError.getMessage() + "]" + unifiedData.newCountError.getLocalizedMessage());
                    } else {
                        Log.e(TAG, "showNotice callback. error(unifiedData.newCountError is null)");
                    }
                    // One-element array so the function below can set a flag visible outside it;
                    // the flag is written and logged inside the function.
                    Boolean[] isAppInfoChanged = {false};
                    if (unifiedData.appInfoResult) {

                        // 1. appInfo
                        final AppInfoData appInfo_from_LAN_server = unifiedData.appInfo;

                        // Same login-data update as in noticeCallback: a null record becomes a new
                        // one for the current phase, and the server's version and market links go
                        // into its app info through updateAppInfo.
                        LGCore.withLoginData(new Function<LGLoginData, LGLoginData>() {
                            @Nullable
                            @Override
                            public LGLoginData apply(@Nullable LGLoginData input) {
                                if(null==input) {
                                    input = LGLoginData.create(LGCore.getInstance().getsPhase()); // loginData 생성
                                }
                                AppInfo load_appinfo_from_cache = input.appInfo(); // cache로 부터 appinfo 로딩
                                if(load_appinfo_from_cache == null){
                                    Log.i(TAG, "========[LAN0]========"+"load_appinfo_from_cache is null. Creates new appInfo.");
                                    AppInfo appinfo = new AppInfo(); // cache로 부터 appinfo 로딩이 안되면 생성
                                    appinfo.setAppVersion(LGResourceUtil.getAppVersion());
                                    isAppInfoChanged[0] = !String.valueOf(appInfo_from_LAN_server.marketAppLink).equals(appinfo.getMarketAppLink())
                                            || !String.valueOf(appInfo_from_LAN_server.marketBrowserLink).equals(appinfo.getMarketBrowserLink());
                                    Log.i(TAG, "========[LAN0]========"+"isAppInfoChanged:"+String.valueOf(isAppInfoChanged[0]));
                                    // appInfo_from_LAN_server 변화 저장
                                    appinfo.setAppVersion(String.valueOf(appInfo_from_LAN_server.version));
                                    appinfo.setMarketAppLink(String.valueOf(appInfo_from_LAN_server.marketAppLink));
                                    appinfo.setMarketBrowserLink(String.valueOf(appInfo_from_LAN_server.marketBrowserLink));
                                    return input.updateAppInfo(appinfo); // loginData update
                                }else{
                                    Log.i(TAG, "========[LAN1]========"+"load_appinfo_from_cache is not null.");
                                    // The cached links are compared before being overwritten
                                    // below, so the logged flag reflects the state before this
                                    // answer.
                                    isAppInfoChanged[0] = !String.valueOf(appInfo_from_LAN_server.marketAppLink).equals(load_appinfo_from_cache.getMarketAppLink())
                                            || !String.valueOf(appInfo_from_LAN_server.marketBrowserLink).equals(load_appinfo_from_cache.getMarketBrowserLink());
                                    Log.i(TAG, "========[LAN1]========"+"isAppInfoChanged:"+String.valueOf(isAppInfoChanged[0]));
                                    // appInfo_from_LAN_server 변화 저장
                                    load_appinfo_from_cache.setAppVersion(String.valueOf(appInfo_from_LAN_server.version));
                                    load_appinfo_from_cache.setMarketAppLink(String.valueOf(appInfo_from_LAN_server.marketAppLink));
                                    load_appinfo_from_cache.setMarketBrowserLink(String.valueOf(appInfo_from_LAN_server.marketBrowserLink));
                                    return input.updateAppInfo(load_appinfo_from_cache); // loginData update
                                }
                            }
                        });


                        // 2. serverAddress
                        if (appInfo_from_LAN_server.getExtras() != null) {
                            // Server addresses from extras are compared with login data and saved
                            // when they differ; the returned flag is only logged.
                            Log.i(TAG, "=========[LAN2]=======isServerAddressChanged:" + parseServerAddressCache(appInfo_from_LAN_server.getExtras()));
                            JSONObject extrasPayload = new JSONObject();
                            Iterator<String> itr = appInfo_from_LAN_server.getExtras().keySet().iterator();
                            while (itr.hasNext()) {
                                String key = itr.next();
                                extrasPayload.put(key, appInfo_from_LAN_server.getExtras().get(key));
                            }

                        }


                    } else if (unifiedData.appInfoError != null) {
                        Log.e(TAG, "showNotice callback. error(" + unifiedData.appInfoError.getType() + "):[" + unifiedData.appInfoError.getMessage() + "]" + unifiedData.appInfoError.getLocalizedMessage());
                    } else {
                        Log.e(TAG, "showNotice callback. error(unifiedData.appInfoError is null)");
                    }

                    // An empty strUnfiedData turns the status into UNKNOWN regardless of the
                    // notices counted above.
                    JSONObject unifiedDataJson;
                    if (TextUtils.isEmpty(strUnfiedData)) {

                        Log.e(TAG, "strUnifiedData is null.");
                        unifiedDataJson = new JSONObject();
                        statusResultCountForNotifications = LGCoreStatus.UNKNOWN.getCode();
                    } else {
                        unifiedDataJson = new JSONObject(strUnfiedData);
                    }

                    // 결과에 따라 처리해준다.(force_update, maintenance 등)
                    if (statusResultCountForNotifications == 0) // not error
                    {
                        // Same branch order as noticeCallback: zero, exactly force update, at
                        // least maintenance, exactly UNKNOWN; any other sum produces no listener
                        // call.
                        lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_SUCCESS, lanCmd, new JSONObject(), unifiedDataJson);
                    } else if (statusResultCountForNotifications == LGCoreStatus.STAT_FORCE_UPDATE.getCode()) {
                        // Clears the library's stored app info before the force-update result is
                        // reported.
                        resetAppInfo();

                        LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_FORCE_UPDATE.getCode());
                        JSONObject errJson = null;
                        try {
                            errJson = new JSONObject(gson.toJson(err));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FORCE_UPDATE, lanCmd, errJson, unifiedDataJson);
                    } else if (statusResultCountForNotifications >= LGCoreStatus.STAT_MAINTENANCE.getCode()) {
                        // Clears the library's stored app info before the maintenance result is
                        // reported.
                        resetAppInfo();

                        LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_MAINTENANCE.getCode());
                        JSONObject errJson = null;
                        try {
                            errJson = new JSONObject(gson.toJson(err));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_MAINTENANCE, lanCmd, errJson, unifiedDataJson);
                    } else if (statusResultCountForNotifications == LGCoreStatus.UNKNOWN.getCode()) {

                        // Later errors overwrite the same two keys, so the payload ends up holding
                        // the last non-null error among notification, new count and app info.
                        JSONObject errJson = new JSONObject();
                        LGCoreStatus failMessage = LGCoreStatus.STAT_FAILURE;
                        if (unifiedData.notificationError != null) {
                            Log.e(TAG, "unifiedData.notificationError:" + unifiedData.notificationError.toString());

                            errJson.put(LANErrorType.errorType.getCode(), unifiedData.notificationError.getType());
                            errJson.put(LANErrorType.errorMessage.getCode(), unifiedData.notificationError.getMessage());

                            // Only a notification error selects STAT_UNSUPPORTED_LAN_APP_ID;
                            // new-count and app-info errors alone leave STAT_FAILURE.
                            failMessage = LGCoreStatus.STAT_UNSUPPORTED_LAN_APP_ID;
                        }
                        if (unifiedData.newCountError != null) {
                            Log.e(TAG, "showNotice callback. newCountError(" + unifiedData.newCountError.getType() + "):[" + unifiedData.newCountError.getMessage() + "]" + unifiedData.newCountError.getLocalizedMessage());
                            errJson.put(LANErrorType.errorType.getCode(), unifiedData.newCountError.getType());
                            errJson.put(LANErrorType.errorMessage.getCode(), unifiedData.newCountError.getMessage());
                        }
                        if (unifiedData.appInfoError != null) {
                            Log.e(TAG, "showNotice callback. appInfoError(" + unifiedData.appInfoError.getType() + "):[" + unifiedData.appInfoError.getMessage() + "]" + unifiedData.appInfoError.getLocalizedMessage());
                            errJson.put(LANErrorType.errorType.getCode(), unifiedData.appInfoError.getType());
                            errJson.put(LANErrorType.errorMessage.getCode(), unifiedData.appInfoError.getMessage());
                        }

                        // Connectivity at callback time chooses between the received-fail pair and
                        // the network-error pair.
                        LGErrorResponse err = LGNetworkUtil.isNetworkConnected() ?
                                LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_RECEIVED_FAIL.getCode()) :
                                LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN_NETWORK_ERROR.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_NETWORK_ERROR.getCode());

                        JSONObject errJson2 = null;
                        try {
                            errJson2 = new JSONObject(gson.toJson(err));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        lgLanListener.onResultFromLan(coreCmd, failMessage, lanCmd, errJson2, errJson);
                    }
                } else {

                    JSONObject errJson = new JSONObject();
                    errJson.put(LANErrorType.errorType.getCode(), result.getError().getType());
                    errJson.put(LANErrorType.errorMessage.getCode(), result.getError().getMessage());
                    Log.e(TAG, ">>>>result.getError:" + result.getError().toString());
                    Log.e(TAG, ">>>>result.getError(localizedMsg):" + result.getError().getLocalizedMessage());
                    Log.e(TAG, ">>>>result.getError(Msg):" + result.getError().getMessage());
                    Log.e(TAG, ">>>>result.getError(type):" + result.getError().getType());

                    LGErrorResponse err;
                    // A NETWORK_ERROR type in any letter case, or a lost connection, gives the
                    // network-error pair; anything else is a received failure.
                    if ("NETWORK_ERROR".equalsIgnoreCase(result.getError().getType().toString()) ||
                            !LGNetworkUtil.isNetworkConnected()) { // network_error
                        Log.e(TAG, "network_error");
                        err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN_NETWORK_ERROR.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_NETWORK_ERROR.getCode());
                    } else { // abnormal_error
                        Log.e(TAG, "abnormal_error");
                        err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_RECEIVED_FAIL.getCode());
                    }
                    JSONObject errJson2 = null;
                    try {
                        errJson2 = new JSONObject(gson.toJson(err));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson2, errJson);
                }
            } catch (Exception e) {
                // Internal-error path for any exception in the handling above, including one
                // raised by the listener, which can then be called again with STAT_FAILURE.
                Log.e(TAG, "ShowNotice data toJson Fail", e);
                JSONObject errJson = new JSONObject();
                LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
                JSONObject errJson2 = null;
                try {
                    errJson2 = new JSONObject(gson.toJson(err));
                } catch (JSONException je) {
                    je.printStackTrace();
                }

                lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson2, errJson);
            }
        }
    };
    /**
     * Reports one board's new-article count. Success sends the count as text under the newCount
     * key; a library error sends a received-fail response with the error's type and message as the
     * payload.
     */
    private LineNoticeCallback<BoardNewCount> boardNewCountCallback = new LineNoticeCallback<BoardNewCount>() {

        @Override
        public void onResult(boolean success, NoticeCallbackResult<BoardNewCount> result) {

            if (success) {
                BoardNewCount boardNewCount = result.getData();

                try {
                    JSONObject boardData = new JSONObject();
                    // String.valueOf keeps the count as text, so the listener reads a string
                    // rather than a number.
                    boardData.put(LANNoticeFieldNames.newCount.getCode(), String.valueOf(boardNewCount.getNewCount()));

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_SUCCESS, lanCmd, new JSONObject(), boardData);
                } catch (Exception e) {
                    Log.e(TAG, "board newcount get fail", e);
                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson, new JSONObject());
                }
            } else {
                NoticeException e = result.getError();
                try {
                    JSONObject errJson = new JSONObject();
                    // String.valueOf turns a null type or message into the text "null"; without it
                    // org.json's put would drop the key instead.
                    errJson.put(LANErrorType.errorType.getCode(), String.valueOf(e.getType()));
                    errJson.put(LANErrorType.errorMessage.getCode(), String.valueOf(e.getMessage()));
                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_RECEIVED_FAIL.getCode());
                    JSONObject errJson2 = null;
                    try {
                        errJson2 = new JSONObject(gson.toJson(err));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson2, errJson);
                } catch (Exception ex) {
                    // Reached only if building the error JSON throws, or if the listener throws;
                    // the listener then gets an internal error and an empty payload.
                    Log.e(TAG, "board newcount get fail (error message created)", ex);
                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson, new JSONObject());
                }
            }
        }
    };
    /**
     * Reports one page of a board: the next sequence, the count and a document array with one
     * object per DocumentContent, in list order.
     */
    private LineNoticeCallback<DocumentList> boardListCallback = new LineNoticeCallback<DocumentList>() {

        @Override
        public void onResult(boolean success, NoticeCallbackResult<DocumentList> result) {

            // Created before the try so the catch can still pass on whatever fields were filled in
            // before a failure.
            JSONObject boardData = new JSONObject();
            try {
                if (success) {
                    DocumentList documentList = result.getData();

                    long nextSeq = documentList.getNextSeq();
                    int count = documentList.getCount();
                    List<DocumentContent> documents = documentList.getDocuments();

                    // The next sequence is stored under the key that the newCount constant
                    // supplies, and the count under count.
                    boardData.put(LANBoardFieldNames.newCount.getCode(), nextSeq);
                    boardData.put(LANBoardFieldNames.count.getCode(), count);

                    JSONArray contentArray = new JSONArray();
                    // An empty document list gives an empty array under the document key rather
                    // than a missing key.
                    for (DocumentContent document : documents) {
                        JSONObject indivData = new JSONObject();
                        indivData.put(LANBoardFieldNames.id.getCode(), document.getId());
                        indivData.put(LANBoardFieldNames.revision.getCode(), document.getRevision());
                        indivData.put(LANBoardFieldNames.registered.getCode(), document.getRegistered());
                        indivData.put(LANBoardFieldNames.updated.getCode(), document.getUpdated());
                        indivData.put(LANBoardFieldNames.newBadge.getCode(), document.isNewBadge());
                        indivData.put(LANBoardFieldNames.title.getCode(), document.getTitle());
                        indivData.put(LANBoardFieldNames.body.getCode(), document.getBody());

                        contentArray.put(indivData);
                    }
                    boardData.put(LANBoardFieldNames.document.getCode(), contentArray);

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_SUCCESS, lanCmd, new JSONObject(), boardData);
                } else {
                    // On failure the same object carries the error type and message in place of
                    // board fields; these values are not wrapped in String.valueOf, so a null
                    // message leaves its key out.
                    boardData.put(LANErrorType.errorType.getCode(), result.getError().getType());
                    boardData.put(LANErrorType.errorMessage.getCode(), result.getError().getMessage());

                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_RECEIVED_FAIL.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson, boardData);
                }
                // Logged after the listener call, so this runs only if the listener returns
                // normally.
                Log.d(TAG, "boardData:" + boardData.toString());
            } catch (Exception e) {
                // An exception from the listener itself also lands here, so the listener can hear
                // STAT_FAILURE after it already heard the earlier status.
                Log.e(TAG, "board data get fail (error message created)", e);
                LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
                JSONObject errJson = null;
                try {
                    errJson = new JSONObject(gson.toJson(err));
                } catch (JSONException je) {
                    je.printStackTrace();
                }

                lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson, boardData);
            }
        }
    };
    /**
     * Reports one board document as a flat object with literal key names, or the error's type and
     * message under the literal keys type and message.
     */
    private LineNoticeCallback<DocumentContent> boardContentCallback = new LineNoticeCallback<DocumentContent>() {

        @Override
        public void onResult(boolean success, NoticeCallbackResult<DocumentContent> result) {

            // Shared by the success and error paths so the catch blocks can pass on the partly
            // filled object.
            JSONObject boardContentResultData = new JSONObject();
            if (success) {
                DocumentContent document = result.getData();
                try {
                    // Keys are literal strings here rather than LANBoardFieldNames codes as in the
                    // board-list callback.
                    boardContentResultData.put("id", document.getId());
                    boardContentResultData.put("revision", document.getRevision());
                    boardContentResultData.put("registered", document.getRegistered());
                    boardContentResultData.put("updated", document.getUpdated());
                    boardContentResultData.put("newBadge", document.isNewBadge());
                    boardContentResultData.put("title", document.getTitle());
                    boardContentResultData.put("body", document.getBody());

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_SUCCESS, lanCmd, new JSONObject(), boardContentResultData);
                } catch (Exception e) {
                    Log.e(TAG, "boardContentCallback", e);
                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson, boardContentResultData);
                }
            } else {
                // A failed answer is expected to carry its error; reading it inside the try sends
                // any exception to the internal-error path below.
                NoticeException exception = result.getError();
                try {
                    boardContentResultData.put("type", exception.getType());
                    boardContentResultData.put("message", exception.getMessage());
                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_RECEIVED_FAIL.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson, boardContentResultData);
                } catch (Exception e) {
                    // Internal-error path for the failure branch; the listener receives whatever
                    // was put into boardContentResultData before the exception.
                    Log.e(TAG, "boardContentCallback", e);
                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson, boardContentResultData);
                }
            }
        }
    };
    /**
     * Handles a stand-alone app-info answer. It builds the reply JSON, saves the server's version
     * and market links into login data, saves server addresses from extras, and reports
     * STAT_REFRESH_APP_INFO when either the links or the addresses changed, otherwise
     * STAT_SUCCESS.
     */
    private LineNoticeCallback<AppInfoData> appInfoDataCallback = new LineNoticeCallback<AppInfoData>() {

        @Override
        public void onResult(boolean success, NoticeCallbackResult<AppInfoData> result) {

            // Declared outside the try so every failure path can still hand the listener what was
            // filled in so far.
            JSONObject sAppInfoJson = new JSONObject();
            if (success) {
                AppInfoData appInfoData = result.getData();

                Log.d(TAG, "appInfoDataCallback.");

                Log.d(TAG, "strAppInfoData:" + gson.toJson(appInfoData));

                try {
                    // Version, version code and both links pass through String.valueOf, so nulls
                    // become "null"; marketShortUrl is put as is, so a null leaves that key out.
                    sAppInfoJson.put(LANNoticeFieldNames.version.getCode(), String.valueOf(appInfoData.version));
                    sAppInfoJson.put(LANNoticeFieldNames.versionCode.getCode(), String.valueOf(appInfoData.versionCode));
                    sAppInfoJson.put(LANNoticeFieldNames.marketAppLink.getCode(), String.valueOf(appInfoData.marketAppLink));
                    sAppInfoJson.put(LANNoticeFieldNames.marketBrowserLink.getCode(), String.valueOf(appInfoData.marketBrowserLink));
                    sAppInfoJson.put(LANNoticeFieldNames.marketShortUrl.getCode(), appInfoData.marketShortUrl);

                    // Missing login data or app info (a fresh install) starts from a new record,
                    // as the notice callback does.
                    LGLoginData loginData = LGCore.loadLoginData();
                    if (loginData == null) {
                        loginData = LGLoginData.create(LGCore.getInstance().getsPhase());
                    }
                    // A record without app info gets a new AppInfo seeded with the local app
                    // version, which the server's version then overwrites.
                    AppInfo appinfo = loginData.appInfo();
                    if (appinfo == null) {
                        appinfo = new AppInfo();
                        appinfo.setAppVersion(LGResourceUtil.getAppVersion());
                    }

                    // 3. appInfoJson(cache) 업데이트
                    boolean isAppInfoChanged =
                            !String.valueOf(appInfoData.marketAppLink).equals(appinfo.getMarketAppLink())
                                    || !String.valueOf(appInfoData.marketBrowserLink).equals(appinfo.getMarketBrowserLink());
                    // save	appInfoData
                    appinfo.setAppVersion(String.valueOf(appInfoData.version));
                    // The change check above uses the cached links before these setters overwrite
                    // them; reordering would always report no change. Example: cached
                    // marketAppLink "x" and server "y" give true, which leads to the refresh
                    // status.
                    appinfo.setMarketAppLink(String.valueOf(appInfoData.marketAppLink));
                    appinfo.setMarketBrowserLink(String.valueOf(appInfoData.marketBrowserLink));
                    loginData = loginData.updateAppInfo(appinfo);
                    // Unlike the notice handlers, this path loads and saves login data directly
                    // instead of going through withLoginData.
                    LGCore.saveLoginData(loginData);

                    boolean isServerAddressChanged = false;
                    if (appInfoData.getExtras() != null) {
                        // Addresses are compared and saved before the extras are copied; the copy
                        // goes into sAppInfoJson as a JSON string under extras, not as a nested
                        // object.
                        isServerAddressChanged = parseServerAddressCache(appInfoData.getExtras());

                        JSONObject extrasPayload = new JSONObject();
                        Iterator<String> itr = appInfoData.getExtras().keySet().iterator();
                        while (itr.hasNext()) {
                            String key = itr.next();
                            extrasPayload.put(key, appInfoData.getExtras().get(key));
                        }
                        sAppInfoJson.put("extras", extrasPayload.toString());
                    }

                    // Either change alone is enough. The refresh result carries the
                    // refresh-app-info error response, while success carries an empty error
                    // object; both carry sAppInfoJson as the payload.
                    boolean isSendRestartMsg = isAppInfoChanged || isServerAddressChanged;
                    if (isSendRestartMsg) {
                        Log.d(TAG, "Send restart msg!");
                        LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_REFRESH_APP_INFO.getCode());
                        JSONObject errJson = null;
                        try {
                            errJson = new JSONObject(gson.toJson(err));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_REFRESH_APP_INFO, lanCmd, errJson, sAppInfoJson);

                    } else {
                        lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_SUCCESS, lanCmd, new JSONObject(), sAppInfoJson);
                    }

                } catch (Exception e) {
                    // Any failure above, including one from saving login data or from the
                    // listener, is reported as an internal error with whatever sAppInfoJson held
                    // at that point.
                    Log.e(TAG, "appinfo get fail", e);
                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson, sAppInfoJson);
                }
            } else {
                NoticeException e = result.getError();
                try {
                    // String.valueOf keeps both keys present even when the error's type or message
                    // is null.
                    sAppInfoJson.put(LANErrorType.errorType.getCode(), String.valueOf(e.getType()));
                    sAppInfoJson.put(LANErrorType.errorMessage.getCode(), String.valueOf(e.getMessage()));
                    Log.e(TAG, "appinfo get fail. sAppInfoJson:" + sAppInfoJson.toString());

                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_RECEIVED_FAIL.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson, sAppInfoJson);
                } catch (Exception ex) {
                    // Reached only if building the error reply or calling the listener throws; the
                    // listener then gets an internal error.
                    Log.e(TAG, "appinfo get fail (error message created)", ex);
                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, lanCmd, errJson, sAppInfoJson);
                }
            }
        }
    };
    /**
     * Receives events while notices are on screen. Banner and app-link events are only logged;
     * finishing and moving to the back are the only events that reach lgLanListener.
     */
    private AbstractLineNoticeListener abstractLineNoticeListener = new AbstractLineNoticeListener() {

        @Override
        public void onShowBanner(NotificationData notificationData) {
            Log.i(TAG, "[onShowBanner] :" + notificationData);
            Log.i(TAG, "[onShowBanner] end");
        }

        @Override
        public void onReceiveAppLink(String param) {
            Log.i(TAG, "[onReceiveAppLink] :" + param);
            Log.i(TAG, "[onReceiveAppLink] end");
        }

        @Override
        public void onFinishShowNotifications() {
            // isMaintenance is checked before isWhiteListUser in each branch below, so
            // LanConfigure is asked about the white list only after a maintenance notice was
            // counted.
            Log.i(TAG, "[onFinishShowNotifications] coreCmd:" + coreCmd + ", lanCmd:" + lanCmd + ", isMaintenance:" + isMaintenance);
            // For CMD_LAN, a maintenance notice seen by a white-list user gives
            // STAT_WHITE_LIST_USER with the white-list error response; every other case gives
            // STAT_FINISH_SHOW_NOTIFICATIONS with empty objects.
            if (coreCmd == LGCoreCommand.CMD_LAN) {
                if(isMaintenance && isWhiteListUser()) {

                    Log.i(TAG, "[onFinishShowNotifications] LGCoreCommand.CMD_LAN >>>> only for maintenance");

                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN_WHITELIST.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_WHITELIST.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    lgLanListener.onResultFromLan(
                            coreCmd,
                            LGCoreStatus.STAT_WHITE_LIST_USER,
                            lanCmd, errJson, new JSONObject());
                } else {
                    lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FINISH_SHOW_NOTIFICATIONS, lanCmd, new JSONObject(), new JSONObject());
                }
            } else if (
                    (
                    coreCmd == LGCoreCommand.CMD_LOGIN ||
                    coreCmd == LGCoreCommand.CMD_LEAD_LINE_LOGIN ||
                    coreCmd == LGCoreCommand.CMD_BILLING ||
                    coreCmd == LGCoreCommand.CMD_INTERNAL_CHECK

                    ) && (
                            (lanCmd == LGLanCommand.LGShowNoticeWithOption || lanCmd == LGLanCommand.LGGetNoticeWithOption)
                        )
            ) {
                // For login, lead-line login, billing and internal-check commands run with an
                // option-based show or get request, only the white-list case reaches the listener;
                // otherwise this just logs. Any other command and notice pairing produces no
                // listener call.
                if(isMaintenance && isWhiteListUser()){
                    Log.i(TAG, "[onFinishShowNotifications] coreCmd:("+coreCmd+")>>>> only for maintenance");

                    LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN_WHITELIST.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_LAN_WHITELIST.getCode());
                    JSONObject errJson = null;
                    try {
                        errJson = new JSONObject(gson.toJson(err));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    lgLanListener.onResultFromLan(
                            coreCmd,
                            LGCoreStatus.STAT_WHITE_LIST_USER,
                            lanCmd, errJson, new JSONObject());
                } else {
                    Log.i(TAG, "[onFinishShowNotifications] finish!!! coreCmd:("+coreCmd+") isMaintenance:"+isMaintenance);
                }
            }
        }

        @Override
        public void onMoveTaskToBack() {
            Log.i(TAG, "[onMoveTaskToBack] coreCmd:" + coreCmd + ", lanCmd:" + lanCmd + ", isMaintenance:" + isMaintenance);
            // Passed straight to the listener with the current context and empty objects, whatever
            // isMaintenance holds.
            lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_MOVE_TASK_TO_BACK, lanCmd, new JSONObject(), new JSONObject());
        }
    };

    /**
     * Clears isMaintenance and records the context before asking LanConfigure to show notices, so
     * the answer and the finish event are tagged with this request. isStartup is passed through
     * unchanged.
     */
    public void showNotice(LGCoreCommand coreCM, boolean isStartup) {

        isMaintenance = false;

        coreCmd = coreCM;
        lanCmd = LGLanCommand.LGShowNotice;

        lanConfigure.showLAN(isStartup);

    }

    /**
     * Expects JSON text such as {"options":"0,5"}, whose options value lists notification type
     * numbers separated by commas. An empty value falls back to a plain show request; otherwise
     * each number is converted and added to a NoticeOption.
     */
    public void showNoticeUseOption(LGCoreCommand coreCM, String options, boolean isStartup) {

        Log.d(TAG, "showNoticeUseOption. command:" + coreCM.getCode() + ", request:" + options + ", requestToServer:" + isStartup);

        coreCmd = coreCM;

        isMaintenance = false;

        try {
            JSONObject request = new JSONObject(options);

            // getString throws when options is missing, and the catch reports that as an internal
            // failure.
            String opt = request.getString("options");
            if (TextUtils.isEmpty(opt))
            {
                lanCmd = LGLanCommand.LGShowNotice;
                lanConfigure.showLAN(isStartup);
            }
            else
            {
                NoticeOption noticeOption = new NoticeOption();
                // indexOf above zero means a comma after the first character. Example: "0,5" adds
                // forceupdate then banner; "3" adds system alone; ",1" has its comma at index 0,
                // so it is parsed whole, Integer.parseInt throws, and the catch runs.
                if(opt.indexOf(",") > 0)
                {
                    String[] opts = opt.split(",");
                    for(int i=0; i<opts.length; i++)
                        noticeOption.addShowingType(convertStringToNotificationType(opts[i]));
                }
                else
                    noticeOption.addShowingType(convertStringToNotificationType(opt));

                lanCmd = LGLanCommand.LGShowNoticeWithOption;
                lanConfigure.showLANUseOption(isStartup, noticeOption);
            }
        } catch(Exception e) {

            LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
            JSONObject errJson = null;
            try {
                errJson = new JSONObject(gson.toJson(err));
            } catch (JSONException je) {
                je.printStackTrace();
            }
            // The notice command is named here because lanCmd is only updated after parsing
            // succeeds; coreCmd was already set above.
            lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, LGLanCommand.LGShowNoticeWithOption, errJson, new JSONObject());

            Log.e(TAG, "showNoticeUseOption", e);
        }

        Log.d(TAG, "showNoticeUseOption - End");
    }

    /**
     * Maps 0 to 5 onto forceupdate, maintenance, update, system, page and banner; any other
     * integer gives undefined. Text that is not an integer, including one with spaces such as "
     * 1", makes Integer.parseInt throw to the caller.
     */
    private NotificationType convertStringToNotificationType(String opt)
    {
        NotificationType type = NotificationType.undefined;

        switch (Integer.parseInt(opt))
        {
            case 0:
                type = NotificationType.forceupdate;
                break;
            case 1:
                type = NotificationType.maintenance;
                break;
            case 2:
                type = NotificationType.update;
                break;
            case 3:
                type = NotificationType.system;
                break;
            case 4:
                type = NotificationType.page;
                break;
            case 5:
                type = NotificationType.banner;
                break;
            default:
                type = NotificationType.undefined;
                break;
        }

        return type;
    }

    /**
     * Clears isMaintenance and records the context before the get request, so the answer is tagged
     * with LGGetNotice.
     */
    public void getNotice(LGCoreCommand coreCM, boolean isStartup) {

        isMaintenance = false;

        coreCmd = coreCM;
        lanCmd = LGLanCommand.LGGetNotice;

        lanConfigure.getLAN(isStartup);

    }

    /**
     * Same options parsing and failure handling as showNoticeUseOption, but an empty value falls
     * back to getLAN and a non-empty one uses getLANUseOption tagged LGGetNoticeWithOption.
     */
    public void getNoticeUseOption(LGCoreCommand coreCM, String options, boolean isStartup) {

        Log.d(TAG, "getNoticeUseOption. command:" + coreCM.getCode() + ", request:" + options + ", requestToServer:" + isStartup);

        coreCmd = coreCM;

        isMaintenance = false;

        try {
            JSONObject request = new JSONObject(options);

            String opt = request.getString("options");
            if (TextUtils.isEmpty(opt))
            {
                lanCmd = LGLanCommand.LGGetNotice;
                lanConfigure.getLAN(isStartup);
            }
            else
            {
                NoticeOption noticeOption = new NoticeOption();
                // Example: "1,2" adds maintenance then update; "4" adds page alone.
                if(opt.indexOf(",") > 0)
                {
                    String[] opts = opt.split(",");
                    for(int i=0; i<opts.length; i++)
                        noticeOption.addShowingType(convertStringToNotificationType(opts[i]));
                }
                else
                    noticeOption.addShowingType(convertStringToNotificationType(opt));

                lanCmd = LGLanCommand.LGGetNoticeWithOption;
                lanConfigure.getLANUseOption(isStartup, noticeOption);
            }
        } catch(Exception e) {

            LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
            JSONObject errJson = null;
            try {
                errJson = new JSONObject(gson.toJson(err));
            } catch (JSONException je) {
                je.printStackTrace();
            }
            lgLanListener.onResultFromLan(coreCmd, LGCoreStatus.STAT_FAILURE, LGLanCommand.LGGetNoticeWithOption, errJson, new JSONObject());

            Log.e(TAG, "getNoticeUseOption", e);
        }

        Log.d(TAG, "getNoticeUseOption - end");

    }

    /**
     * Reports success right after asking LanConfigure to open the board, without waiting for a
     * board callback. It reports under CMD_LAN and LGShowBoard and leaves coreCmd and lanCmd as
     * they were.
     */
    public void showBoard(LGLanBoardModel request) {
        Log.d(TAG, "showBoard. request:"+request.toString());

        lanConfigure.showBoardLAN(request.category());
        lgLanListener.onResultFromLan(LGCoreCommand.CMD_LAN, LGCoreStatus.STAT_SUCCESS, LGLanCommand.LGShowBoard, new JSONObject(), new JSONObject());

        Log.d(TAG, "showBoard - End");
    }

    /**
     * Opens the board for a category and term id, with the request's title when one is given.
     * Success is reported right away under fixed commands, and coreCmd and lanCmd are left
     * untouched.
     */
    public void showBoardWithTermId(LGLanBoardModel request) {
        Log.d(TAG, "showBoardWithTermId. request:"+request.toString());

        // title이 없는 경우 디폴트 타이틀로 오픈.
        if(!TextUtils.isEmpty(request.title()))
        {
            lanConfigure.showBoardLANWithTitle(request.category(), request.termId(), request.title());
        } else {
            lanConfigure.showBoardLAN(request.category(), request.termId());
        }

        lgLanListener.onResultFromLan(LGCoreCommand.CMD_LAN, LGCoreStatus.STAT_SUCCESS, LGLanCommand.LGShowBoardWithTermId, new JSONObject(), new JSONObject());

        Log.d(TAG, "showBoardWithTermId - End");

    }

    /**
     * Expects JSON text with string fields category and nextSeq; nextSeq must parse as a long, so
     * "20" works while "abc" or a missing field reaches the catch. The answer arrives in
     * boardListCallback.
     */
    public void getBoardList(String request) {

        Log.d(TAG, "getBoardList. request:"+request);

        try {
            JSONObject paramsObj = new JSONObject(request);
            String category = paramsObj.getString("category");
            String nSeq = paramsObj.getString("nextSeq");

            // The context is set only after both fields were read, so a bad request leaves coreCmd
            // and lanCmd as they were.
            coreCmd = LGCoreCommand.CMD_LAN;
            lanCmd = LGLanCommand.LGGetBoardList;
            lanConfigure.getBoardList(category, Long.parseLong(nSeq));
        } catch (Exception e) {

            LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
            JSONObject errJson = null;
            try {
                errJson = new JSONObject(gson.toJson(err));
            } catch (JSONException je) {
                je.printStackTrace();
            }
            // The failure names its commands explicitly because lanCmd may still belong to an
            // earlier request.
            lgLanListener.onResultFromLan(LGCoreCommand.CMD_LAN, LGCoreStatus.STAT_FAILURE, LGLanCommand.LGGetBoardList, errJson, new JSONObject());
            Log.e(TAG, "getBoardList", e);
        }

        Log.d(TAG, "getBoardList - end");
    }

    /**
     * Expects JSON text with category and documentId; either one missing reaches the catch. The
     * answer arrives in boardContentCallback.
     */
    public void getBoardContent(String request) {

        Log.d(TAG, "getBoardContent. request:"+request);

        try {
            JSONObject paramsObj = new JSONObject(request);
            String category = paramsObj.getString("category");
            String documentId = paramsObj.getString("documentId");
            coreCmd = LGCoreCommand.CMD_LAN;
            lanCmd = LGLanCommand.LGGetBoardContent;
            lanConfigure.getBoardContent(category, documentId);

        } catch (Exception e) {

            LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
            JSONObject errJson = null;
            try {
                errJson = new JSONObject(gson.toJson(err));
            } catch (JSONException je) {
                je.printStackTrace();
            }
            lgLanListener.onResultFromLan(LGCoreCommand.CMD_LAN, LGCoreStatus.STAT_FAILURE, LGLanCommand.LGGetBoardContent, errJson, new JSONObject());
            Log.e(TAG, "getBoardContent", e);
        }

        Log.d(TAG, "getBoardContent - end");
    }

    /**
     * Expects JSON text with category; a missing field reaches the catch. The answer arrives in
     * boardNewCountCallback.
     */
    public void getBoardNewArticleCount(String request) {

        Log.d(TAG, "getBoardContent. request:"+request);

        try {
            JSONObject paramsObj = new JSONObject(request);
            String category = paramsObj.getString("category");

            coreCmd = LGCoreCommand.CMD_LAN;
            lanCmd = LGLanCommand.LGGetBoardNewArticleCount;
            lanConfigure.getBoardNewArticleCount(category);

        } catch (Exception e) {

            LGErrorResponse err = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_LAN.getCode(), LGCoreErrorMsg.LGCORE_ERROR_MSG_INTERNAL.getCode());
            JSONObject errJson = null;
            try {
                errJson = new JSONObject(gson.toJson(err));
            } catch (JSONException je) {
                je.printStackTrace();
            }
            lgLanListener.onResultFromLan(LGCoreCommand.CMD_LAN, LGCoreStatus.STAT_FAILURE, LGLanCommand.LGGetBoardNewArticleCount, errJson, new JSONObject());
            Log.e(TAG, "getBoardNewArticleCount", e);
        }

        Log.d(TAG, "getBoardNewArticleCount - end");
    }

    /**
     * Records the context, then asks LanConfigure for app info; the answer arrives in
     * appInfoDataCallback. The argument is passed as the text "60".
     */
    public void getAppInfoData() {
        Log.d(TAG, "is called.");

        coreCmd = LGCoreCommand.CMD_LAN;
        lanCmd = LGLanCommand.LGGetAppInfo;
        lanConfigure.getAppInfo(String.valueOf(60L));

        Log.d(TAG, "is ended.");
    }

    /**
     * Asks LanConfigure to delete its stored data, then reports success at once under CMD_LAN and
     * LGDeleteLANInfo.
     */
    public void deleteLANInfo() {
        Log.d(TAG, "is called.");

        lanConfigure.deleteLANInfo();
        lgLanListener.onResultFromLan(LGCoreCommand.CMD_LAN, LGCoreStatus.STAT_SUCCESS, LGLanCommand.LGDeleteLANInfo, new JSONObject(), new JSONObject());

        Log.d(TAG, "is ended.");
    }

    /**
     * Same deletion as deleteLANInfo but with no listener call.
     */
    public void deleteLANInfoForNotResponseService() {
        Log.d(TAG, "is called.");

        lanConfigure.deleteLANInfo();

        Log.d(TAG, "is called.");
    }

    /**
     * A null or empty id returns early and leaves LanConfigure untouched.
     */
    public void setLanUserID(String mid) {
        Log.d(TAG, "is called. mid:"+mid);

        if(TextUtils.isEmpty(mid)) {
            Log.d(TAG, "skip setting userId.");

            return;
        }
        lanConfigure.setLanUserId(mid);

        Log.d(TAG, "is ended.");
    }

    /**
     * Tells LanConfigure to treat its next requests as startup ones; it passes no other value.
     */
    public void setNoticeStartup() {
        Log.d(TAG, "is called.");

        lanConfigure.setStartup(true);

        Log.d(TAG, "is ended.");
    }

    /**
     * A null or empty code is replaced by LGCoreConstants.defaultLanguageCode before it is handed
     * to LanConfigure.
     */
    public void setLANLanguageCode(String languageCode) {
        Log.d(TAG, "is called. languageCode:"+languageCode);

        if(TextUtils.isEmpty(languageCode)){

            Log.d(TAG, "use default languageCode:"+ LGCoreConstants.defaultLanguageCode);
            lanConfigure.setLANLangaugeCode(LGCoreConstants.defaultLanguageCode);
        }else {

            lanConfigure.setLANLangaugeCode(languageCode);
            Log.d(TAG, "is ended.");
        }
    }

    /**
     * Passes the notice id and the mapped read result to LanConfigure. Any exception, such as one
     * from a missing value in the request, is printed and logged, and no listener is told.
     */
    public void setNoticeReadConfirm(LGLanReadConfirmModel requst) {

        Log.d(TAG, "input request:"+requst.toString());

        try {
            Long id = requst.id();
            NotificationReadResult readResult = convertToReadResult(requst.readConfirmType());

            lanConfigure.setNoticeReadConfirm(id, readResult);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "invalid input parameter.");
        }
    }


    /**
     * Maps 0 to OK, 1 to LATER and 2 to DONT_SHOW_AGAIN; any other number falls back to OK.
     */
    private NotificationReadResult convertToReadResult(int result) {
        NotificationReadResult rst = NotificationReadResult.OK;

        switch (result) {

            case 0:
                rst = NotificationReadResult.OK;
                break;
            case 1:
                rst = NotificationReadResult.LATER;
                break;
            case 2:
                rst = NotificationReadResult.DONT_SHOW_AGAIN;
                break;
            default:
                rst = NotificationReadResult.OK;
        }

        return rst;
    }

    /**
     * Clears the app info held by LanConfigure; called before force-update and maintenance results
     * are reported.
     */
    private void resetAppInfo() {
        Log.d(TAG, "is called.");
        lanConfigure.clearAppInfoData();

        Log.d(TAG, "is end.");
    }

    /**
     * Asks LanConfigure whether the current user is on the white list, logging the answer.
     */
    private boolean isWhiteListUser() {
        Log.d(TAG, "is called.");

        boolean isWhiteListUser = lanConfigure.isWhiteListUser();

        Log.d(TAG, "is end. isWhiteListUser:"+isWhiteListUser);

        return isWhiteListUser;
    }

    /**
     * Starts from the default addresses for phase and overwrites each field whose extras key holds
     * non-empty text, then compares the result with the addresses stored in login data. Stored
     * data is replaced only when they differ, and only then does the method return true. Fields
     * absent from extras are compared at their phase defaults.
     */
    private boolean parseServerAddressCache(Map<String, String> extras) {

        final ServerAddress serverAddress = new ServerAddress(phase);

        serverAddress.GAMESERVER_ADDRESS = overwriteIfNotEmpty(extras, "gameServerIP", serverAddress.GAMESERVER_ADDRESS);
        serverAddress.GUESTAUTHSERVER_ADDRESS = overwriteIfNotEmpty(extras, "guestAuthServerIP", serverAddress.GUESTAUTHSERVER_ADDRESS);
        serverAddress.BILLINGWSERVER_ADDRESS = overwriteIfNotEmpty(extras, "billingGWServerIP", serverAddress.BILLINGWSERVER_ADDRESS);
        serverAddress.SCCSERVER_ADDRESS = overwriteIfNotEmpty(extras, "sccServerIP", serverAddress.SCCSERVER_ADDRESS);
        serverAddress.LGPROXYSERVER_ADDRESS = overwriteIfNotEmpty(extras, "proxyServerIP", serverAddress.LGPROXYSERVER_ADDRESS);
        serverAddress.LGTermsUrl = overwriteIfNotEmpty(extras, "termsURL", serverAddress.LGTermsUrl);
        serverAddress.CDNSERVER_ADDRESS = overwriteIfNotEmpty(extras, "cdnServerIP", serverAddress.CDNSERVER_ADDRESS);
        serverAddress.HTTPS_SERVER_ADDRESS = overwriteIfNotEmpty(extras, "httpsServerIP", serverAddress.HTTPS_SERVER_ADDRESS);

        // One-element array so the function can pass its comparison result back; it is read right
        // after withLoginData returns.
        final Boolean[] isSvrAddrChanged = { false };
        LGCore.withLoginData(new Function<LGLoginData, LGLoginData>() {
            @Nullable
            @Override
            public LGLoginData apply(@Nullable LGLoginData input) {

                // A missing record is replaced by a new one for the current phase, so the
                // comparison always has stored addresses to compare against.
                if(null == input)
                    input = LGLoginData.create(LGCore.getInstance().getsPhase());

                Log.i(TAG, "======[serverAddress(LAN Updated)]====== : " + serverAddress.toString());
                Log.i(TAG, "======[loginData.serverAddress(Stored)]====== : " + input.serverAddress().toString());

                // ServerAddress.equals decides what counts as a change; when the two are equal the
                // record is returned as it was.
                isSvrAddrChanged[0]= !serverAddress.equals(input.serverAddress());
                Log.d(TAG, "isSvrAddrChanged : " + String.valueOf(isSvrAddrChanged[0]));

                if (isSvrAddrChanged[0]) {
                    return input.updateServerAddress(serverAddress);
                }
                return input;
            }
        });

        return isSvrAddrChanged[0];
    }

    /**
     * Returns the extras value for key when it is non-empty, otherwise previous. Example:
     * {"cdnServerIP": ""} keeps the default, and so does a missing key, because get returns null
     * and TextUtils.isEmpty treats null as empty.
     */
    private String overwriteIfNotEmpty(Map<String, String> extras, String key, String previous) {
        String value = extras.get(key);
        if (!TextUtils.isEmpty(value)) {
            Log.i(TAG, "======["+key+"]======:" + value);
            return value;
        }
        return previous;
    }
}
