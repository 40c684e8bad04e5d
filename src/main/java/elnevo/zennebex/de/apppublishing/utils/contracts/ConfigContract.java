package elnevo.zennebex.de.apppublishing.utils.contracts;

import android.net.Uri;
import android.provider.BaseColumns;

public class ConfigContract {

    /**
     * Must match the authority literal repeated in the other contract classes, because each of
     * them builds its own BASE_URI from its own copy; if one differed, its URIs would name a
     * different provider.
     */
    public static final String AUTHORITY = "de.moz.epaper";
    public static final String CONFIG_PATH = "config";
    public static final String RESSORTS_PATH = "ressorts";
    public static final String GRID_PATH = "grid";
    public static final String GRID_DEFINITION_PATH = "grid_definition";
    public static final String URL_PATH = "url";
    public static final String USER_PATH = "user_data";
    public static final String PURCHASE_PATH = "purchases";
    public static final String PURCHASE_ACCESS_GROUP_RELATION = "purchase_access_group_relation";
    public static final String ACCESS_GROUPS_PATH = "access_groups";
    public static final String AD_PATH = "ad";
    public static final String OLD_PDF_PATH = "old_pdf";
    public static final String NEWSTICKER_TARGET_PATH = "newsticker";
    public static final String ADDITIONAL_DATASOURCE_PATH = "additional_datasources";
    public static final String MEDIA_ICON_PATH = "media_icons";
    public static final String SEARCH_PATH = "search";
    public static final String SUPPORTED_SERVERS_PATH = "supported_servers";
    public static final String REGION_IDS_PATH = "region_ids";
    /**
     * Unlike its neighbours, no URI in this class is built from this string.
     */
    public static final String CONFIG_CHECKSUM_CONSTANT = "CHECKSUM";
    public static final String KILL_SCREEN_PATH = "kill_screen";
    public static final String OFFLINE_DOCUMENT_CACHE = "offline_document_cache";
    public static final String GDPR_PATH = "gdpr";
    public static final String HT_ACCESS_PATH = "htaccess";

    /**
     * BASE_URI must stay above CONFIG_URI, because static fields initialize in textual order and a
     * simple-name forward reference in an initializer does not compile.
     */
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri CONFIG_URI = BASE_URI.buildUpon().appendPath(CONFIG_PATH).build();
    public static final Uri OLD_PDF_URI = CONFIG_URI.buildUpon().appendPath(OLD_PDF_PATH).build();

    /**
     * Stores a base URL with a username and password. appendEncodedPath adds the segment without
     * escaping, which gives the same result as appendPath here because the segment holds only
     * letters.
     */
    public static class HTAccessEntry implements BaseColumns {
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendEncodedPath(HT_ACCESS_PATH).build();
        public static String TABLE_NAME = "ht_access_table";
        public static String URL = "base_url";
        public static String USERNAME = "username";
        public static String PASSWORD = "password";
    }

    /**
     * Columns for documents kept for offline use: source and online URLs, title and subtitle,
     * region, release and download dates, an image URL and the local file path.
     */
    public static class OfflineDocumentCache implements BaseColumns {
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendEncodedPath(OFFLINE_DOCUMENT_CACHE).build();
        public static String TABLE_NAME = "document_cache";
        /**
         * The constant and column names differ here: OFFLINE_URL is stored as source_url.
         */
        public static String OFFLINE_URL = "source_url";
        public static String ONLINE_URL = "online_url";
        public static String TITLE = "title";
        public static String SUBTITLE = "subtitle";
        public static String REGION = "region";
        /**
         * RELEASE_DATE maps to the column named date, not release_date.
         */
        public static String RELEASE_DATE = "date";
        public static String IMAGE_URL = "image_url";
        public static String LOCAL_PATH = "local_path";
        public static String DOWNLOAD_DATE = "download_date";
    }

    /**
     * Holds the grid layout as a single JSON text column, while GridEntry stores grid data as
     * KEY/VALUE rows.
     */
    public static class GridDefinitionEntry implements BaseColumns {
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendEncodedPath(GRID_DEFINITION_PATH).build();
        public static String TABLE_NAME = "grid_definition";
        public static String GRID_JSON = "grid_json";
    }

    /**
     * Text columns for the data protection notice, plus a date. The GDPR_ constants drop that
     * prefix in their column names, so GDPR_HEADLINE is stored as headline.
     */
    public static class DataProtectionEntry implements BaseColumns {
        public static final String TABLE_NAME = "gdpr_info";
        public static final String DATE = "date";
        public static final String GDPR_HEADLINE = "headline";
        public static final String GDPR_MAINTEXT = "maintext";
        public static final String GDPR_BOXTEXT = "boxtext";
        public static final String BUTTON_TEXT = "buttontext";

        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendEncodedPath(GDPR_PATH).build();
    }

    /**
     * Each row names a media item and gives its type, checksum and local file path. The table name
     * is the same string as MEDIA_ICON_PATH, media_icons.
     */
    public static class MediaEntry implements BaseColumns {
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendEncodedPath(MEDIA_ICON_PATH).build();
        public static final String TABLE_NAME = "media_icons";
        public static final String MEDIA_NAME = "name";
        public static final String MEDIA_CHECKSUM = "checksum";
        public static final String MEDIA_TYPE = "type";
        public static final String MEDIA_LOCAL_PATH = "path";

    }

