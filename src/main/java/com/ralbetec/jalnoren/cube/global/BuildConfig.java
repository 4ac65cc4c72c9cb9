package com.ralbetec.jalnoren.cube.global;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.ralbetec.jalnoren.cube.global";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "8.73.33.50";

  public static final int VERSION_CODE = 8733350;
}
