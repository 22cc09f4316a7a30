package jp.naver.common.android.notice.notification.model;

/**
 * Stand-in for the notice library's notification kinds.
 */
public enum NotificationType {
    forceupdate, maintenance, update, system, page, banner, undefined
}
