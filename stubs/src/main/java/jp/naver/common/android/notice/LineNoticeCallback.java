package jp.naver.common.android.notice;

import jp.naver.common.android.notice.model.NoticeCallbackResult;

/**
 * Stand-in for the notice library's result callback.
 */
public interface LineNoticeCallback<T> {

    void onResult(boolean success, NoticeCallbackResult<T> result);
}
