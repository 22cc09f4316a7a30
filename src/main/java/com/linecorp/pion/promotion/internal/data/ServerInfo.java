/*
 * Builds base URLs for backend services from a scheme chosen by useSsl and a host looked up by
 * service type and phase. The host tables are filled when the singleton is constructed. For the
 * promotion service, a domain cached in PromotionCache takes precedence over the fixed table.
 */
package com.linecorp.pion.promotion.internal.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.linecorp.pion.promotion.Promotion.Phase;
import com.linecorp.pion.promotion.internal.util.PromotionCache;

import java.util.HashMap;
import java.util.Map;

/**
 * servier host and domain
 *
 */
public class ServerInfo {
    private static final String TAG = "PION_ServerInfo";
    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";
    /**
     * These static maps are filled in the private constructor, so they stay null until getInstance
     * has run once.
     */
    private static Map<Phase, String> VIP_SELECTOR_HOST; //HOST for ServerInfo
    private static final String NELO_HOST = "collector.svc-two.example/ingest"; //HOST for ServerInfo
    /**
     * PROMOTION_HOST and MARKETING_HOST have entries only for SANDBOX, STAGING and RELEASE, not
     * ALPHA or BETA.
     */
    private static Map<Phase, String> PROMOTION_HOST; //HOST for ServerInfo
    private static final String PROMOTION_HOST_DUMMY = "10.70.17.93:8080"; //DUMMY for ServerInfo
    private static Map<Phase, String> MARKETING_HOST; //HOST for ServerInfo
    private static ServerInfo instance;

    public enum SERVER_TYPE {
        PROMOTION,
        NELO,
        VIP_SELECTOR,
        TRACKING
    }

    static public ServerInfo getInstance() {
        if (instance == null) {
            instance = new ServerInfo();
        }
        return instance;
    }

    private ServerInfo() {
        VIP_SELECTOR_HOST = new HashMap<>();
        VIP_SELECTOR_HOST.put(Phase.ALPHA, "selector-a.svc-one.example");
        VIP_SELECTOR_HOST.put(Phase.BETA, "selector-b.svc-one.example");
        VIP_SELECTOR_HOST.put(Phase.SANDBOX, "selector-sb.svc-one.example");
        VIP_SELECTOR_HOST.put(Phase.STAGING, "selector-st.svc-one.example");
        VIP_SELECTOR_HOST.put(Phase.RELEASE, "selector.svc-one.example");

        PROMOTION_HOST = new HashMap<>();
        PROMOTION_HOST.put(Phase.SANDBOX, "campaign-sb.svc-three.example");
        PROMOTION_HOST.put(Phase.STAGING, "campaign-st.svc-three.example");
        PROMOTION_HOST.put(Phase.RELEASE, "campaign.svc-three.example");

        MARKETING_HOST = new HashMap<>();
        MARKETING_HOST.put(Phase.SANDBOX, "metrics-sb.svc-four.example");
        MARKETING_HOST.put(Phase.STAGING, "metrics-st.svc-four.example");
        MARKETING_HOST.put(Phase.RELEASE, "metrics.svc-four.example");
    }

    @NonNull
    public String getServerHost(Context context, @NonNull boolean useSsl, @NonNull SERVER_TYPE serverType, @NonNull Phase serverPhase) {
        StringBuilder host = new StringBuilder();
        host.append(useSsl ? HTTPS : HTTP);

        switch (serverType) {
            case VIP_SELECTOR:
                host.append(VIP_SELECTOR_HOST.get(serverPhase));
                break;
            case NELO:
                // The same host and path are used for every phase.
                host.append(NELO_HOST);
                break;
            case PROMOTION:
                String domain = PromotionCache.getInstance().getPromotionDomain(context, serverPhase);
                // An empty cached domain selects the fixed table entry for the phase; any
                // non-empty cached value is used as the host unchanged.
                String promotionHost = domain.equals("") ? PROMOTION_HOST.get(serverPhase) : domain;
                host.append(promotionHost);
                break;
            case TRACKING:
                host.append(MARKETING_HOST.get(serverPhase));
                break;
            default:
                break;
        }

        return host.toString();
    }
}
