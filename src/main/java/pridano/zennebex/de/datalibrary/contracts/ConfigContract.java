package pridano.zennebex.de.datalibrary.contracts;

import android.net.Uri;
import android.provider.BaseColumns;

public class ConfigContract {

    /**
     * ContentContract, ImageContract and MetaContract use the same authority string, so all their
     * URIs address one content provider. CONFIG_URI reads CONFIG_PATH before its declaration. This
     * works only because CONFIG_PATH is a compile-time constant and is inlined. If it were not
     * constant, it would still be null when CONFIG_URI is built.
     */
    public static final String AUTHORITY = "pridano.zennebex.de.datalibrary";
    //the constant for the Checksum value which lies in the hash-map
    public static final String CONFIG_CHECKSUM_CONSTANT = "CHECKSUM";
    // the base uri to use
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    //the path to access the url-configurations
    public static final String URL_PATH = "url";
    //the uri to access the config information
    public static final Uri CONFIG_URI = BASE_URI.buildUpon().appendPath(ConfigContract.CONFIG_PATH).build();
    //the path to access the ad configuration
    public static final String AD_PATH = "ad";
    //the path to access the config information
    public static final String CONFIG_PATH = "config";
    //the path to access the grid information
    public static final String GRID_PATH = "grid";
    //the path to access the ressort information
    public static final String RESSORTS_PATH = "ressorts";
    //the path to access the media icon information
    public static final String MEDIA_ICON_PATH = "media_icons";
    //the path to access the additional data sources map in the database
    public static final String ADDITIONAL_DATASOURCE_PATH = "additional_datasources";
    //the path to access the search set map in the database
    public static final String SEARCH_PATH = "search";
    //the kill screen entry in the database
    public static final String KILL_SCREEN_PATH = "kill_screen";
    //the user data entry in the database
    public static final String USER_PATH = "user_data";
    //path to access the purchases entries in the database
    public static final String PURCHASE_PATH = "purchases";
    //path to access the accessgroup entries in the database
    public static final String ACCESS_GROUPS_PATH = "access_groups";
    //path to access the purchase accessgroup relations in the database
    public static final String PURCHASE_ACCESS_GROUP_RELATION = "purchase_access_group_relation";
    //path to access the htaccess entries
    public static final String HT_ACCESS_PATH = "htaccess";
    //path to access the offline_document_cache table in the database
    public static final String OFFLINE_DOCUMENT_CACHE = "offline_document_cache";
    //path to access the gdpr model
    public static final String GDPR_PATH = "gdpr";
    //path to access the grid definition model
    public static final String GRID_DEFINITION_PATH = "grid_definition";
    //path to access the list of region ids
    public static final String REGION_IDS_PATH = "region_ids";
    //path to access the list of supported servers for a certain salt
    public static final String SUPPORTED_SERVERS_PATH = "supported_servers";
    //the path to access the newsticker urls
    public static final String NEWSTICKER_TARGET_PATH = "newsticker";

    /**
     * Old PDF entries sit below the config URI, at .../config/old_pdf.
     */
    public static final String OLD_PDF_PATH = "old_pdf";

    public static final Uri OLD_PDF_URI = CONFIG_URI.buildUpon().appendPath(OLD_PDF_PATH).build();


    /**
     * Database table for the offline document cache
     */
    public static class OfflineDocumentCache implements BaseColumns {

        /**
         * appendEncodedPath adds the segment without escaping it. For the plain letters and
         * underscores used here, it gives the same URI as appendPath. The path segment is
         * offline_document_cache but the table is document_cache, so a table name cannot be
         * derived from its path.
         */
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendEncodedPath(ConfigContract.OFFLINE_DOCUMENT_CACHE).build();

        //the table name
        public static String TABLE_NAME = "document_cache";

        //the names of the columns used in this table
        public static String OFFLINE_URL = "source_url";
        /**
         * Changing a value here changes the column name used by every query built from it.
         */
        public static String ONLINE_URL = "online_url";
        public static String TITLE = "title";
        public static String SUBTITLE = "subtitle";
        public static String REGION = "region";
        public static String RELEASE_DATE = "date";
        public static String IMAGE_URL = "image_url";
        public static String LOCAL_PATH = "local_path";
        public static String DOWNLOAD_DATE = "download_date";

    }

    /**
     * Database table definition of the HTAccessTable
     */
    public static class HTAccessEntry implements BaseColumns {

        /**
         * The URI path is htaccess but the table is ht_access_table. Rows are keyed by their base
         * URL.
         */
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendEncodedPath(ConfigContract.HT_ACCESS_PATH).build();

        //the table name used in this table
        public static String TABLE_NAME = "ht_access_table";

