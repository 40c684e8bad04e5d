/*
 * Declares the shared authority, its base URI and the meta path segment for use elsewhere.
 */
package elnevo.zennebex.de.apppublishing.utils.contracts;

import android.net.Uri;

public class MetaContract {
    public static final String AUTHORITY = "de.moz.epaper";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    public static final String META_PATH = "meta";
}
