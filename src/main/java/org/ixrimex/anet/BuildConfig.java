package org.ixrimex.anet;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "org.ixrimex.anet";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String BACKEND_BASE_URL = "https://api.service.example/";
  public static final boolean PAYMENT_USE_SDK = false;
  public static final String YOOKASSA_SHOP_ID = "";
  public static final String YOOKASSA_CLIENT_APPLICATION_KEY = "";
}
