package jp.naver.common.android.notice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.model.NotificationReadResult;
import jp.naver.common.android.notice.notification.model.NotificationData;
import jp.naver.common.android.notice.notification.model.NotificationList;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;

/**
 * Stand-in for the LAN notice library and its notice service, in process and with no screens.
 * The service serves only what was posted to it (post, postDocument, postAppInfo); without posted
 * app info it answers with the installed app's own version. Results arrive later on the main
 * thread; a request made while the device is offline fails with NETWORK_ERROR. Showing notices
 * delivers the result, then onFinishShowNotifications as if the user closed them.
 */
public class LineNotice {

    private static final int PAGE_SIZE = 10;

    private static final List<NotificationData> notifications = new ArrayList<NotificationData>();
    private static final Map<String, List<DocumentContent>> boards = new LinkedHashMap<String, List<DocumentContent>>();
    private static AppInfoData postedAppInfo;

    private static Context context;
    private static final Set<Long> hidden = new HashSet<Long>();
    private static AppInfoData cachedAppInfo;
    private static long cachedAt;
    private static String language;

    // ---- the notice service's content

    public static synchronized void post(NotificationData notification) {
        notifications.add(notification);
    }

    public static synchronized void postDocument(String category, DocumentContent document) {
        if (!boards.containsKey(category)) {
            boards.put(category, new ArrayList<DocumentContent>());
        }
        boards.get(category).add(document);
    }

    public static synchronized void postAppInfo(AppInfoData appInfo) {
        postedAppInfo = appInfo;
    }

    /** Deletes everything posted and everything the client kept. */
    public static synchronized void reset() {
        notifications.clear();
        boards.clear();
        postedAppInfo = null;
        deleteUserData();
    }

    // ---- the library

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** True while now lies between the notification's open and close times. */
    public static boolean isValidNotificationDate(NotificationData data) {
        long now = System.currentTimeMillis();
        return (data.getOpen() == 0 || data.getOpen() <= now) && (data.getClose() == 0 || now < data.getClose());
    }

    public static void getNotices(NoticeOption option, LineNoticeCallback<UnifiedNotices> callback) {
        showNotices(option, callback, null);
    }

    /** Like getNotices; then a listener hears onFinishShowNotifications. */
    public static void showNotices(final NoticeOption option, LineNoticeCallback<UnifiedNotices> callback, AbstractLineNoticeListener listener) {
        deliver(callback, listener, new Request<UnifiedNotices>() {
            public UnifiedNotices answer() {
                return unifiedNotices(option);
            }
        });
    }

    public static void getBoardList(final String category, final long nextSeq, LineNoticeCallback<DocumentList> callback) {
        deliver(callback, null, new Request<DocumentList>() {
            public DocumentList answer() throws NoticeException {
                List<DocumentContent> documents = board(category);
                int from = (int) Math.min(Math.max(nextSeq, 0), documents.size());
                int to = Math.min(from + PAGE_SIZE, documents.size());
                return new DocumentList(to < documents.size() ? to : -1, new ArrayList<DocumentContent>(documents.subList(from, to)));
            }
        });
    }

    public static void getBoardContent(final String category, final String documentId, LineNoticeCallback<DocumentContent> callback) {
        deliver(callback, null, new Request<DocumentContent>() {
            public DocumentContent answer() throws NoticeException {
                for (DocumentContent document : board(category)) {
                    if (document.getId().equals(documentId)) {
                        return document;
                    }
                }
                throw new NoticeException(NoticeException.Type.NOT_FOUND, "no document " + documentId + " in " + category);
            }
        });
    }

    public static void getBoardNewCount(final String category, LineNoticeCallback<BoardNewCount> callback) {
        deliver(callback, null, new Request<BoardNewCount>() {
            public BoardNewCount answer() throws NoticeException {
                return new BoardNewCount(countNew(board(category)));
            }
        });
    }

    /** The app info kept from an answer younger than maxAgeSeconds, or a fresh one. */
    public static void getAppInfo(final long maxAgeSeconds, LineNoticeCallback<AppInfoData> callback) {
        deliver(callback, null, new Request<AppInfoData>() {
            public AppInfoData answer() {
                if (cachedAppInfo != null && System.currentTimeMillis() - cachedAt < maxAgeSeconds * 1000L) {
                    return cachedAppInfo;
                }
                return appInfo();
            }
        });
    }

    /** This stand-in has no screens: a board is not shown. */
    public static void showBoard(String category, String termId, String title) {
    }

    /** Notifications posted for another language are no longer served. */
    public static synchronized void setLanguage(String languageCode) {
        language = languageCode;
    }

    public static synchronized void setReadResult(long notificationId, NotificationReadResult result) {
        if (result == NotificationReadResult.DONT_SHOW_AGAIN) {
            hidden.add(notificationId);
        }
    }

    public static synchronized void clearAppInfo() {
        cachedAppInfo = null;
    }

    /** Forgets what the client kept: hidden notifications, the language and the app info. */
    public static synchronized void deleteUserData() {
        hidden.clear();
        language = null;
        cachedAppInfo = null;
    }

    // ---- the service's answers

    private interface Request<T> {
        T answer() throws NoticeException;
    }

    private static <T> void deliver(final LineNoticeCallback<T> callback, final AbstractLineNoticeListener listener, final Request<T> request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                NoticeCallbackResult<T> result;
                try {
                    if (!online()) {
                        throw new NoticeException(NoticeException.Type.NETWORK_ERROR, "no network");
                    }
                    synchronized (LineNotice.class) {
                        result = new NoticeCallbackResult<T>(request.answer(), null);
                    }
                } catch (NoticeException e) {
                    result = new NoticeCallbackResult<T>(null, e);
                }
                callback.onResult(result.isSuccess(), result);
                if (listener != null && result.isSuccess()) {
                    listener.onFinishShowNotifications();
                }
            }
        });
    }

    private static boolean online() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private static UnifiedNotices unifiedNotices(NoticeOption option) {
        List<NotificationData> served = new ArrayList<NotificationData>();
        for (NotificationData notification : notifications) {
            boolean inLanguage = notification.getLanguage() == null || notification.getLanguage().equals(language);
            if (inLanguage && !hidden.contains(notification.getId()) && (option == null || option.shows(notification.getType()))) {
                served.add(notification);
            }
        }
        int newCount = 0;
        for (List<DocumentContent> documents : boards.values()) {
            newCount += countNew(documents);
        }
        UnifiedNotices notices = new UnifiedNotices();
        notices.notificationResult = true;
        notices.notifications = new NotificationList(served);
        notices.newCountResult = true;
        notices.newCount = new BoardNewCount(newCount);
        notices.appInfoResult = true;
        notices.appInfo = appInfo();
        return notices;
    }

    private static AppInfoData appInfo() {
        AppInfoData appInfo = postedAppInfo;
        if (appInfo == null) {
            appInfo = new AppInfoData();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appInfo.version = packageInfo.versionName;
                appInfo.versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                appInfo.version = null;
            }
        }
        cachedAppInfo = appInfo;
        cachedAt = System.currentTimeMillis();
        return appInfo;
    }

    private static List<DocumentContent> board(String category) throws NoticeException {
        List<DocumentContent> documents = boards.get(category);
        if (documents == null) {
            throw new NoticeException(NoticeException.Type.NOT_FOUND, "no board " + category);
        }
        return documents;
    }

    private static int countNew(List<DocumentContent> documents) {
        int count = 0;
        for (DocumentContent document : documents) {
            if (document.isNewBadge()) {
                count++;
            }
        }
        return count;
    }
}
