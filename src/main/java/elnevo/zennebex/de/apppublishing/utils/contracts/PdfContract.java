package elnevo.zennebex.de.apppublishing.utils.contracts;

import android.net.Uri;
import android.provider.BaseColumns;

public class PdfContract {
    public static final String AUTHORITY = "de.moz.epaper";
    public static final String PDF_PATH = "pdf";

    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static class PdfEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PDF_PATH).build();
        public static final String TABLE_NAME = "pdf_data";
        public static final String PDF_URL = "pdf_url";
        public static final String PDF_FILE_PATH = "file_path";
        public static final String PDF_OVERLINE = "pdf_overline";
        public static final String PDF_HEADLINE = "pdf_headline";
        /**
         * The constant says URL, but the column itself is named pdf_thumbnail.
         */
        public static final String PDF_THUMBNAIL_URL = "pdf_thumbnail";
        public static final String PDF_DATE = "pdf_date";
        public static final String PDF_REGION = "pdf_region";
        public static final String TIMESTAMP = "timestamp";
    }


}
