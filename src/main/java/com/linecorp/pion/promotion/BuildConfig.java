package com.linecorp.pion.promotion;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.linecorp.pion.promotion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.5.0";
  public static final String logType = "PromotionSDK-Android";
  public static final String projectName = "PION";
  public static final String projectVersion = "PromotionSDK-Android-1.5.0";
  public static final boolean channelUseSSl = true;
  public static final String serviceCode = "PromotionSDK-Android";
}
