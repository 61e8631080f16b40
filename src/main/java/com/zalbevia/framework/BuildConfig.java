package com.zalbevia.framework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.zalbevia.framework";
  public static final String LIBRARY_PACKAGE_NAME = "com.zalbevia.framework";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String FRAMEWORK_SDK_VERSION = "1.0.7_Build_1";
  // Fields from default config.
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
