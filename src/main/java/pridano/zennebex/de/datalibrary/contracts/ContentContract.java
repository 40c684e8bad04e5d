package pridano.zennebex.de.datalibrary.contracts;

import android.net.Uri;
import android.provider.BaseColumns;

public class ContentContract {

    public static final String AUTHORITY = "pridano.zennebex.de.datalibrary";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    public static final String CONTENT_PATH = "navigation";

    public static class ContentData implements BaseColumns {

        //the uri path pointing to this table
        public static Uri CONTENT_URI = ContentContract.BASE_URI.buildUpon().appendEncodedPath(ContentContract.CONTENT_PATH).build();

        //the name for this table
        public static String TABLE_NAME = "content_table";

        //the columns in this table
        public static String REQUEST_URL = "request_url";
        public static String JSON_CONTENT = "json";
        public static String TIMESTAMP = "timestamp";
    }

}
