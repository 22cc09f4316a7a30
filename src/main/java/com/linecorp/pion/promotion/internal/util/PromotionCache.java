/*
 * Keeps the promotion SDK's settings in one process-wide singleton, in two kinds of storage. Most
 * values go into a private SharedPreferences file, so they survive when the process is killed. The
 * config message, orientation, phase, user key, tracking ids and log object live only in fields
 * and are lost on restart. Some persisted keys get the phase appended, so each phase keeps its own
 * TTL, response time, domain, country codes and region. Every getter returns a fixed default when
 * its key was never written or after cleanCache.
 */
package com.linecorp.pion.promotion.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.linecorp.pion.promotion.Promotion;
import com.linecorp.pion.promotion.internal.network.model.ConfigMsg;
import com.linecorp.pion.promotion.internal.network.model.NeloLog;

/**
 * 객체로 설정 값을 들고 있으면, instance kill시 값이 사라지기 때문에 설정된 값들을
 * Preference 저장하는 목적으로 사용한다.
 */
public class PromotionCache {
  private final String TAG = "PION_Cache";

  /**
   * Every persisted value shares this one file name, so cleanCache removes all of them together.
   */
  private static final String PREFERENCE_FILE_NAME = "PROMOTION_Cache";

  public static final String EMPTY_STRING = "";
  private static final Integer ZERO_INTEGER = 0;
  /**
   * Value in seconds; getCacheTTL returns 43200 (12 hours) for any phase that has no stored TTL.
   */
  private static final long DEFAULT_CACHETTL = 43200; // 12 * 60 * 60;
  /**
   * Returned by getVipRegion when no region is stored; setVipRegion writes values with the same
   * "F;" prefix.
   */
  private static final String DEFAULT_REGION = "F; gslb";

  /**
   * Fields from here down are held in memory only; they reset when the process restarts and
   * cleanCache does not touch them.
   */
  private Promotion.Orientation mOrientation;
  private ConfigMsg mConfigMsg;

  private String trackingId;
  private String trackingLinkId;

  private Promotion.Phase mPhase;

  private String userKey;
  private NeloLog mNeloLog;
  private PromotionCache() {
  }
  /**
   * Holder idiom: INSTANCE is built when getInstance first loads InstanceHolder, and the JVM runs
   * that class initialisation once.
   */
  private static class InstanceHolder {
		static PromotionCache INSTANCE = new PromotionCache();
	}
  public static PromotionCache getInstance() {
      return InstanceHolder.INSTANCE;
  }


  /**
   * MODE_PRIVATE keeps the file to this app; each accessor looks the file up by name again instead
   * of caching it.
   */
  private SharedPreferences getPreference(Context context) {
    return context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Removes every persisted key, so later reads return their defaults (for example isFirstLaunch
   * becomes true again); commit blocks until the write finishes.
   */
  public void cleanCache(Context context) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().clear().commit();
  }

  public ConfigMsg getConfigMsg() {
    return mConfigMsg;
  }

  public void setConfigMsg(ConfigMsg msg) {
    this.mConfigMsg = msg;
  }

  public Promotion.Orientation getOrientation() {
    return mOrientation;
  }

  public void setOrientation(Promotion.Orientation orientation) {
    this.mOrientation = orientation;
  }

  public String getDeviceModel(Context context) {
    SharedPreferences preferences = getPreference(context) ;
    return preferences.getString("deviceModel", "");
  }

  public void setDeviceModel(Context context, String model) {
    SharedPreferences preferences = getPreference(context) ;
    // Like every setter here, commit writes to disk synchronously and its boolean result is
    // ignored.
    preferences.edit().putString("deviceModel", model).commit();
  }

  public String getMc(Context context) {
    SharedPreferences preferences = getPreference(context) ;
    return preferences.getString("mc", "");
  }

