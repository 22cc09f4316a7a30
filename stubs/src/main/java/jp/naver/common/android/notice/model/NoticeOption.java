package jp.naver.common.android.notice.model;

import jp.naver.common.android.notice.notification.model.NotificationType;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the notice library's request option: the notification types to serve.
 */
public class NoticeOption {

    final Set<NotificationType> showingTypes = EnumSet.noneOf(NotificationType.class);

    public void addShowingType(NotificationType type) {
        showingTypes.add(type);
    }

    /** True when no type was added or type is one of those added. */
    public boolean shows(NotificationType type) {
        return showingTypes.isEmpty() || showingTypes.contains(type);
    }
}
