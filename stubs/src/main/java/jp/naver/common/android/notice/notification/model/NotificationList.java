package jp.naver.common.android.notice.notification.model;

import java.util.List;

/**
 * Stand-in for the notice library's list of notifications.
 */
public class NotificationList {

    private final List<NotificationData> notifications;

    public NotificationList(List<NotificationData> notifications) {
        this.notifications = notifications;
    }

    public List<NotificationData> getNotifications() {
        return notifications;
    }
}
