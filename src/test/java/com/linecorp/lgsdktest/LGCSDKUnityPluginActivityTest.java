/*
 * Robolectric end-to-end tests of the Unity plugin activity. Each test sends a service id and a
 * JSON request through UnityCalls, then reads the reply's status and result, or the messages sent
 * to Unity afterwards. Most tests first call init with the LGSDKTEST settings, then sign in as a
 * guest or an account, and compare what Unity got with the LGLoginData stored in LGCore. Notice,
 * billing and network state is set up through LineNotice, GoogleBilling and the shadow
 * ConnectivityManager.
 */
package com.linecorp.lgsdktest;

import static com.linecorp.lgsdktest.UnityCalls.rst;
import static com.linecorp.lgsdktest.UnityCalls.rstMsg;
import static com.linecorp.lgsdktest.UnityCalls.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.linecorp.game.commons.android.shaded.google.common.base.Function;
import com.linecorp.lgapi.ext.CallByExternal;
import com.linecorp.lgcore.LGCore;
import com.linecorp.lgcore.LGNpush;
import com.linecorp.lgcore.listener.LGChannelAPIListener;
import com.linecorp.lgcore.model.LGLoginData;
import com.linecorp.lgsdktest.domain.SendMessageToUnityPojo;
import com.linecorp.lgsdktest.nativeCaller.NativeSDKCaller;

import java.util.List;

