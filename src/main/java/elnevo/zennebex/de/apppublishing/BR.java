/*
 * Declares a single int constant, _all, set to 0.
 */
package elnevo.zennebex.de.apppublishing;

public class BR {
  public static final int _all = 0;
}