  public void setMc(Context context, String mc) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putString("mc", mc).commit();
  }

  /**
   * The key is "cacheTtl:" plus the phase's string form, so phases do not share a TTL; the
   * primitive default always gives a non-null Long.
   */
  @NonNull
  public Long getCacheTTL(Context context, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    long cacheTTL =  preferences.getLong("cacheTtl:" + phase, DEFAULT_CACHETTL);

    return cacheTTL;
  }

  /**
   * cacheTtl is unboxed for putLong, so a null argument throws NullPointerException.
   */
  public void setCacheTTL(Context context, Long cacheTtl, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putLong("cacheTtl:" + phase, cacheTtl).commit();
  }

  /**
   * Defaults to 0, so with no stored time PromotionVipSelector sees an age of the whole epoch in
   * seconds and treats the cache as stale.
   */
  public Long getVipResponseTime(Context context, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    return preferences.getLong("vipSelector_response_time:" + phase, ZERO_INTEGER.intValue());
  }

  public void setVipResponseTime(Context context, Long value, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putLong("vipSelector_response_time:" + phase, value).commit();
  }


  /**
   * Empty until PromotionVipSelector.refreshPromotionDomain stores a domain for this phase.
   */
  public String getPromotionDomain(Context context, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    return preferences.getString("domain:" + phase, EMPTY_STRING);
  }

  public void setPromotionDomain(Context context, String domain, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putString("domain:" + phase, domain).commit();
  }

  public String getCountryCode(Context context, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    return preferences.getString("countryCode:" + phase, EMPTY_STRING);
  }

  public void setCountryCode(Context context, String countryCode, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putString("countryCode:" + phase, countryCode).commit();
  }
  /**
   * Stored under its own key, separate from countryCode; refreshPromotionDomain fills it from the
   * selector response.
   */
  public String getGeoCountryCode(Context context, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    return preferences.getString("geoCountryCode:" + phase, EMPTY_STRING);
  }

  public void setGeoCountryCode(Context context, String countryCode, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putString("geoCountryCode:" + phase, countryCode).commit();
  }

  public String getVipRegion(Context context, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    return preferences.getString("region:" + phase, DEFAULT_REGION);
  }

  /**
   * The stored value gets "F;" in front of it: passing "abc" stores "F;abc", which is what
   * getVipRegion then returns.
   */
  public void setVipRegion(Context context, String vipRegion, Promotion.Phase phase) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putString("region:" + phase, "F;" + vipRegion).commit();
  }

  public Promotion.Phase getPhase() {
    return mPhase;
  }

  public void setPhase(Promotion.Phase phase) {
    this.mPhase = phase;
  }

  public String getAdId(Context context) {
    SharedPreferences preferences = getPreference(context);
    return preferences.getString("adid", EMPTY_STRING);
  }

  public void setAdid(Context context, String adid) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putString("adid", adid).commit();
  }

  public String getAppId(Context context) {
    SharedPreferences preferences = getPreference(context);
    return preferences.getString("appId", EMPTY_STRING);
  }

  public void setAppId(Context context, String appId) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putString("appId", appId).commit();
  }

  public void setAppVersion(Context context, String appVersion) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putString("appVersion", appVersion).commit();
  }

  public String getUserKey() {
    return userKey;
  }

  public void setUserKey( String userKey) {
    this.userKey = userKey;
  }

  /**
   * These three values are constants and are never read from preferences.
   */
  public String getOsType() {
    return "android";
  }

  public String getOsTypeCode() {
    return "2";
  }

  public String getMarket() {
    return "googleplay";
  }

  public String getLangCode(Context context) {
    SharedPreferences preferences = getPreference(context) ;
    return preferences.getString("langCode", EMPTY_STRING);
  }

  public void setLangCode(Context context, String langCode) {
    SharedPreferences preferences = getPreference(context) ;
    preferences.edit().putString("langCode", langCode).commit();
  }

  public String getUserKeyHash(Context context) {
    SharedPreferences preferences = getPreference(context) ;
    return preferences.getString("userKeyHash", EMPTY_STRING);
  }


  /**
   * Stores its second argument under the userKeyHash key that getUserKeyHash reads.
   */
  public void setUserKeyHash(Context context, String country) {
    SharedPreferences preferences = getPreference(context) ;
    preferences.edit().putString("userKeyHash", country).commit();
  }

  /**
   * Reads true until setFirstLaunch stores false.
   */
  public boolean isFirstLaunch(Context context) {
    SharedPreferences preferences = getPreference(context);
    return preferences.getBoolean("isFirstLaunch", true);
  }

  public void setFirstLaunch(Context context, boolean isFirstLaunch) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putBoolean("isFirstLaunch", isFirstLaunch).commit();
  }

  /**
   * Reads false until setShouldSendInstallLog stores true.
   */
  public boolean isShouldSendInstallLog(Context context) {
    SharedPreferences preferences = getPreference(context);
    return preferences.getBoolean("shouldSendInstallLog", false);
  }

  public void setShouldSendInstallLog(Context context, boolean shouldSendInstallLog) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putBoolean("shouldSendInstallLog", shouldSendInstallLog).commit();
  }

  /**
   * Returns an empty string when no deep link is stored.
   */
  public String getDeferredDeeplink(Context context) {
    SharedPreferences preferences = getPreference(context);
    return preferences.getString("DeferredDeeplink", EMPTY_STRING);
  }

  public void setDeferredDeeplink(Context context, String deeplink) {
    SharedPreferences preferences = getPreference(context);
    preferences.edit().putString("DeferredDeeplink", deeplink).commit();
  }

  /**
   * Tracking ids are not persisted and are null after a restart until set again.
   */
  public void setTrackingId(String trackingId) {
    this.trackingId = trackingId;
  }

  public String getTrackingId() {
    return trackingId;
  }

  public void setTrackingLinkId(String trackingLinkId) {
    this.trackingLinkId = trackingLinkId;
  }

  public String getTrackingLinkId() {
    return trackingLinkId;
  }

  /**
   * The log object is held in memory only and is null until set.
   */
  public void setNeloLog(NeloLog neloLog) {
    this.mNeloLog = neloLog;
  }

  public NeloLog getNeloLog() {
    return mNeloLog;
  }

}
