/*
 * Refreshes the promotion domain for a phase only once the stored selector data is older than its
 * TTL. needUpdateVipSelectorCache compares the current time with the response time and TTL that
 * PromotionCache stores for that phase. When the data is stale, refreshPromotionDomain calls
 * NetworkManager.getVipDomain, and the listener writes the domain, geo country and region back
 * into PromotionCache.
 */
package com.linecorp.pion.promotion.internal.util;

import android.content.Context;

import com.linecorp.pion.promotion.Promotion;
import com.linecorp.pion.promotion.internal.network.NetworkManager;
import com.linecorp.pion.promotion.internal.network.model.VipSelectorMsg;
import com.linecorp.pion.promotion.internal.network.model.VipSelectorParameter;

public class PromotionVipSelector {
  private final String TAG = "PION_VipSelector";

  /**
   * Created lazily on the first getInstance call and reused after that.
   */
  private static volatile PromotionVipSelector promotionVipSelector;
  private PromotionVipSelector() {};
  public static PromotionVipSelector getInstance() {
    if(promotionVipSelector == null) {
      promotionVipSelector = new PromotionVipSelector();
    }

    return promotionVipSelector;
  }

  public boolean needUpdateVipSelectorCache(Context context, Promotion.Phase phase) {
    long maxTTLSecond = PromotionCache.getInstance().getCacheTTL(context, phase);
    long lastReponseTimeSecond = PromotionCache.getInstance().getVipResponseTime(context, phase);
    // Seconds since the epoch. Example: TTL 43200, last response 1000, now 50000 gives a diff of
    // 49000, which is at least 43200, so the method returns true.
    int now = (int)(System.currentTimeMillis()/1000);

    long diff = now - lastReponseTimeSecond;

    return (diff >= maxTTLSecond);
  }

  public void refreshPromotionDomain(final Context context, final Promotion.Phase phase,
                                     VipSelectorParameter vipSelectorParameter) {
    // While the data is fresh no request is made and the cached values stay as they are.
    if (needUpdateVipSelectorCache(context, phase)) {
      NetworkManager.getInstance().getVipDomain(context, phase, vipSelectorParameter,
              new NetworkManager.OnNetworkResultListener<VipSelectorMsg>() {
        @Override
        public void onResult(VipSelectorMsg msg) {
          // The response's region picks which entry of msg.getPromotion() becomes the domain; the
          // region itself is stored with the "F;" prefix added by setVipRegion.
          String region =  msg.getData().getRegion();
          PromotionCache.getInstance().setPromotionDomain(
                  context, msg.getPromotion().get(region), phase);
          PromotionCache.getInstance().setGeoCountryCode(
                  context, msg.getData().getGeoCountry(), phase);

          PromotionCache.getInstance().setVipRegion( context, region, phase);
        }

        // On failure nothing is written, so the previous domain, country and region for this phase
        // remain.
        @Override
        public void onFail(Exception e) {
        }
      });
    }
  }
}
