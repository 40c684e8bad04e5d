/*
 * Holds int id constants; the only one, _all, equals 0.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader;

public class BR {
  public static final int _all = 0;
}
