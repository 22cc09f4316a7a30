package jp.naver.common.android.notice.model;

/**
 * Stand-in for the notice library's error, with its kind.
 */
public class NoticeException extends Exception {

    public enum Type { NETWORK_ERROR, NOT_FOUND }

    private final Type type;

    public NoticeException(Type type, String message) {
        super(message);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
