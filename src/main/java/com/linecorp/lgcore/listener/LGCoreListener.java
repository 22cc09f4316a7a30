/*
 * The callback set LGCore answers through; each method gets an LGCoreCommand code and an
 * LGCoreStatus code.
 */
package com.linecorp.lgcore.listener;

import com.linecorp.lgcore.model.LGLoginData;

import org.json.JSONObject;

/**
 * Receives LGCore's later results. On success rstData is set, otherwise errJson.
 */
public interface LGCoreListener {

    /**
     * On failure data is null; on success it is the login data just stored.
     */
    void onGameStart(int command, int status, LGLoginData data);

    void onGamePause(int command, int status, JSONObject errJson, JSONObject rstData);

    void onGameResume(int command, int status, JSONObject errJson, JSONObject rstData);

    void onGameRestart(int command, int status, JSONObject errJson, JSONObject rstData);

    void onGameExit(int command, int status, JSONObject errJson, JSONObject rstData);

    void onInAppBillingResult(int command, int status, JSONObject errJson, JSONObject rstData);

    /**
     * Here command is an LGLanCommand code, not an LGCoreCommand code.
     */
    void onNoticeResult(int command, int status, JSONObject errJson, JSONObject rstData);
}
