package jp.naver.common.android.notice.notification.model;

import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.model.NoticeException;

/**
 * Stand-in for the notice library's one answer to a notice request: notifications, the new
 * board article count and the app info, each with its own result. The errors are not part of
 * its serialized form.
 */
public class UnifiedNotices {

    public boolean notificationResult;
    public boolean newCountResult;
    public boolean appInfoResult;
    public transient NoticeException notificationError;
    public transient NoticeException newCountError;
    public transient NoticeException appInfoError;
    public NotificationList notifications;
    public BoardNewCount newCount;
    public AppInfoData appInfo;

    @Override
    public String toString() {
        return "UnifiedNotices{notificationResult=" + notificationResult + ", newCountResult=" + newCountResult
                + ", appInfoResult=" + appInfoResult + "}";
    }
}
