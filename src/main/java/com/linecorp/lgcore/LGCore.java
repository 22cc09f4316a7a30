/*
 * Connects the game to sign-in, notices, billing and push; each operation answers the listener
 * with a command code, a status code and data. Sign-in requests are posted to the main-thread
 * handler. An account sign-in finishes at once through AuthAdapter, while a guest sign-in goes
 * through GuestConfigure and comes back via onGuestLoginAuth, which reads guestCommand to know
 * which call started it. Both paths end in onSignedIn, which writes the result into the login data
 * kept in preferences through the synchronized withLoginData. The game-server calls read that
 * stored data back and authorize it before sending.
 */
package com.linecorp.lgcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.linecorp.game.authadapter.android.AuthAdapter;
import com.linecorp.game.authadapter.android.domain.AuthInfo;
import com.linecorp.game.authadapter.android.domain.InnerResError;
import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.common.base.Function;
import com.linecorp.game.commons.android.shaded.google.gson.Gson;
import com.linecorp.game.guestlogin.android.core.GuestLoginAuthListener;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;
import com.linecorp.lgapi.ext.CallByExternal;
import com.linecorp.lgcore.api.LGCoreAPI;
import com.linecorp.lgcore.enums.LGCoreCommand;
import com.linecorp.lgcore.enums.LGCoreErrorCode;
import com.linecorp.lgcore.enums.LGCoreErrorMsg;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.enums.LGLanCommand;
import com.linecorp.lgcore.lan.LGLan;
import com.linecorp.lgcore.listener.LGCoreListener;
import com.linecorp.lgcore.listener.LGLanListener;
import com.linecorp.lgcore.login.GuestConfigure;
import com.linecorp.lgcore.model.InternalAggregateRequestHelper;
import com.linecorp.lgcore.model.LGAggregateRequest;
import com.linecorp.lgcore.model.LGCoreInfoModel;
import com.linecorp.lgcore.model.LGErrorResponse;
import com.linecorp.lgcore.model.LGLoginData;
import com.linecorp.lgcore.model.LGProductInfoModel;
import com.linecorp.lgcore.model.LGPushRegisterModel;
import com.linecorp.lgcore.model.MergeData;
import com.linecorp.lgcore.util.LGCoreUtil;
import com.linecorp.lgcore.util.LGResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import jp.line.android.sdk.model.Profile;
import jp.naver.common.android.billing.google.GoogleBilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK. Made by LGCoreAPIFactory; keeps the login data of the app in its preferences. Sign-in,
 * notice, billing and lifecycle results reach the LGCoreListener later, on the main thread. The
 * methods marked CallByExternal are called by name from the Unity bridge.
 */
public class LGCore implements LGCoreAPI, GuestLoginAuthListener {

    private static final String TAG = "LGCore";
    /**
     * Reported by getLGCoreInfo and passed by LGCoreAPIFactory to the precondition check.
     */
    public static final String SDK_VERSION = "1.0.0";
    private static final String PREFS = "LGCore";
    /**
     * The single preferences key; the whole LGLoginData is kept under it as one Gson JSON string.
     */
    private static final String KEY_LOGIN_DATA = "loginData";
    private static final Gson gson = new Gson();

    /**
     * Set by the constructor, so the last LGCore built is the one returned; dispose clears it only
     * while it is still that instance.
     */
    @Nullable
    private static LGCore sInstance;

    private final Context context;
    private final String appId;
    private final String phase;
    private final String logLevel;
    private final int connectionTimeout;
    private final LGCoreListener listener;
    private final LGLan lgLan;
    /**
     * Bound to the main looper, so signIn's work runs on the main thread whatever thread called
     * it, and dispose can drop what is still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The command of the guest sign-in in progress. */
    private LGCoreCommand guestCommand = LGCoreCommand.CMD_LOGIN;

