package com.xh.velvonex_abroad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.indie.jyjsgoogle.kr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hanwen_google";
  public static final int VERSION_CODE = 113;
  public static final String VERSION_NAME = "1.1.3";
}