        //the keys used in this table
        //the key "base_url"
        public static String URL = "base_url";
        public static String USERNAME = "username";
        public static String PASSWORD = "password";

    }

    /**
     * Database table definition for the GridDefinition
     */
    public static class GridDefinitionEntry implements BaseColumns {

        /**
         * The path and the table name are both grid_definition. The whole backend JSON is kept in
         * the single GRID_JSON column.
         */
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendEncodedPath(ConfigContract.GRID_DEFINITION_PATH).build();

        //the table used in this class
        public static String TABLE_NAME = "grid_definition";

        //the key that is used as a placeholder for the json from the backend in the table
        public static String GRID_JSON = "grid_json";
    }

    /**
     * Database table definition for GDPR model
     */
    public static class DataProtectionEntry implements BaseColumns {

        /**
         * The URI path is gdpr but the table is gdpr_info.
         */
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendEncodedPath(ConfigContract.GDPR_PATH).build();

        public static final String TABLE_NAME = "gdpr_info";

        public static final String DATE = "date";
        public static final String GDPR_HEADLINE = "headline";
        public static final String GDPR_BOXTEXT = "boxtext";
        public static final String GDPR_MAINTEXT = "maintext";
        public static final String BUTTON_TEXT = "buttontext";

    }

    /**
     * Database table definition for media icons
     */
    public static class MediaEntry implements BaseColumns {

        //the uri pointing to this table
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendEncodedPath(ConfigContract.MEDIA_ICON_PATH).build();

        //the table name
        public static final String TABLE_NAME = "media_icons";

        //the names of the entries used in this table
        public static final String MEDIA_NAME = "name";//media name
        public static final String MEDIA_TYPE = "type";//media type
        public static final String MEDIA_LOCAL_PATH = "path";//media_local Path
        public static final String MEDIA_CHECKSUM = "checksum";
    }

    /**
     * Database table definition for kill screen
     */
    public static class KillScreenEntry implements BaseColumns {

        /**
         * The path and the table name are both kill_screen.
         */
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendEncodedPath(ConfigContract.KILL_SCREEN_PATH).build();

        //the table name
        public static final String TABLE_NAME = "kill_screen";

        //the names of the colums used in this table
        public static final String VERSION = "version";
        public static final String DEACTIVATE_APP = "deactivate_app";
        public static final String LINK_ACTIVE = "link_active";
        public static final String LINK_TEXT = "link_text";
        public static final String LINK_TITLE = "link_title";
        public static final String LINK_URL = "link_url";
    }

    /**
     * Database table definition for the search entries
     */
    public static class SearchEntry implements BaseColumns {

        //the uri pointing to the search table
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendEncodedPath(ConfigContract.SEARCH_PATH).build();

        //the name of the table used in this database
        public static final String TABLE_NAME = "search";

        //the name of the entries used in this context
        public static final String TEMPLATE = "template";
        /**
         * Keep the my_ prefix: set is an SQL keyword and would need quoting as a column name.
         */
        public static final String SET = "my_set";
        public static final String SOURCE_TYPE = "source_type";

    }

    /**
     * Database table definition for the user data
     */
    public static class UserEntry implements BaseColumns {

