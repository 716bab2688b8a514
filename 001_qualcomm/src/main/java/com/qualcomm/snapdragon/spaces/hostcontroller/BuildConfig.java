package com.qualcomm.snapdragon.spaces.hostcontroller;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.qualcomm.snapdragon.spaces.hostcontroller";
  public static final String BUILD_TYPE = "release";
}
