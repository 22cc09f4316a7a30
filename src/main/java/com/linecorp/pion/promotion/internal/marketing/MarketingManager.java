/*
 * Turns install and launch deeplinks into tracking links and reports each one through
 * NetworkManager once both this manager and PromotionManager are initialized. Links that arrive
 * earlier wait in a static map keyed by trackingId, marked pending, and flushPendingDeeplink sends
 * them later. On first launch, initialize asks the server for a deferred deeplink and reports it,
 * or reports an organic link when none is found. A link without the expected tracking parameters
 * is reported as organic, with the original link kept in its source parameter.
 */
package com.linecorp.pion.promotion.internal.marketing;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.linecorp.pion.promotion.Promotion;
import com.linecorp.pion.promotion.PromotionManager;
import com.linecorp.pion.promotion.internal.callback.PromotionCallbackError;
import com.linecorp.pion.promotion.internal.model.PendingDeeplink;
import com.linecorp.pion.promotion.internal.network.NetworkManager;
import com.linecorp.pion.promotion.internal.network.model.NeloLog;
import com.linecorp.pion.promotion.internal.util.PromotionCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketingManager {
    private final String TAG = "PION_M_Manager";
    private Promotion.Phase mPhase;
    private NeloLog mNeloLog;
    private PromotionCache mCache;

    private static MarketingManager instance;
    /**
     * Becomes true only once initialize has seen a non-null phase and cache. Until then
     * sendTrackingLinkAck parks every link as pending.
     */
    private volatile AtomicBoolean isInitialized = new AtomicBoolean(false);

    /**
     * Every organic link uses the key ORGANIC, so a newer organic entry replaces an older one.
     */
    private static Map<String, PendingDeeplink> pendingDeeplink = new HashMap<>();


    public static MarketingManager getInstance() {
        if (instance == null)
            instance = new MarketingManager();

        return instance;
    }

    /**
     * Only takes effect once, and later calls send what is still pending; if phase or cache is
     * null, the manager stays uninitialized and a later call can retry.
     */
    public void initialize(Context context, Promotion.Phase phase, PromotionCache cache, NeloLog neloLog) {
        if (isInitialized.get()) {
            flushPendingDeeplink(context);
            return;
        }

        mPhase = phase;
        mCache = cache;
        mNeloLog = neloLog;

        // Set when a deferred-deeplink request starts. Its callbacks then send and flush, so
        // initialize returns early rather than also queueing an organic link.
        boolean isGetDeferredDeeplink = false;
        if (mPhase != null && mCache != null) {
            String cachedDeferredDeeplink = mCache.getDeferredDeeplink(context);
            boolean isLineGameApp =  mCache.isShouldSendInstallLog(context);
            // A cached deferred deeplink is reported only when the install-log flag is set, and
            // the cache is then emptied so it is sent once. isInitialized is still false here, so
            // the link is only stored as pending, and the flush below sends it.
            if (isLineGameApp && !(cachedDeferredDeeplink == null || cachedDeferredDeeplink.isEmpty())) {
                sendTrackingLinkAck(context, Uri.parse(cachedDeferredDeeplink));
                mCache.setDeferredDeeplink(context, "");
            } else if (mCache.isFirstLaunch(context)) {
                isGetDeferredDeeplink = true;
                PromotionCache.getInstance().setFirstLaunch(context, false);

                NetworkManager.OnNetworkResultListener<String> resultListener = new NetworkManager.OnNetworkResultListener<String>() {
                    @Override
                    public void onResult(String response) {
                        // A null response means no deferred link and is reported as organic with
                        // an empty source, the same as onFail.
                        if (response != null) {
                            Log.d(TAG, String.format("deferred link found : [%s]", response));
                            sendTrackingLinkAck(context, Uri.parse(response));
                        } else {
                            sendTrackingLinkAck(context, makeOrganicTrackingLink(""));
                        }
                        flushPendingDeeplink(context);
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.d(TAG, "deferred link not found");
                        sendTrackingLinkAck(context, makeOrganicTrackingLink(""));
                        flushPendingDeeplink(context);
                    }
                };
                NetworkManager.getInstance().getDeferredDeeplink(context, mPhase, mCache, resultListener);
            }

            isInitialized.set(true);

            if (isGetDeferredDeeplink) {
                return;
            }

            // With nothing queued, an organic link is added, so this path always queues at least
            // one link before flushing.
            if (pendingDeeplink.isEmpty()) {
                sendTrackingLinkAck(context, makeOrganicTrackingLink(""));
            }

            flushPendingDeeplink(context);
        }
    }

    /**
     * Null links are only logged. Otherwise the link is stored as pending under its trackingId and
     * sent at once only when both managers are initialized. It is marked not pending before
     * sending, so a flush does not resend it while the request is in flight. After a failed send
     * the entry stays until a flush clears the map.
     */
    public void sendTrackingLinkAck(final Context context, final Uri deeplink) {
        if (deeplink == null) {
            Log.e(TAG, "deeplink is null");
            return;
        }

        Log.d(TAG, String.format("get deeplink : [%s]", deeplink.toString()) );

        final Uri validatedDeeplink = validateTrackingDeeplink(deeplink);
        Log.d(TAG, String.format("Add tracking link : [%s]", validatedDeeplink.toString()));
        String trackingID = validatedDeeplink.getQueryParameter("trackingId");
        pendingDeeplink.put(trackingID, PendingDeeplink.builder().deeplink(validatedDeeplink).isPending(true).build());

        if (PromotionManager.sharedInstance().isInitialized() && isInitialized.get()) {
            pendingDeeplink.get(trackingID).setPending(false);
            NetworkManager.OnNetworkResultListener<String> resultListener = new NetworkManager.OnNetworkResultListener<String>() {
                @Override
                public void onResult(String response) {
                    // Both ids are read from the validated link, so an organic send caches ORGANIC
                    // for each.
                    mCache.setTrackingId(validatedDeeplink.getQueryParameter("trackingId"));
                    mCache.setTrackingLinkId(validatedDeeplink.getQueryParameter("trackingLinkId"));
                    pendingDeeplink.remove(validatedDeeplink.getQueryParameter("trackingId"));
                }

                @Override
                public void onFail(Exception e) {
                    NetworkManager.getInstance().sendNeloLog(context,mPhase,mNeloLog, NeloLog.Level.ERROR.toString(),
                            PromotionCallbackError.STATUS_ERROR_INVALID_PARAMETERS .CODE,
                            PromotionCallbackError.STATUS_ERROR_INVALID_PARAMETERS .MESSAGE +" ( " + validatedDeeplink+" : Exception : "+e+" ) "
                            , null);
                }
            };
            // Sends the validated deeplink, whose trackingId is also the one cached and removed.
            NetworkManager.getInstance().sendTrackingDeeplink(context, mPhase, mCache, validatedDeeplink, resultListener);
        } else {
            pendingDeeplink.get(trackingID).setPending(true);
            Log.d(TAG, "Not Initialized");
        }
    }

    public Uri validateTrackingDeeplink(Uri deeplink) {

        if ("https".equals(deeplink.getScheme())) {
            Pattern pattern_project = Pattern.compile("(.*?)/tracking/v1.0/link/(.*?)/(.*?)/click");
            Matcher matcher = pattern_project.matcher(deeplink.toString());

            if (matcher.find()) {
                String trackingLinkId = matcher.group(3);
                String trackingId = UUID.randomUUID().toString();

                return deeplink.buildUpon()
                        .appendQueryParameter("trackingLinkId",trackingLinkId)
                        .appendQueryParameter("trackingId",trackingId)
                        .build();
            } else {
                return makeOrganicTrackingLink(deeplink.toString());
            }
        } else {
            Set<String> queryParameterNames = deeplink.getQueryParameterNames();
            if (!queryParameterNames.contains("trackingId") || !queryParameterNames.contains("trackingLinkId")) {
                Log.d(TAG, String.format("Not Line Game Platform Tracking Link uri :%s from deeplink", deeplink.toString()));
                return makeOrganicTrackingLink(deeplink.toString());
            }
        }

        return deeplink;
    }

    /**
     * Builds a query-only URI with no scheme or host, such as
     * ?trackingId=ORGANIC&trackingLinkId=ORGANIC&source=..., with the original link URL-encoded in
     * source.
     */
    public Uri makeOrganicTrackingLink(String deeplink){
        return new Uri.Builder()
                .appendQueryParameter("trackingId","ORGANIC")
                .appendQueryParameter("trackingLinkId","ORGANIC")
                .appendQueryParameter("source",deeplink)
                .build();
    }

    /**
     * Resends only entries still marked pending, then clears the whole map, including sent entries
     * awaiting a response. While PromotionManager is not initialized nothing is sent, and the
     * entries stay for a later flush.
     */
    private void flushPendingDeeplink(Context context){
        for (Map.Entry<String, PendingDeeplink> entry : pendingDeeplink.entrySet()) {
            PendingDeeplink link = entry.getValue();
            Log.d(TAG,"tracking link exist sending after initialized! " + link.isPending());
            if(link.isPending())
                sendTrackingLinkAck(context, link.getDeeplink());
        }
        if (PromotionManager.sharedInstance().isInitialized())
            pendingDeeplink.clear();
    }
}
