/*
 * Compile-time build constants for the base library; GameAssetsManagerImpl.getVersion returns
 * VERSION_NAME.
 */
package com.ralbetec.jalnoren.gameassets.core;

/**
 * 记录基础库的编译信息
 */
public final class BuildInfo {

    public static final boolean DEBUG = false;
  public static final String VERSION_NAME = "1.5.0";
  public static final String PACKAGE_NAME = "com.ralbetec.jalnoren.gameassets.core";
  public static final String BUILD_TYPE = "release";
}
