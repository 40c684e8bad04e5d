package elnevo.zennebex.de.apppublishing.gridlayout;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.moz.epaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "moz";
}
