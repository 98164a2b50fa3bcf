package com.iflytek.aiui.player.players;

/**
 * The build flags of this library, which its Gradle build generated; this is a release build.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
