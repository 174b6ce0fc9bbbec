package com.ixvalio.gamesdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  // 包名
  public static final String LIBRARY_PACKAGE_NAME = "com.ixvalio.gamesdk";
  // 编译类型
  public static final String BUILD_TYPE = "release";
  // sdk代码版本号
  public static final int VERSION_CODE = -1;
  // sdk版本号
  public static final String VERSION_NAME = "3.0.0";
}
