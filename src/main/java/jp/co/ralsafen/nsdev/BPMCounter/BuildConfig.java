package jp.co.ralsafen.nsdev.BPMCounter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "jp.co.ralsafen.nsdev.BPMCounter";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.2.2";
  // オリジナル
  public static final Boolean bDEBUG = false;

  public static final int iVideoRerwardTimerMillisec = 1000;
}
