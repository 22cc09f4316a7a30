/*
 * Snapshot of one phase's state. create sets the phase and the default server addresses. Each
 * update* call copies every field through copy, then replaces only the fields it was given, so the
 * receiver is never changed and callers must keep the returned instance.
 */
package com.linecorp.lgcore.model;

import com.linecorp.game.authadapter.android.domain.AuthInfo;

import jp.line.android.sdk.model.Profile;

/**
 * What LGCore keeps of a phase between runs: server addresses, app info and the sign-in. Each
 * update* call gives a new copy.
 */
public class LGLoginData {

    private String phase;
    private ServerAddress serverAddress;
    private AppInfo appInfo;
    private boolean isLine;
    private AuthInfo auth;
    private Profile profile;
    private String verifyToken;

    private LGLoginData() {
    }

    /**
     * New data has no app info and no sign-in: isLine is false and auth, profile and verifyToken
     * are null; ServerAddress reads its defaults from the properties at this moment.
     */
    public static LGLoginData create(String phase) {
        LGLoginData data = new LGLoginData();
        data.phase = phase;
        data.serverAddress = new ServerAddress(phase);
        return data;
    }

    /**
     * The copy is shallow: the auth, profile and serverAddress objects are shared, so mutating one
     * of them, as setExpiresDate on auth does, shows in every copy.
     */
    private LGLoginData copy() {
        LGLoginData data = new LGLoginData();
        data.phase = phase;
        data.serverAddress = serverAddress;
        data.appInfo = appInfo;
        data.isLine = isLine;
        data.auth = auth;
        data.profile = profile;
        data.verifyToken = verifyToken;
        return data;
    }

    public ServerAddress serverAddress() {
        return serverAddress;
    }

    public AppInfo appInfo() {
        return appInfo;
    }

    public boolean isLine() {
        return isLine;
    }

    public AuthInfo auth() {
        return auth;
    }

    public Profile profile() {
        return profile;
    }

    public String verifyToken() {
        return verifyToken;
    }

    public LGLoginData updateServerAddress(ServerAddress serverAddress) {
        LGLoginData data = copy();
        data.serverAddress = serverAddress;
        return data;
    }

    public LGLoginData updateAppInfo(AppInfo appInfo) {
        LGLoginData data = copy();
        data.appInfo = appInfo;
        return data;
    }

    /** The sign-in; a null auth forgets it. */
    public LGLoginData updateSignIn(boolean isLine, AuthInfo auth, Profile profile, String verifyToken) {
        // The four sign-in fields are set as one unit and nothing checks that they agree, so a
        // null auth passed with a non-null profile keeps that profile.
        LGLoginData data = copy();
        data.isLine = isLine;
        data.auth = auth;
        data.profile = profile;
        data.verifyToken = verifyToken;
        return data;
    }
}
