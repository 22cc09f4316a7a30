package jp.naver.common.android.notice;

import jp.naver.common.android.notice.notification.model.NotificationData;

/**
 * Stand-in for the notice library's screen events; each does nothing unless overridden.
 */
public abstract class AbstractLineNoticeListener {

    public void onShowBanner(NotificationData notificationData) {
    }

    public void onReceiveAppLink(String param) {
    }

    public void onFinishShowNotifications() {
    }

    public void onMoveTaskToBack() {
    }
}
