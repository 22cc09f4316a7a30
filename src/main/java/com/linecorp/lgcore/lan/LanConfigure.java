/*
 * Wraps the LineNotice library for LGLan. The constructor initializes the library, and each
 * request method hands the library the callback stored for its kind. Requests made before
 * setLineNoticeCallback therefore pass null callbacks, and showLANUseOption passes a null listener
 * before setNoticeListener. Language, read results, user data and app-info clearing go straight to
 * LineNotice. The whitelist and the user id set through setLanUserId feed isWhiteListUser.
 */
package com.linecorp.lgcore.lan;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

import jp.naver.common.android.notice.AbstractLineNoticeListener;
import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.LineNoticeCallback;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.model.NotificationReadResult;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;

/**
 * LGLan's set-up of the notice library: the callbacks each request answers through, the screen
 * listener, and the whitelist (comma-separated user ids) that may play during maintenance.
 */
class LanConfigure {

    /**
     * Fixed at construction; an empty string means no user is whitelisted.
     */
    private final String whitelist;
    /**
     * The current user's mid; null until setLanUserId runs, and replaced on each call.
     */
    private String lanUserId;

    private LineNoticeCallback<UnifiedNotices> showNoticeCallback;
    private LineNoticeCallback<UnifiedNotices> noticeCallback;
    private LineNoticeCallback<DocumentList> boardListCallback;
    private LineNoticeCallback<DocumentContent> boardContentCallback;
    private LineNoticeCallback<BoardNewCount> boardNewCountCallback;
    private LineNoticeCallback<AppInfoData> appInfoCallback;
    private AbstractLineNoticeListener noticeListener;

    LanConfigure(Context context, String appId, String phase, String logLevel, String whitelist) {
        LineNotice.init(context);
        this.whitelist = whitelist;
    }

    /**
     * Each callback receives the results of one request kind; showing and getting notices have
     * separate callbacks, though both carry UnifiedNotices.
     */
    void setLineNoticeCallback(LineNoticeCallback<UnifiedNotices> showNotice, LineNoticeCallback<UnifiedNotices> getNotice,
            LineNoticeCallback<DocumentList> boardList, LineNoticeCallback<DocumentContent> boardContent,
            LineNoticeCallback<BoardNewCount> boardNewCount, LineNoticeCallback<AppInfoData> appInfo) {
        showNoticeCallback = showNotice;
        noticeCallback = getNotice;
        boardListCallback = boardList;
        boardContentCallback = boardContent;
        boardNewCountCallback = boardNewCount;
        appInfoCallback = appInfo;
    }

    void setNoticeListener(AbstractLineNoticeListener listener) {
        noticeListener = listener;
    }

    // The notice service serves the same notices at start-up as later, so isStartup changes nothing.
    void showLAN(boolean isStartup) {
        showLANUseOption(isStartup, null);
    }

    /**
     * Only the show path takes the screen listener; the get path fetches notices without showing
     * them.
     */
    void showLANUseOption(boolean isStartup, NoticeOption option) {
        LineNotice.showNotices(option, showNoticeCallback, noticeListener);
    }

    void getLAN(boolean isStartup) {
        getLANUseOption(isStartup, null);
    }

    void getLANUseOption(boolean isStartup, NoticeOption option) {
        LineNotice.getNotices(option, noticeCallback);
    }

    void setStartup(boolean isStartup) {
    }

    /**
     * The three showBoard forms differ only in which of term id and title they pass; the missing
     * ones go as null.
     */
    void showBoardLAN(String category) {
        LineNotice.showBoard(category, null, null);
    }

    void showBoardLAN(String category, String termId) {
        LineNotice.showBoard(category, termId, null);
    }

    void showBoardLANWithTitle(String category, String termId, String title) {
        LineNotice.showBoard(category, termId, title);
    }

    void getBoardList(String category, long nextSeq) {
        LineNotice.getBoardList(category, nextSeq, boardListCallback);
    }

    void getBoardContent(String category, String documentId) {
        LineNotice.getBoardContent(category, documentId, boardContentCallback);
    }

    void getBoardNewArticleCount(String category) {
        LineNotice.getBoardNewCount(category, boardNewCountCallback);
    }

    /** interval: seconds for which app info already received is reused. */
    void getAppInfo(String interval) {
        // Parsed as a decimal long, so an empty or non-numeric interval throws
        // NumberFormatException before the library is called; "3600", for example, reuses app info
        // for an hour.
        LineNotice.getAppInfo(Long.parseLong(interval), appInfoCallback);
    }

    void deleteLANInfo() {
        // Clears the library's stored user data; the whitelist and lanUserId held here are kept.
        LineNotice.deleteUserData();
    }

    void setLanUserId(String mid) {
        lanUserId = mid;
    }

    void setLANLangaugeCode(String languageCode) {
        LineNotice.setLanguage(languageCode);
    }

    void setNoticeReadConfirm(Long id, NotificationReadResult result) {
        LineNotice.setReadResult(id, result);
    }

    void clearAppInfoData() {
        LineNotice.clearAppInfo();
    }

    boolean isWhiteListUser() {
        // True only when both the user id and the whitelist are non-empty and the id equals one
        // comma-separated entry exactly. Entries are not trimmed, so whitelist "u1, u2" matches
        // "u1" but not "u2".
        return !TextUtils.isEmpty(lanUserId) && !TextUtils.isEmpty(whitelist) && Arrays.asList(whitelist.split(",")).contains(lanUserId);
    }
}
