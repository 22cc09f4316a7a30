package jp.naver.common.android.notice.model;

/**
 * Stand-in for the notice library's read confirmation.
 */
public enum NotificationReadResult {
    OK, LATER, DONT_SHOW_AGAIN
}
