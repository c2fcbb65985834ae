package com.pelveno;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.samplemaker.pal.bhar.rasta.te.karne.ma.new.urdu.novel.by.farhat.ishtiaq";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_VARIANT = "release";
  public static final int VERSION_CODE = 55;
  public static final String VERSION_NAME = "6.0.2";
}