import jp.line.android.sdk.model.Profile;
import jp.naver.common.android.billing.google.GoogleBilling;
import jp.naver.common.android.billing.google.GoogleConfig;
import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.notification.model.NotificationData;
import jp.naver.common.android.notice.notification.model.NotificationType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LGCSDKUnityPluginActivityTest {

    /**
     * connectionTimeout is sent as a string. LGSDKTEST appears only once in this string, so
     * replacing it changes the appId and nothing else, which the appId tests use.
     */
    private static final String INIT = "{\"appId\":\"LGSDKTEST\",\"configKey\":\"key\",\"connectionTimeout\":\"5000\",\"gcmProjectNumber\":\"1234\"}";

    private ActivityController<LGCSDKUnityPluginActivity> controller;
    private LGCSDKUnityPluginActivity activity;
    private UnityCalls unity;

    @Before
    public void setUp() {
        // Reset before building the activity, so notices posted by an earlier test are not served.
        LineNotice.reset();
        // setup brings the activity to resumed, which lifecycleReachesUnity relies on when it
        // pauses.
        controller = Robolectric.buildActivity(LGCSDKUnityPluginActivity.class).setup();
        activity = controller.get();
        unity = new UnityCalls(activity);
    }

    private void init() {
        assertEquals(0, status(unity.call("init", INIT)));
    }

    /** Signs in and returns Unity's onGameStart message. */
    private String signIn(String serviceId, String request) {
        // The call itself only acknowledges; the sign-in result arrives afterwards as exactly one
        // onGameStart message.
        assertEquals(0, status(unity.call(serviceId, request)));
        List<String> later = unity.later();
        // The list is the assertion message, so a failure shows what Unity received.
        assertEquals(later.toString(), 1, later.size());
        assertTrue(later.get(0), later.get(0).startsWith("{\"serviceId\":\"onGameStart\""));
        return later.get(0);
    }

    private String guestSignIn() {
        return signIn("loginWithoutView", "{\"isLine\":false}");
    }

    private static String mid(String onGameStart) throws Exception {
        // mid identifies the user, so the tests compare mids to tell a guest from an account.
        return rst(onGameStart).getJSONObject("profile").getString("mid");
    }

    /** Puts the stored access token's expiry in the past. */
    private static void expireAccessToken() {
        // The update mutates the AuthInfo shared with the stored data and returns that same data,
        // so only the expiry changes; 1 ms in the past is enough for the token to count as expired
        // at the next call.
        LGCore.withLoginData(new Function<LGLoginData, LGLoginData>() {
            public LGLoginData apply(LGLoginData input) {
                input.auth().setExpiresDate(System.currentTimeMillis() - 1);
                return input;
            }
        });
    }

    @Test
    public void initAnswersWithTheCoreInfo() throws Exception {
        String reply = unity.call("init", INIT);

        assertEquals(0, status(reply));
        assertEquals("init", new JSONObject(reply).getString("serviceId"));
        assertEquals("LGSDKTEST", rst(reply).getString("appId"));
        // The core keeps the info from init, not only the reply.
        assertEquals("LGSDKTEST", LGCore.getInstance().getLGCoreInfo().appId());
    }

    @Test
    public void initRefusesAnEmptyAppId() {
        // Only the appId is emptied and the other settings stay valid, so the -1 comes from the
        // empty id.
        assertEquals(-1, status(unity.call("init", INIT.replace("LGSDKTEST", ""))));
    }

    @Test
    public void anAppIdOtherThanTheSettingLeavesNoApiToCall() throws Exception {
        // init still succeeds for an app id that differs from the setting and echoes it back, but
        // every call after it fails with -1.
        String reply = unity.call("init", INIT.replace("LGSDKTEST", "OTHERAPP"));
        assertEquals(0, status(reply));
        assertEquals("OTHERAPP", rst(reply).getString("appId"));

        assertEquals(-1, status(unity.call("login", "{}")));
        assertEquals(-1, status(unity.call("showNotice", "{\"requestToServer\":true}")));
        assertEquals(-1, status(unity.call("getAggregatedInfo", aggregate("token", "verify,getProfile"))));
        assertEquals(-1, status(unity.call("setClientInfoToPush", "{}")));
        assertEquals(-1, status(unity.call("getProductsInfo", "{\"products\":\"[\\\"gem100\\\"]\"}")));
    }

    @Test
    public void addListenerSucceeds() {
        init();
        assertEquals(0, status(unity.call("addListener", "{}")));
    }

    @Test
    public void guestSignInSendsTheStoredLoginDataToUnity() throws Exception {
        init();
        String started = guestSignIn();

        assertEquals(0, status(started));
        JSONObject data = rst(started);
        LGLoginData stored = LGCore.loadLoginData();
        // The profile mid and verify token that Unity got match the saved ones.
        assertEquals(stored.profile().mid, mid(started));
        assertEquals(stored.verifyToken(), data.getString("verifyToken"));
        assertFalse(data.getBoolean("isLine"));
    }

    @Test
    public void accountSignInIsAnotherUserAndLoginKeepsToIt() throws Exception {
        init();
        String guest = mid(guestSignIn());
        // isLine true signs in an account, a user distinct from the guest.
        String account = mid(signIn("loginWithoutView", "{\"isLine\":true}"));
        assertNotEquals(guest, account);

        // login with no options returns the last sign-in, the account, not the earlier guest.
        String again = signIn("login", "{}");
        assertEquals(account, mid(again));
        assertTrue(rst(again).getBoolean("isLine"));
    }

    @Test
    public void leadLineLoginMovesTheGuestToTheAccount() throws Exception {
        init();
        String guest = mid(guestSignIn());

        String lead = signIn("leadLineLogin", "{}");
        // A lead login's onGameStart carries command 2; the trailing comma keeps a command such as
        // 20 or 21 from matching.
        assertTrue(lead, lead.contains("\"command\":2,"));
        assertTrue(rst(lead).getBoolean("isLine"));
        assertNotEquals(guest, mid(lead));
        // the guest was forgotten: signing in as a guest again makes a new one
        assertNotEquals(guest, mid(guestSignIn()));
    }

    @Test
    public void deleteAuthInfoForgetsTheSignIn() throws Exception {
        init();
        guestSignIn();

        String reply = unity.call("deleteAuthInfo", "{\"isLine\":false}");
        assertEquals(0, status(reply));
        assertFalse(rst(reply).getBoolean("isLine"));
        // Deleting the sign-in leaves the login data with a null auth, and user calls then answer
        // with error code 403.
        assertNull(LGCore.loadLoginData().auth());
        assertEquals(403, rst(unity.call("getUserDefaultInfo", "{}")).getJSONObject("error").getInt("code"));
    }

    private static String aggregate(String verifyToken, String options) {
        // Builds a request with txid t1, paging start 1, display 10, factor 0 and an empty
        // contentId; options is the comma-separated list of aggregate commands, e.g.
        // "verify,getProfile".
        return "{\"txid\":\"t1\",\"start\":1,\"display\":10,\"factor\":0,\"contentId\":\"\",\"verifyToken\":\"" + verifyToken
                + "\",\"aggregateCommandOption\":\"" + options + "\"}";
    }

    @Test
    public void getAggregatedInfoAnswersEachOption() throws Exception {
        init();
        String started = guestSignIn();
        String verifyToken = rst(started).getString("verifyToken");

        // The reply's data has one entry per option next to txid, and getScores echoes its
        // request, so the display 10 set in aggregate shows up there.
        String reply = unity.call("getAggregatedInfo", aggregate(verifyToken, "verify,getProfile,getScores"));

        assertEquals(0, status(reply));
        JSONObject data = rst(reply).getJSONObject("data");
        assertEquals("t1", data.getString("txid"));
        assertTrue(data.getBoolean("verify"));
        assertEquals(mid(started), data.getJSONObject("getProfile").getString("mid"));
        assertEquals(10, data.getJSONObject("getScores").getJSONObject("request").getInt("display"));
    }

    @Test
    public void getAggregatedInfoFailsOnNoOptionAnotherVerifyTokenOrAnExpiredToken() throws Exception {
        init();
        String verifyToken = rst(guestSignIn()).getString("verifyToken");

        // An empty option list fails.
        assertEquals(-1, status(unity.call("getAggregatedInfo", aggregate(verifyToken, ""))));
        // A verify token other than the signed-in user's fails, even with valid options.
        assertEquals(-1, status(unity.call("getAggregatedInfo", aggregate("another", "verify,getProfile"))));

        expireAccessToken();
        String expired = unity.call("getAggregatedInfo", aggregate(verifyToken, "getProfile"));
        assertEquals(-1, status(expired));
        // For an expired token, code 401 sits at the top of the result here, while
        // getUserDefaultInfo nests it under error.
        assertEquals(401, rst(expired).getInt("code"));
    }

    @Test
    public void getUserDefaultInfoAnswersForTheSignedInUserUntilTheTokenExpires() throws Exception {
        init();
        String mid = mid(guestSignIn());

        String reply = unity.call("getUserDefaultInfo", "{}");
        assertEquals(0, status(reply));
        assertEquals(mid, rst(reply).getJSONObject("data").getString("mid"));

        expireAccessToken();
        String expired = unity.call("getUserDefaultInfo", "{}");
        assertEquals(-1, status(expired));
        assertEquals(401, rst(expired).getJSONObject("error").getInt("code"));
    }

    @Test
    public void setClientInfoToPushRegistersThePushDeviceId() throws Exception {
        init();
        guestSignIn();
        // The push device id already exists after sign-in, before setClientInfoToPush is called.
        String deviceId = LGNpush.getNPushDeviceId();
        assertNotNull(deviceId);

        String reply = unity.call("setClientInfoToPush", "{}");
        assertEquals(0, status(reply));
        assertEquals(deviceId, rst(reply).getJSONObject("data").getString("pushDeviceId"));
        // The registration is stored: getUserDefaultInfo then reports the same pushDeviceId.
        assertEquals(deviceId, rst(unity.call("getUserDefaultInfo", "{}")).getJSONObject("data").getString("pushDeviceId"));
    }

    @Test
    public void getProductsInfoAnswersTheKnownProducts() throws Exception {
        init();
        GoogleBilling.addProduct("gem100", "$0.99");

        // products is a JSON array encoded as a string inside the request; unknown ids are dropped
        // from the answer, e.g. gem100 and unknown give only gem100.
        String reply = unity.call("getProductsInfo", "{\"products\":\"[\\\"gem100\\\",\\\"unknown\\\"]\"}");
        assertEquals(0, status(reply));
        assertEquals("[{\"productId\":\"gem100\",\"price\":\"$0.99\"}]", rstMsg(reply));

        // An empty product list fails rather than answering with [].
        assertEquals(-1, status(unity.call("getProductsInfo", "{\"products\":\"[]\"}")));
    }

    /**
     * NativeSDKCaller is given this class and the CallByExternal annotation, and then calls
     * getMyProfile by name.
     */
    public static class Channel {
        @CallByExternal
        public void getMyProfile(LGChannelAPIListener listener) {
            // Answers at once, so the reply has reached Unity by the time callNativeSDK returns.
            listener.onGetMyProfileAsyncComplete(0, "ok", new Profile("m1"));
        }
    }

    @Test
    public void aChannelCallbackReachesUnityAsJson() throws Exception {
        // The pojo supplies the service id getMyProfile that the reply carries.
        new NativeSDKCaller(Channel.class.getName(), CallByExternal.class).callNativeSDK(new Channel(), "getMyProfile", "{}",
                new SendMessageToUnityPojo("getMyProfile", "LGUnity", "onReply", "1"));

        JSONObject reply = new JSONObject(unity.received().get(0));
        assertEquals("getMyProfile", reply.getString("serviceId"));
        // The Profile passed to the listener arrives as RstMsg JSON with its mid.
        assertEquals("m1", reply.getJSONObject("RstMsg").getString("mid"));
    }

    @Test
    public void showNoticeReportsTheNoticesThenTheirClosing() throws Exception {
        init();
        assertEquals(0, status(unity.call("showNotice", "{\"requestToServer\":true}")));

        List<String> later = unity.later();
        assertEquals(later.toString(), 2, later.size());
        // Both messages use command 101: first status 0 with the notices, then status 4 when they
        // close; the startsWith checks also fix the key order serviceId, command, status.
        assertTrue(later.get(0).startsWith("{\"serviceId\":\"onNoticeResult\",\"command\":101,\"status\":0,"));
        assertEquals("0.4.4", rst(later.get(0)).getJSONObject("appInfo").getString("version"));
        assertTrue(later.get(1).startsWith("{\"serviceId\":\"onNoticeResult\",\"command\":101,\"status\":4,"));
    }

    private String noticeResult(String serviceId) {
        assertEquals(0, status(unity.call(serviceId, "{\"requestToServer\":true}")));
        // Only the first message sent later is returned; the call itself must succeed first.
        return unity.later().get(0);
    }

    @Test
    public void getNoticeReportsForceUpdateMaintenanceAndNetworkFailure() throws Exception {
        init();
        long now = System.currentTimeMillis();
        // A force-update notice that started a second ago gives status 1 and errorCode 9000.
        LineNotice.post(new NotificationData(1, NotificationType.forceupdate, "update", now - 1000, 0, null));
        String forceUpdate = noticeResult("getNotice");
        assertEquals(1, status(forceUpdate));
        assertEquals(9000, rst(forceUpdate).getInt("errorCode"));

        // With both the force update and a maintenance notice posted, the result is status 100.
        LineNotice.post(new NotificationData(2, NotificationType.maintenance, "maintenance", 0, 0, null));
        assertEquals(100, status(noticeResult("getNotice")));

        // a notice past its date counts when shown but not when got
        LineNotice.reset();
        LineNotice.post(new NotificationData(3, NotificationType.forceupdate, "old", 0, 1, null));
        assertEquals(0, status(noticeResult("getNotice")));
        assertEquals(1, status(noticeResult("showNotice")));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getNotice fails with -1 and errorCode 9001.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String offline = noticeResult("getNotice");
        assertEquals(-1, status(offline));
        assertEquals(9001, rst(offline).getInt("errorCode"));
    }

    @Test
    public void setLANLanguageCodeChoosesTheNoticesServed() {
        init();
        // A notice only for language de is not served under the default language, so the status
        // stays 0 until setLANLanguageCode selects de.
        LineNotice.post(new NotificationData(1, NotificationType.maintenance, "Wartung", 0, 0, "de"));
        assertEquals(0, status(noticeResult("getNotice")));

        assertEquals(0, status(unity.call("setLANLanguageCode", "{\"languageCode\":\"de\"}")));
        assertEquals(100, status(noticeResult("getNotice")));
    }

    @Test
    public void lifecycleReachesUnity() throws Exception {
        init();
        // Pausing sends onGamePause with command 6 at once, and a plain pause gives userLeft
        // false.
        controller.pause();
        String paused = unity.received().get(0);
        assertTrue(paused, paused.startsWith("{\"serviceId\":\"onGamePause\",\"command\":6,\"status\":0,"));
        assertFalse(rst(paused).getBoolean("userLeft"));

        controller.resume();
        assertTrue(unity.received().get(0).startsWith("{\"serviceId\":\"onGameResume\","));

        // userLeaving before the pause makes userLeft true.
        controller.userLeaving().pause();
        assertTrue(rst(unity.received().get(0)).getBoolean("userLeft"));

        // Destroying the activity clears the core instance.
        controller.stop().destroy();
        assertNull(LGCore.getInstance());
    }

    @Test
    public void aPurchaseResultReportsWhetherItWasPaid() throws Exception {
        init();
        Intent data = new Intent().putExtra(GoogleBilling.EXTRA_PRODUCT_ID, "gem100");

        // A RESULT_OK purchase that the billing library has no record of is reported as status -1
        // with errorCode 8000, so the activity result alone does not count as paid.
        activity.onActivityResult(GoogleConfig.requestCodePurchase, Activity.RESULT_OK, data);
        String unpaid = unity.received().get(0);
        assertTrue(unpaid, unpaid.startsWith("{\"serviceId\":\"onInAppBillingResult\",\"command\":3,\"status\":-1,"));
        assertEquals(8000, rst(unpaid).getInt("errorCode"));

        GoogleBilling.recordPurchase("gem100");
        // Once the purchase is recorded, the same activity result gives status 0 and the product
        // id.
        activity.onActivityResult(GoogleConfig.requestCodePurchase, Activity.RESULT_OK, data);
        String paid = unity.received().get(0);
        assertEquals(0, status(paid));
        assertEquals("gem100", rst(paid).getString("productId"));
    }

    @Test
    public void withLoginDataStoresWhatTheUpdateReturns() {
        init();
        // With nothing stored, the update is given null, and its result becomes the stored data.
        LGCore.saveLoginData(null);
        final LGLoginData[] given = new LGLoginData[1];
        Function<LGLoginData, LGLoginData> update = new Function<LGLoginData, LGLoginData>() {
            public LGLoginData apply(LGLoginData input) {
                given[0] = input;
                return input == null ? LGLoginData.create("alpha") : input;
            }
        };

        // withLoginData returns what the update returned and also saves it, which loadLoginData
        // confirms.
        LGLoginData created = LGCore.withLoginData(update);
        assertNull(given[0]);
        assertEquals(created.serverAddress(), LGCore.loadLoginData().serverAddress());
        // The second run is given the stored data; ServerAddress equality compares values, so the
        // check holds even if the stored data is a different object.
        LGCore.withLoginData(update);
        assertEquals(created.serverAddress(), given[0].serverAddress());
    }
}
