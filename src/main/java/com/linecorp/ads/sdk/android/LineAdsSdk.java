/*
 * A process-wide singleton that reports app installs and user actions to an ads server and opens
 * that server's offerwall page in a browser. requestConnect must run first. It stores the
 * application context that server() reads the asset file through, and the keys that query() and
 * openOfferwall put into each request. Each report builds its URL and query on the calling thread,
 * then sends them on a new thread through SyncTaskThread and only logs the answer.
 */
package com.linecorp.ads.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.InputStream;
import java.util.Properties;

/**
 * The ads SDK. requestConnect keeps the keys and ids that the other calls send; install and
 * action reports go to the ads server (the "server" setting of assets/lineads.properties, or the
 * system property lineads.server) off the main thread, and the offerwall opens as that server's
 * page.
 */
public class LineAdsSdk {

    private static final LineAdsSdk sInstance = new LineAdsSdk();

    private Context context;
    private String securityKey;
    private String applicationId;
    private String userId;

    public static LineAdsSdk getInstance() {
        return sInstance;
    }

    public void requestConnect(Context context, String securityKey, String applicationId, String userId) {
        // The application context outlives the calling activity, so the singleton keeps no
        // activity alive by holding it; openOfferwall also starts the browser through it.
        this.context = context.getApplicationContext();
        this.securityKey = securityKey;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public void openOfferwall(String publisherId) {
        // With server value S and publisher id P, the page is
        // S/offerwall?applicationid=A&userid=U&publisherid=P, where appendQueryParameter encodes
        // each value.
        Uri page = Uri.parse(server() + "/offerwall").buildUpon()
                .appendQueryParameter("applicationid", applicationId)
                .appendQueryParameter("userid", userId)
                .appendQueryParameter("publisherid", publisherId)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, page);
        // Needed because the stored context is the application context, not an activity, and
        // Android requires a new task to start an activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void requestInstall() {
        report("/install", query());
    }

    public void requestAction(String action) {
        // For action "buy" the query becomes securitykey=K&applicationid=A&userid=U&action=buy.
        report("/action", query() + "&action=" + action);
    }

    private String query() {
        return "securitykey=" + securityKey + "&applicationid=" + applicationId + "&userid=" + userId;
    }

    private void report(final String path, final String query) {
        final String url = server() + path;
        // Each report gets its own thread, so the caller never waits on the network; nothing
        // reports the outcome back beyond the log line.
        new Thread(new Runnable() {
            public void run() {
                String answer = new SyncTaskThread().excute(url, query);
                Util.debug(true, path + " answered: " + answer);
            }
        }).start();
    }

    /**
     * The asset file is re-read on every call, so each report and each offerwall opening sees the
     * current setting.
     */
    private String server() {
        Properties settings = new Properties();
        try {
            InputStream in = context.getAssets().open("lineads.properties");
            try {
                settings.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing or unreadable asset is only logged, and the lookup then falls back to the
            // system property alone.
            Util.debug(true, "lineads.properties: " + e);
        }
        // The system property wins and the file's value is only the default; with neither set this
        // returns null and every URL starts with "null".
        return System.getProperty("lineads.server", settings.getProperty("server"));
    }
}
