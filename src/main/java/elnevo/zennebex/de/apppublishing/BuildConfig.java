package elnevo.zennebex.de.apppublishing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.moz.epaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "moz";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "103.202110111433";
}
