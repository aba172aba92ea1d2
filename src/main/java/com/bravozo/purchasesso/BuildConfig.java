package com.bravozo.purchasesso;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bravozo.purchasesso";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 20120408;
  public static final String VERSION_NAME = "1.20.1204.8";
  public static final String SUBDOMAIN = "api";
}