        //the uri pointing to the user entry
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.USER_PATH).build();
    }

    /**
     * Database table definition for a user's Purchase
     */
    public static class PurchaseEntry implements BaseColumns {

        //the uri pointing to the purchase entries
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.PURCHASE_PATH).build();

        //the table name
        public static final String TABLE_NAME = "PURCHASES";

        //the columns represented by this table
        public static final String PURCHASE_ID = "id";
        /**
         * These sit next to PURCHASE_ID, whose column is id. That column is separate from the _id
         * column inherited from BaseColumns.
         */
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String DURATION = "duration";
        public static final String VISIBLE = "visible";
        public static final String DEACTIVATED = "deactivated";

    }

    /**
     * Database table definition for a accessgroups
     */
    public static class AccessGroupsEntry implements BaseColumns {

        //the uri pointing to the content of this table
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.ACCESS_GROUPS_PATH).build();

        //the table name
        public static final String TABLE_NAME = "ACCESS_GROUPS";

        //the columns represented by this table
        public static final String ACCESS_GROUP_ID = "id";
        /**
         * Same columns as PurchaseEntry except duration. ACCESS_GROUP_ID is the column id, not
         * BaseColumns' _id.
         */
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String VISIBLE = "visible";
        public static final String DEACTIVATED = "deactivated";

    }

    /**
     * Maps a salt to a server address. The URI is .../config/supported_servers and the table is
     * SUPPORTED_SERVERS.
     */
    public static class SupportedServersEntry implements BaseColumns {

        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.SUPPORTED_SERVERS_PATH).build();

        public static final String TABLE_NAME = "SUPPORTED_SERVERS";

        public static final String SALT = "salt";
        /**
         * The column is spelled server_adress, and stored rows and queries must use that exact
         * spelling.
         */
        public static final String SERVER_ADRESS = "server_adress";
    }

    /**
     * Database table definition for the ad configuration
     */
    public static class AdEntry implements BaseColumns {

        //the uri pointing to the ad configuration
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.AD_PATH).build();

        //the names of the entries used in this context
        public static final String LAYOUT = "layout";
        /**
         * No TABLE_NAME is declared here. These names label the values of the ad configuration.
         */
        public static final String TIME = "time";
        public static final String TOUCHES = "touches";
        public static final String TYPE = "type";
        public static final String UNIT_ID = "unit_id";
    }

    public static class AdditionalDataSourcesEntry implements BaseColumns {

        //the uri pointing to the additionalDataSources
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.ADDITIONAL_DATASOURCE_PATH).build();

        //the name of the table used in this database
        public static final String TABLE_NAME = "ADDITIONAL_DATASOURCES";

        //the name of the entries used in this context
        public static final String KEY = "KEY";
        /**
         * Key-value table with one row per KEY and its VALUE.
         */
        public static final String VALUE = "VALUE";
    }

    /**
     * Database table definition for all urls
     */
    public static class UrlEntry implements BaseColumns {

        //the uri pointing to the URL_ENTRY for this url in this table
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.URL_PATH).build();

        //the name of the table used in this database
        public static final String TABLE_NAME = "URLS";

        //the name of the entries used in this context
        public static final String KEY = "KEY";
        /**
         * Same KEY and VALUE layout as the other map tables.
         */
        public static final String VALUE = "VALUE";
    }

    /**
     * Database table definition for the grid properties
     */
    public static class GridEntry implements BaseColumns {

        //the uri pointing to the grid table
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.GRID_PATH).build();

        //the name of the table used in this database
        public static final String TABLE_NAME = "GRID";

        //the name of the entries used in this context
        public static final String KEY = "KEY";
        public static final String VALUE = "VALUE";
    }

    /**
     * Database table definition for all the ressorts
     */
    public static class RessortEntry implements BaseColumns {

        //the uri pointing to the RESSORT_ENTRY
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.RESSORTS_PATH).build();

        //the name of the table used in this database
        public static final String TABLE_NAME = "RESSORTS";

        //the name of the entries
        public static final String KEY = "KEY";
        public static final String VALUE = "VALUE";

    }


    /**
     * Class representing the regions and regions ID table within the database
     */
    public static class RegionIdEntry implements BaseColumns {

        //the uri pointing to the RegionIdEntry table
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.REGION_IDS_PATH).build();

        //the table name
        public static final String TABLE_NAME = "REGION_IDS";

        //the keys and values used by the entries
        public static final String KEY = "KEY";
        /**
         * The region ids use the same KEY and VALUE layout.
         */
        public static final String VALUE = "VALUE";
    }

    /**
     * Class representing a mapping between an access group and a region id
     */
    public static class AccessGroupRegionIdMappingEntry implements BaseColumns {

        //the table name
        public static final String TABLE_NAME = "ACCESSGROUP_REGIONID_MAPPING";

        //the keys and values used within the system for this table
        public static String ACCESSGROUP_ID = "accessgroup_id";
        /**
         * This entry declares no CONTENT_URI, only a table name and its two id columns.
         */
        public static String REGION_ID = "region_id";

    }

    /**
     * Class representing a mapping between a purchase and an access group
     */
    public static class PurchaseAccessGroupMappingEntry implements BaseColumns {

        //the uri representing this table
        public static Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.PURCHASE_ACCESS_GROUP_RELATION).build();

        //the table name
        public static final String TABLE_NAME = "PURCHASE_ACCESSGROUP_MAPPING";

        //the values/keys used within this table
        public static String PURCHASE_ID = "region_id";
        public static String ACCESSGROUP_ID = "accessgroup_id";

    }

    /**
     * Database table definition for the newsticker urls
     */
    public static class NewsTickerTargetUrlsEntry implements BaseColumns {

        //the uri pointing to the newsticker urls
        public static final Uri CONTENT_URI = ConfigContract.CONFIG_URI.buildUpon().appendPath(ConfigContract.NEWSTICKER_TARGET_PATH).build();

        //the name of the table used in this database
        public static final String TABLE_NAME = "newsticker_urls";

        //the name of the entries
        public static final String KEY = "key";
        /**
         * SQLite compares column names without regard to case, so these lowercase names behave
         * like the uppercase KEY and VALUE of the other tables in queries.
         */
        public static final String VALUE = "value";

    }
}
