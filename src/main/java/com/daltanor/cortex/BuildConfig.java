package com.daltanor.cortex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.daltanor.cortex";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_FLAVOR = "release";
  public static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
  public static final String FACEBOOK_ID = "YOUR_FACEBOOK_APP_ID";
  public static final String GOOGLE_ID = "YOUR_GOOGLE_CLIENT_ID";
  public static final boolean STRICT_MODE = false;
  public static final String TAPJOY_SDK_KEY = "YOUR_TAPJOY_SDK_KEY";
  public static final String TWITCH_ID = "YOUR_TWITCH_CLIENT_ID";
  public static final boolean DOGFOOD = false;
  public static final int LOGS_LEVEL = 4;
  public static final String CORTEX_TAB_ORDER = "default";
  public static final int VERSION_CODE = 70013049;
  public static final String VERSION_NAME = "7.1.3049";
}
