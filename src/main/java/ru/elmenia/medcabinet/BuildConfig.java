package ru.elmenia.medcabinet;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ru.elmenia.mydoctor32";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mydoctor";
  public static final int VERSION_CODE = 2251;
  public static final String VERSION_NAME = "2.3.5";
}
