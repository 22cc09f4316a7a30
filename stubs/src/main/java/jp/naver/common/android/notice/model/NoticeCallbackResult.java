package jp.naver.common.android.notice.model;

/**
 * Stand-in for the notice library's result: data on success, the error otherwise.
 */
public class NoticeCallbackResult<T> {

    private final T data;
    private final NoticeException error;

    public NoticeCallbackResult(T data, NoticeException error) {
        this.data = data;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public NoticeException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "NoticeCallbackResult{data=" + data + ", error=" + error + "}";
    }
}
