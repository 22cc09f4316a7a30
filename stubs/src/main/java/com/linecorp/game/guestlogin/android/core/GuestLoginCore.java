package com.linecorp.game.guestlogin.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.linecorp.game.guestlogin.android.domain.GuestAuth;

import java.util.UUID;

/**
 * Stand-in for the guest sign-in client and its server, in process. A game's guest keeps one mid
 * per install (kept in the app's preferences until resetStoredData); each sign-in issues new
 * tokens that expire after TOKEN_LIFETIME_MILLIS.
 */
public class GuestLoginCore {

    public static final long TOKEN_LIFETIME_MILLIS = 60L * 60L * 1000L;

    private static GuestLoginCore sInstance;

    private final SharedPreferences prefs;
    private final String gameId;
    private GuestLoginAuthListener listener;

    private GuestLoginCore(Context context, String gameId) {
        this.prefs = context.getSharedPreferences("guestlogin", Context.MODE_PRIVATE);
        this.gameId = gameId;
    }

    public static GuestLoginCore createInstance(Context context, String gameId, String serverAddress, int timeoutMillis, String logLevel) {
        sInstance = new GuestLoginCore(context.getApplicationContext(), gameId);
        return sInstance;
    }

    public static GuestLoginCore getInstance() {
        return sInstance;
    }

    public void setGuestLoginAuthListenerInstance(GuestLoginAuthListener listener) {
        this.listener = listener;
    }

    public void executeGuestLoginAuth() {
        GuestAuth auth = null;
        if (!TextUtils.isEmpty(gameId)) {
            String key = "mid." + gameId;
            String mid = prefs.getString(key, null);
            if (mid == null) {
                mid = "g" + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key, mid).apply();
            }
            auth = new GuestAuth(mid, UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                    System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        }
        if (listener != null) {
            listener.onGuestLoginAuth(auth);
        }
    }

    /** Forgets the guest's mid; returns whether there was one. */
    public boolean resetStoredData() {
        boolean had = prefs.contains("mid." + gameId);
        prefs.edit().remove("mid." + gameId).apply();
        return had;
    }
}
