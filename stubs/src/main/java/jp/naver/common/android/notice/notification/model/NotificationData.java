package jp.naver.common.android.notice.notification.model;

/**
 * Stand-in for one notification of the notice service, shown between open and close
 * (milliseconds since the epoch; 0 leaves that end open), to users of one language or, where
 * language is null, to all.
 */
public class NotificationData {

    private final long id;
    private final NotificationType type;
    private final String title;
    private final long open;
    private final long close;
    private final String language;

    public NotificationData(long id, NotificationType type, String title, long open, long close, String language) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.open = open;
        this.close = close;
        this.language = language;
    }

    public long getId() {
        return id;
    }

    public NotificationType getType() {
        return type;
    }

    public long getOpen() {
        return open;
    }

    public long getClose() {
        return close;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public String toString() {
        return "NotificationData{id=" + id + ", type=" + type + ", title=" + title + "}";
    }
}
