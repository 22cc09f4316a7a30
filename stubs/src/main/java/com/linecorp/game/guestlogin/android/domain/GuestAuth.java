package com.linecorp.game.guestlogin.android.domain;

/**
 * Stand-in for the guest sign-in result.
 */
public class GuestAuth {

    private final String mid;
    private final String accessToken;
    private final String refreshToken;
    private final long expiresDate;

    public GuestAuth(String mid, String accessToken, String refreshToken, long expiresDate) {
        this.mid = mid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresDate = expiresDate;
    }

    public String getMid() {
        return mid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /** Milliseconds since the epoch after which the access token is refused. */
    public long getExpiresDate() {
        return expiresDate;
    }
}
