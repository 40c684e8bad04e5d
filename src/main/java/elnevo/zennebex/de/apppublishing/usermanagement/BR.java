/*
 * Declares the one binding property id, _all, with value 0.
 */
package elnevo.zennebex.de.apppublishing.usermanagement;

public class BR {
  public static final int _all = 0;
}
