package com.caltator;

public final class BuildConfig {
  public static final int VERSION_CODE = 2;
  
  public static final String APPLICATION_ID = "com.caltator";
  
  public static final String BUILD_TYPE = "release";
  
  public static final boolean DEBUG = false;
  
  public static final String VERSION_NAME = "1.1";
}
