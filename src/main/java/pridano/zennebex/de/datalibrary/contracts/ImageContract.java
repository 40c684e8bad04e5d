/*
 * Holds the content URI, table name and column names of the image cache.
 */
package pridano.zennebex.de.datalibrary.contracts;

import android.net.Uri;
import android.provider.BaseColumns;

public class ImageContract {

    public static final String AUTHORITY = "pridano.zennebex.de.datalibrary";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    public static final String CONTENT_PATH = "image";
    public static class ImageEntry implements BaseColumns {

        //the uri pointing to this table
        public static Uri CONTENT_URI = ImageContract.BASE_URI.buildUpon().appendPath(ImageContract.CONTENT_PATH).build();

        public static String TABLE_NAME = "image_cache";

        public static String IMAGE_URL = "image_url";
        public static String IMAGE_LOCAL_PATH = "image_local_path";
        public static String TIMESTAMP = "timestamp";

    }
}
