package jp.line.android.sdk.model;

/**
 * Stand-in for the sign-in SDK's user profile.
 */
public class Profile {

    public String mid;

    public Profile(String mid) {
        this.mid = mid;
    }
}
