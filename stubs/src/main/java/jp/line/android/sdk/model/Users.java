package jp.line.android.sdk.model;

/**
 * Stand-in for the sign-in SDK's list of users (only named, never read, here).
 */
public class Users {
}
