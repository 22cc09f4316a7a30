package com.linecorp.game.authadapter.android.domain;

/**
 * Stand-in for the auth adapter's credentials of a signed-in user.
 */
public class AuthInfo {

    private String mid;
    private String accessToken;
    private String refreshToken;
    private long expiresDate;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresDate() {
        return expiresDate;
    }

    public void setExpiresDate(long expiresDate) {
        this.expiresDate = expiresDate;
    }
}
