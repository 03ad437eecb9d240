package org.ixrimex.anet;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "org.ixrimex.anet";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String BACKEND_BASE_URL = "${backend.base.url}";
  public static final boolean PAYMENT_USE_SDK = ${payment.use.sdk};
  public static final String YOOKASSA_SHOP_ID = "${yookassa.shop.id}";
  public static final String YOOKASSA_CLIENT_APPLICATION_KEY = "${yookassa.client.application.key}";
}