    /**
     * Reads the phase (default "real"), the log level and the notice whitelist from LGCoreUtil, so
     * its properties must be loaded first, as LGCoreAPIFactory does; push registration and notice
     * set-up run on every construction.
     */
    public LGCore(Context context, String appId, int connectionTimeout, String gcmProjectNumber, LGCoreListener listener) {
        LGCoreUtil settings = LGCoreUtil.getInstance();
        this.context = context;
        this.appId = appId;
        this.connectionTimeout = connectionTimeout;
        this.listener = listener;
        this.phase = settings.getProperty("phase", "real");
        this.logLevel = settings.getProperty("logLevel", "");
        sInstance = this;

        LGNpush.register(context, gcmProjectNumber);
        lgLan = new LGLan(appId, phase, logLevel, settings.getProperty("lan.whitelist", ""));
        // lanListener is a field initializer, and those run before the constructor body, so it is
        // non-null here.
        lgLan.initialize(lanListener);
    }

    @Nullable
    public static LGCore getInstance() {
        return sInstance;
    }

    public LGCoreInfoModel getLGCoreInfo() {
        return new LGCoreInfoModel(appId, SDK_VERSION, phase);
    }

    public String getsPhase() {
        return phase;
    }

    // ---- login data

    private static SharedPreferences prefs() {
        // Uses LGResourceUtil's context rather than an instance's, so these static helpers work
        // without an LGCore but need LGResourceUtil.setContext to have run.
        return LGResourceUtil.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Nullable
    public static LGLoginData loadLoginData() {
        // With nothing stored the lookup gives null, and Gson.fromJson returns null for a null
        // string, so callers get null.
        return gson.fromJson(prefs().getString(KEY_LOGIN_DATA, null), LGLoginData.class);
    }

    /** Stores data; null forgets the stored data. */
    public static void saveLoginData(@Nullable LGLoginData data) {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // a following loadLoginData already sees the new value.
        prefs().edit().putString(KEY_LOGIN_DATA, data == null ? null : gson.toJson(data)).apply();
    }

    /** Applies update to the stored data (null when there is none), stores its result and returns it. */
    public static synchronized LGLoginData withLoginData(Function<LGLoginData, LGLoginData> update) {
        // Synchronized on the class, so two concurrent updates cannot both read the same old data
        // and lose one write; this holds only for writers that go through this method.
        LGLoginData data = update.apply(loadLoginData());
        saveLoginData(data);
        return data;
    }

    /**
     * Makes sure stored login data exists, creating one for the current phase when none is stored.
     */
    private LGLoginData loginDataOrNew() {
        return withLoginData(new Function<LGLoginData, LGLoginData>() {
            @Override
            public LGLoginData apply(@Nullable LGLoginData input) {
                return input != null ? input : LGLoginData.create(phase);
            }
        });
    }

    // ---- sign-in

    @Override
    public void login(Activity activity) {
        // Reuses the kind of the last stored sign-in; with no stored data, or a guest one, this
        // signs in as a guest.
        LGLoginData data = loadLoginData();
        signIn(data != null && data.isLine(), LGCoreCommand.CMD_LOGIN);
    }

    @Override
    public void loginWithoutView(Activity activity, boolean isLine) {
        signIn(isLine, LGCoreCommand.CMD_LOGIN);
    }

    /** Signs in with the account; a guest signed in before is forgotten. */
    @Override
    public void leadLineLogin(Activity activity) {
        signIn(true, LGCoreCommand.CMD_LEAD_LINE_LOGIN);
    }

    /**
     * The command is echoed back to onGameStart, so the game can tell which call the result
     * answers.
     */
    private void signIn(final boolean isLine, final LGCoreCommand command) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A guest sign-in completes later in onGuestLoginAuth, so the command is parked in
                // guestCommand; a second guest sign-in started before the first answers overwrites
                // it.
                if (!isLine) {
                    guestCommand = command;
                    guestConfigure().login();
                    return;
                }
                if (command == LGCoreCommand.CMD_LEAD_LINE_LOGIN) {
                    // Forgets the guest sign-in first, so that the account sign-in replaces it.
                    guestConfigure().logout();
                }
                // AuthAdapter.signIn runs here on the main thread, and its result goes straight to
                // onSignedIn, where null counts as failure.
                onSignedIn(command, true, AuthAdapter.signIn());
            }
        });
    }

    /**
     * Each call builds a new GuestConfigure with this instance as its listener, after making sure
     * login data exists.
     */
    private GuestConfigure guestConfigure() {
        loginDataOrNew();
        return new GuestConfigure(context, appId, phase, logLevel, connectionTimeout, this);
    }

    @Override
    public void onGuestLoginAuth(@Nullable GuestAuth auth) {
        // A null auth goes on as a failure of the parked command.
        onSignedIn(guestCommand, false, auth == null ? null : GuestConfigure.parseLineAuthInfo(auth));
    }

    private void onSignedIn(LGCoreCommand command, final boolean isLine, @Nullable final AuthInfo auth) {
        // A failure reports STAT_FAILURE with null data and leaves the stored login data
        // untouched.
        if (auth == null) {
            listener.onGameStart(command.getCode(), LGCoreStatus.STAT_FAILURE.getCode(), null);
            return;
        }
        // The verify token is stored with the sign-in and later sent by getAggregatedInfo.
        final String verifyToken = AuthAdapter.login(auth);
        // Creates data for the current phase when none is stored, then records the sign-in kind,
        // the auth, a profile holding only the mid, and the token.
        LGLoginData data = withLoginData(new Function<LGLoginData, LGLoginData>() {
            @Override
            public LGLoginData apply(@Nullable LGLoginData input) {
                LGLoginData base = input != null ? input : LGLoginData.create(phase);
                return base.updateSignIn(isLine, auth, new Profile(auth.getMid()), verifyToken);
            }
        });
        // Hands the signed-in user's mid to the notice client.
        lgLan.setLanUserID(auth.getMid());
        listener.onGameStart(command.getCode(), LGCoreStatus.STAT_SUCCESS.getCode(), data);
    }

    /** Forgets the account (isLine) or guest sign-in, and the stored sign-in when it is of that kind. */
    @Override
    public void deleteAuthInfo(final boolean isLine) {
        if (isLine) {
            AuthAdapter.signOut();
        } else {
            guestConfigure().logout();
        }
        withLoginData(new Function<LGLoginData, LGLoginData>() {
            @Override
            public LGLoginData apply(@Nullable LGLoginData input) {
                // Example: deleting the guest sign-in (isLine false) while the stored data holds
                // an account sign-in leaves that data unchanged; absent data stays absent.
                return input == null || input.isLine() != isLine ? input : input.updateSignIn(false, null, null, null);
            }
        });
    }

    // ---- game server

    /** Asks the game server with the stored sign-in; an unknown or expired access token gives its error and no data. */
    private MergeData askGameServer(Function<LGLoginData, Map<String, Object>> request) {
        LGLoginData data = loadLoginData();
        // With no stored data, null is authorized. The request runs only when the error code is 0;
        // any other code, such as 401, comes back in MergeData with null data.
        InnerResError error = AuthAdapter.authorize(data == null ? null : data.auth());
        return new MergeData(error, error.code() == 0 ? request.apply(data) : null);
    }

    /**
     * Sends the aggregate commands with the stored auth and the verify token saved at sign-in.
     */
    @CallByExternal
    public MergeData getAggregatedInfo(final LGAggregateRequest request) {
        return askGameServer(new Function<LGLoginData, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(LGLoginData data) {
                return AuthAdapter.aggregate(data.auth(), data.verifyToken(), InternalAggregateRequestHelper.getInternalMap(request));
            }
        });
    }

    @CallByExternal
    public MergeData getUserDefaultInfo() {
        return askGameServer(new Function<LGLoginData, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(LGLoginData data) {
                return AuthAdapter.userDefaultInfo(data.auth());
            }
        });
    }

    /**
     * Registers the push device id with the game server for the stored sign-in.
     */
    @CallByExternal
    public MergeData setClientInfoToPush(final LGPushRegisterModel model) {
        return askGameServer(new Function<LGLoginData, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(LGLoginData data) {
                return AuthAdapter.registerPush(data.auth(), model.npushDeviceId());
            }
        });
    }

    // ---- notices

    @Override
    public void showNotice(boolean requestToServer) {
        // Results come back through lanListener under CMD_LAN.
        lgLan.showNotice(LGCoreCommand.CMD_LAN, requestToServer);
    }

    @Override
    public void getNotice(boolean requestToServer) {
        lgLan.getNotice(LGCoreCommand.CMD_LAN, requestToServer);
    }

    @Override
    public void setLANLanguageCode(String languageCode) {
        lgLan.setLANLanguageCode(languageCode);
    }

    /** A changed app info asks for a restart, the notice screen's move to back for an exit; the rest are notice results. */
    private final LGLanListener lanListener = new LGLanListener() {
        @Override
        public void onResultFromLan(LGCoreCommand command, LGCoreStatus status, LGLanCommand cmd, JSONObject responseData, JSONObject payloadData) {
            Log.d(TAG, "onResultFromLan. command:" + command + ", status:" + status + ", cmd:" + cmd);
            // Checked in order: a restart and an exit go to their own callbacks with the outer
            // command, and every other status becomes a notice result keyed by the notice command
            // cmd.
            if (status == LGCoreStatus.STAT_REFRESH_APP_INFO) {
                listener.onGameRestart(command.getCode(), status.getCode(), responseData, payloadData);
            } else if (status == LGCoreStatus.STAT_MOVE_TASK_TO_BACK) {
                listener.onGameExit(command.getCode(), status.getCode(), responseData, payloadData);
            } else {
                listener.onNoticeResult(cmd.getCode(), status.getCode(), responseData, payloadData);
            }
        }
    };

    // ---- billing

    @Override
    public List<LGProductInfoModel> getProductsInfo(List<String> productIds) {
        List<LGProductInfoModel> products = new ArrayList<LGProductInfoModel>();
        // Adds one model per entry of the map queryPrices returns, in that map's iteration order.
        for (Map.Entry<String, String> price : GoogleBilling.queryPrices(productIds).entrySet()) {
            products.add(new LGProductInfoModel(price.getKey(), price.getValue()));
        }
        return products;
    }

    @Override
    public void sendBillingResult(int requestCode, int resultCode, Intent data) {
        // A null order id means the purchase was not taken; it is reported as billing error 8000
        // with the unpaid message.
        String orderId = GoogleBilling.takePurchase(resultCode, data);
        int command = LGCoreCommand.CMD_BILLING.getCode();
        try {
            if (orderId == null) {
                LGErrorResponse error = LGErrorResponse.create(LGCoreErrorCode.LGCORE_ERROR_BILLING.getCode(),
                        LGCoreErrorMsg.LGCORE_ERROR_MSG_BILLING_UNPAID.getCode());
                // The error object is serialized by Gson and parsed back into a JSONObject; on
                // failure rstData is empty.
                listener.onInAppBillingResult(command, LGCoreStatus.STAT_FAILURE.getCode(), new JSONObject(gson.toJson(error)), new JSONObject());
            } else {
                JSONObject purchase = new JSONObject().put("productId", data.getStringExtra(GoogleBilling.EXTRA_PRODUCT_ID)).put("orderId", orderId);
                // On success errJson is empty and rstData carries productId and orderId.
                listener.onInAppBillingResult(command, LGCoreStatus.STAT_SUCCESS.getCode(), new JSONObject(), purchase);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and the listener then gets no billing result for this
            // purchase.
            Log.e(TAG, "sendBillingResult", e);
        }
    }

    // ---- lifecycle

    @Override
    public void pause(Activity activity, boolean userLeft) {
        JSONObject rstData = new JSONObject();
        try {
            // A failed put is only logged; the pause event is sent either way.
            rstData.put("userLeft", userLeft);
        } catch (JSONException e) {
            Log.e(TAG, "pause", e);
        }
        listener.onGamePause(LGCoreCommand.CMD_PAUSE.getCode(), LGCoreStatus.STAT_SUCCESS.getCode(), new JSONObject(), rstData);
    }

    @Override
    public void resume(Activity activity) {
        listener.onGameResume(LGCoreCommand.CMD_RESUME.getCode(), LGCoreStatus.STAT_SUCCESS.getCode(), new JSONObject(), new JSONObject());
    }

    /** Drops the sign-in results still to come and the instance. */
    @Override
    public void dispose() {
        // Removes every pending runnable, including sign-ins posted by signIn that have not run
        // yet; a guest sign-in already started can still answer through onGuestLoginAuth.
        handler.removeCallbacksAndMessages(null);
        // A later LGCore that has already replaced this one keeps its place.
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
