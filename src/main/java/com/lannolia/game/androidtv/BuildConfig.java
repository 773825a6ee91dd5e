package com.lannolia.game.androidtv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lannolia.game.androidtv.nomeatnohappiness";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ZNDS";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";
  public static final String ADVERTISE_CHANNEL = "znds,SHAFAGUANJIA,AIJIA";
  public static final String GAME_URL = "file:///android_asset/index.html";
  public static final Long DURATION_TIME = Long.parseLong("1500");
  public static final boolean HAS_SPLASH = Boolean.parseBoolean("true");
  public static final boolean LOG_DEBUG = false;
}