    /**
     * Columns for a link (active flag, title, URL, text), a date_from to date_to window, a
     * version, a display frequency and a deactivate_app flag.
     */
    public static class KillScreenEntry implements BaseColumns {
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendEncodedPath(KILL_SCREEN_PATH).build();
        public static final String TABLE_NAME = "kill_screen";
        public static final String LINK_ACTIVE = "link_active";
        public static final String LINK_TITLE = "link_title";
        public static final String LINK_URL = "link_url";
        public static final String LINK_TEXT = "link_text";
        public static final String DATE_FROM = "date_from";
        public static final String DATE_TO = "date_to";
        public static final String VERSION = "version";
        public static final String DISPLAY_FREQ = "display_freq";
        public static final String DEACTIVATE_APP = "deactivate_app";
    }

    public static class SearchEntry implements BaseColumns {
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendEncodedPath(SEARCH_PATH).build();
        public static final String TABLE_NAME = "search";
        public static final String TEMPLATE = "template";
        public static final String SOURCE_TYPE = "source_type";
        /**
         * SET is stored as my_set, so queries must use this constant and not the word set.
         */
        public static final String SET = "my_set";

    }

    public static class PurchaseAccessGroupMappingEntry implements BaseColumns {
        public static final String TABLE_NAME = "PURCHASE_ACCESSGROUP_MAPPING";
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(PURCHASE_ACCESS_GROUP_RELATION).build();
        public static String PURCHASE_ID = "region_id";
        public static String ACCESSGROUP_ID = "accessgroup_id";
    }

    /**
     * Maps access group ids to region ids. Its region_id column name is the same string used by
     * PurchaseAccessGroupMappingEntry.PURCHASE_ID.
     */
    public static class AccessGroupRegionIdMappingEntry implements BaseColumns {
        public static final String TABLE_NAME = "ACCESSGROUP_REGIONID_MAPPING";
        public static String ACCESSGROUP_ID = "accessgroup_id";
        public static String REGION_ID = "region_id";
    }

    /**
     * One of several tables, along with AdditionalDataSourcesEntry, UrlEntry, GridEntry and
     * RessortEntry, whose rows use the uppercase column names KEY and VALUE.
     */
    public static class RegionIdEntry implements BaseColumns {
        public static final String TABLE_NAME = "REGION_IDS";
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(REGION_IDS_PATH).build();
        public static final String KEY = "KEY";
        public static final String VALUE = "VALUE";
    }

    /**
     * Each row pairs a server address with a salt. The column name is spelt server_adress, so
     * callers should use the constant.
     */
    public static class SupportedServersEntry implements BaseColumns {
        public static final String TABLE_NAME = "SUPPORTED_SERVERS";
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(SUPPORTED_SERVERS_PATH).build();
        public static final String SERVER_ADRESS = "server_adress";
        public static final String SALT = "salt";
    }

    public static class AdEntry implements BaseColumns {
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(AD_PATH).build();
        public static final String UNIT_ID = "unit_id";
        public static final String TYPE = "type";
        public static final String TOUCHES = "touches";
        public static final String TIME = "time";
        public static final String LAYOUT = "layout";
    }

    public static class UserEntry implements BaseColumns {
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(USER_PATH).build();
    }



    public static class PurchaseEntry implements BaseColumns {

        public static final String TABLE_NAME = "PURCHASES";
        public static final String NAME = "name";
        /**
         * The purchase id column is named id, which is separate from the _id column inherited from
         * BaseColumns.
         */
        public static final String PURCHASE_ID = "id";
        public static final String DESCRIPTION = "description";
        public static final String VISIBLE = "visible";
        public static final String DEACTIVATED = "deactivated";
        public static final String DURATION = "duration";

        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(PURCHASE_PATH).build();
    }

    public static class AccessGroupsEntry implements BaseColumns {
        public static final String TABLE_NAME = "ACCESS_GROUPS";
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(ACCESS_GROUPS_PATH).build();
        /**
         * Like PurchaseEntry.PURCHASE_ID, this column is named id and is separate from the
         * inherited _id column.
         */
        public static final String ACCESS_GROUP_ID = "id";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String VISIBLE = "visible";
        public static final String DEACTIVATED = "deactivated";
    }

    public static class AdditionalDataSourcesEntry implements BaseColumns {
        public static final String TABLE_NAME = "ADDITIONAL_DATASOURCES";
        public static final String KEY = "KEY";
        public static final String VALUE = "VALUE";
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(ADDITIONAL_DATASOURCE_PATH).build();
    }

    public static class UrlEntry implements BaseColumns {
        public static final String TABLE_NAME = "URLS";
        public static final String KEY = "KEY";
        public static final String VALUE = "VALUE";
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(URL_PATH).build();
    }

    public static class GridEntry implements BaseColumns {
        public static final String TABLE_NAME = "GRID";
        public static final String KEY = "KEY";
        public static final String VALUE = "VALUE";
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(GRID_PATH).build();
    }

    public static class RessortEntry implements BaseColumns {
        public static final String TABLE_NAME = "RESSORTS";
        public static final String KEY = "KEY";
        public static final String VALUE = "VALUE";
        public static Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(RESSORTS_PATH).build();
        /**
         * A flag column, default_active, stored next to the KEY/VALUE pair in the ressorts table.
         */
        public static final String RESSORTS_ACTIVE = "default_active";

    }

    /**
     * Unlike the other key/value entries, these column names are the lowercase key and value, and
     * CONTENT_URI here is final.
     */
    public static class NewsTickerTargetUrlsEntry implements BaseColumns {
        public static final String TABLE_NAME = "newsticker_urls";
        public static final String KEY = "key";
        public static final String VALUE = "value";
        public static final Uri CONTENT_URI = CONFIG_URI.buildUpon().appendPath(NEWSTICKER_TARGET_PATH).build();
    }
}
