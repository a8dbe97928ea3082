package com.tortetor.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.storyapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 88;
  public static final String VERSION_NAME = "1.0.78";
  public static final String BASE_URL = "https://app.storyhost.example/";
  public static final String BUILD_NAME = "StoryApp";
}
