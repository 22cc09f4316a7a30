package com.linecorp.game.authadapter.android.domain;

/**
 * Stand-in for the auth adapter's error of a game server answer; code 0 means none.
 */
public class InnerResError {

    private final int code;
    private final String message;

    public InnerResError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }
}
