package com.linecorp.game.authadapter.android;

import com.linecorp.game.authadapter.android.domain.AuthInfo;
import com.linecorp.game.authadapter.android.domain.InnerResError;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in, in process, for the account sign-in (the one isLine selects) and for the game server
 * that the auth adapter talks to. The server knows the access tokens of the users who logged in
 * to it, refuses any other (403) and any past its expiry (401), issues a verify token at each
 * login, and keeps each user's push device id.
 */
public class AuthAdapter {

    public static final long TOKEN_LIFETIME_MILLIS = 60L * 60L * 1000L;
    public static final int ERROR_EXPIRED_ACCESS_TOKEN = 401;
    public static final int ERROR_UNKNOWN_ACCESS_TOKEN = 403;

    private static String accountMid;
    private static final Map<String, String> accessTokens = new HashMap<String, String>();
    private static final Map<String, String> verifyTokens = new HashMap<String, String>();
    private static final Map<String, String> pushDeviceIds = new HashMap<String, String>();

    /** Signs in the device's account, the same mid until signOut, with new tokens each time. */
    public static synchronized AuthInfo signIn() {
        if (accountMid == null) {
            accountMid = "u" + UUID.randomUUID().toString().replace("-", "");
        }
        AuthInfo auth = new AuthInfo();
        auth.setMid(accountMid);
        auth.setAccessToken(UUID.randomUUID().toString());
        auth.setRefreshToken(UUID.randomUUID().toString());
        auth.setExpiresDate(System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        return auth;
    }

    public static synchronized void signOut() {
        accountMid = null;
    }

    /** Game server login: accepts the auth's access token and returns a new verify token. */
    public static synchronized String login(AuthInfo auth) {
        String verifyToken = UUID.randomUUID().toString();
        accessTokens.put(auth.getMid(), auth.getAccessToken());
        verifyTokens.put(auth.getMid(), verifyToken);
        return verifyToken;
    }

    public static synchronized InnerResError authorize(AuthInfo auth) {
        if (auth == null || auth.getAccessToken() == null || !auth.getAccessToken().equals(accessTokens.get(auth.getMid()))) {
            return new InnerResError(ERROR_UNKNOWN_ACCESS_TOKEN, "unknown access token");
        }
        if (System.currentTimeMillis() >= auth.getExpiresDate()) {
            return new InnerResError(ERROR_EXPIRED_ACCESS_TOKEN, "expired access token");
        }
        return new InnerResError(0, "");
    }

    /**
     * Answers each command of an authorized aggregate request: "verify" with whether the verify
     * token is the one issued at login, "getProfile" with the user's mid, and any other command
     * with its parameters and the user's items for it, of which this server keeps none.
     */
    public static synchronized Map<String, Object> aggregate(AuthInfo auth, String verifyToken, Map<String, Object> request) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> command : request.entrySet()) {
            if ("verify".equals(command.getKey())) {
                answer.put("verify", verifyTokens.get(auth.getMid()).equals(verifyToken));
            } else if ("getProfile".equals(command.getKey())) {
                answer.put("getProfile", profileOf(auth));
            } else if ("txid".equals(command.getKey())) {
                answer.put("txid", command.getValue());
            } else {
                Map<String, Object> items = new LinkedHashMap<String, Object>();
                items.put("request", command.getValue());
                items.put("items", new Object[0]);
                answer.put(command.getKey(), items);
            }
        }
        return answer;
    }

    public static synchronized Map<String, Object> userDefaultInfo(AuthInfo auth) {
        Map<String, Object> info = profileOf(auth);
        info.put("pushDeviceId", pushDeviceIds.get(auth.getMid()));
        info.put("expiresDate", auth.getExpiresDate());
        return info;
    }

    public static synchronized Map<String, Object> registerPush(AuthInfo auth, String deviceId) {
        pushDeviceIds.put(auth.getMid(), deviceId);
        Map<String, Object> answer = profileOf(auth);
        answer.put("pushDeviceId", deviceId);
        return answer;
    }

    private static Map<String, Object> profileOf(AuthInfo auth) {
        Map<String, Object> profile = new LinkedHashMap<String, Object>();
        profile.put("mid", auth.getMid());
        return profile;
    }
}
