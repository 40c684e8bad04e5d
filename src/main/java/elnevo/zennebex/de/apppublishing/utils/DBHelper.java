/*
 * Creates and migrates the app's SQLite database file data.db through SQLiteOpenHelper, which
 * calls onCreate when the file does not exist yet and onUpgrade when the stored schema version is
 * below DB_VERSION. onCreate builds every table in its latest shape in one pass. onUpgrade replays
 * only the steps an older install lacks, with each block keyed on the stored old version. Keep the
 * two methods in step: a table or column added to one has to be reachable through the other, or
 * fresh and upgraded installs end up with different schemas. Column names for several tables come
 * from the contract classes.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.ContentContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.ImageContract;

import pridano.zennebex.de.datalibrary.contracts.SvgContract;

import java.util.Date;

/**
 * Nothing is created by the constructor; the first getReadableDatabase or getWritableDatabase call
 * on an instance opens the file and triggers onCreate or onUpgrade as needed.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Schema version written into the database file. Raising it makes SQLiteOpenHelper call
     * onUpgrade with the version on disk as oldVersion and this value as newVersion, so any schema
     * change needs both a new number and a matching block in onUpgrade.
     */
    private static final int DB_VERSION = 31;
    private static final String DB_NAME = "data.db";


    /**
     * Passes a null CursorFactory so the default cursors are used; the database file is opened
     * lazily on first access, not here.
     */
    public DBHelper(Context context) {
        super(context,DB_NAME,null,DB_VERSION);
    }


    /**
     * Runs only for a fresh install, inside the transaction SQLiteOpenHelper opens around it, so a
     * failing statement leaves no half-built schema. Every table already has its newest columns,
     * which is why no ALTER TABLE steps appear here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Lookup map with one row per key, because the UNIQUE constraint makes a second insert
        // with the same key fail unless the caller uses a replacing conflict strategy. SQLite
        // treats column names case-insensitively, so lowercase key/value work the same as the
        // uppercase KEY/VALUE of the other tables.
        String CREATE_TABLE_URLS ="CREATE TABLE IF NOT EXISTS newsticker_urls ("+
                "_id INTEGER PRIMARY KEY, "+
                "key TEXT NOT NULL UNIQUE, "+
                "value TEXT NOT NULL"+")";
        // RESSORTS, GRID, URLS, ADDITIONAL_DATASOURCES and REGION_IDS share this KEY/VALUE layout
        // and its one-row-per-key rule.
        String CREATE_TABLE_RESSORTS ="CREATE TABLE IF NOT EXISTS RESSORTS ("+
                "_id INTEGER PRIMARY KEY, "+
                "KEY TEXT NOT NULL UNIQUE, "+
                "VALUE TEXT NOT NULL"+")";
        String CREATE_TABLE_GRID="CREATE TABLE IF NOT EXISTS GRID ("+
                "_id INTEGER PRIMARY KEY, "+
                "KEY TEXT NOT NULL UNIQUE, "+
                "VALUE TEXT NOT NULL"+")";
        String CREATE_TABLE_URLS2="CREATE TABLE IF NOT EXISTS URLS ("+
                "_id INTEGER PRIMARY KEY, "+
                "KEY TEXT NOT NULL UNIQUE, "+
                "VALUE TEXT NOT NULL"+")";
        String CREATE_TABLE_ADDITIONAL_DATASOURCES="CREATE TABLE IF NOT EXISTS ADDITIONAL_DATASOURCES ("+
                "_id INTEGER PRIMARY KEY, "+
                "KEY TEXT NOT NULL UNIQUE, "+
                "VALUE TEXT NOT NULL"+")";
        // The text id is the unique identifier callers match on, while _id is SQLite's rowid
        // alias; visible and deactivated are integers because SQLite has no boolean type.
        String CREATE_TABLE_ACCESSGROUPS="CREATE TABLE IF NOT EXISTS ACCESS_GROUPS ("+
                "_id INTEGER PRIMARY KEY,"+
                "id TEXT NOT NULL UNIQUE, "+
                "name TEXT NOT NULL, "+
                "description TEXT, "+
                "visible INTEGER NOT NULL, "+
                "deactivated INTEGER NOT NULL"+")";
        // Only name and id are required here; visible, deactivated and duration may be null,
        // unlike the NOT NULL flags in ACCESS_GROUPS.
        String CREATE_TABLE_PURCHASED_ITEMS="CREATE TABLE IF NOT EXISTS PURCHASES ("+
                "_id INTEGER PRIMARY KEY, "+
                "name TEXT NOT NULL, "+
                "description TEXT, "+
                "visible INTEGER, "+
                "deactivated INTEGER, "+
                "duration INTEGER, "+
                "id TEXT NOT NULL UNIQUE"+")";
        // salt is nullable, which matches the column that onUpgrade adds for installs older than
        // version 13.
        String CREATE_TABLE_SUPPORTED_SERVERS="CREATE TABLE IF NOT EXISTS SUPPORTED_SERVERS ("+
                "_id INTEGER PRIMARY KEY, "+
                "server_adress TEXT NOT NULL UNIQUE, "+
                "salt TEXT"+")";
        String CREATE_TABLE_REGION_IDS="CREATE TABLE IF NOT EXISTS REGION_IDS ("+
                "_id INTEGER PRIMARY KEY, "+
                "KEY TEXT NOT NULL UNIQUE, "+
                "VALUE TEXT NOT NULL"+")";
        // The two mapping tables have no UNIQUE constraint, so the same pair of ids can be stored
        // twice; avoiding duplicates is left to whoever inserts.
        String CREATE_TABLE_ACCESSGROUP_REGIONID_MAPPING="CREATE TABLE IF NOT EXISTS ACCESSGROUP_REGIONID_MAPPING ("+
                "_id INTEGER PRIMARY KEY, "+
                ConfigContract.AccessGroupRegionIdMappingEntry.ACCESSGROUP_ID+" INTEGER NOT NULL, "+
                ConfigContract.AccessGroupRegionIdMappingEntry.REGION_ID+" INTEGER NOT NULL"+")";
        String CREATE_TABLE_PURCHASE_ACCESSGROUP_MAPPING="CREATE TABLE IF NOT EXISTS PURCHASE_ACCESSGROUP_MAPPING ("+
                "_id INTEGER PRIMARY KEY, "+
                ConfigContract.PurchaseAccessGroupMappingEntry.PURCHASE_ID+" INTEGER NOT NULL, "+
                ConfigContract.PurchaseAccessGroupMappingEntry.ACCESSGROUP_ID+" INTEGER NOT NULL"+")";
        // name is unique, so each icon name maps to a single checksum, type and path row; path may
        // be null.
        String CREATE_TABLE_MEDIA_ICONS="CREATE TABLE IF NOT EXISTS media_icons ("+
                "_id INTEGER PRIMARY KEY, "+
                "name TEXT NOT NULL UNIQUE, "+
                "checksum TEXT NOT NULL, "+
                "type TEXT NOT NULL, "+
                "path TEXT"+")";
        // Every column besides _id is nullable, so a row can be stored with only some of its
        // fields known.
        String CREATE_TABLE_KILL_SCREEN="CREATE TABLE IF NOT EXISTS kill_screen ("+
                "_id INTEGER PRIMARY KEY, "+
                "version TEXT, "+
                "link_url TEXT, "+
                "link_text TEXT, "+
                "link_title TEXT, "+
                "link_active INTEGER, "+
                "deactivate_app INTEGER"+
                ")";
        // REQUEST_URL is unique, so at most one cached JSON body exists per URL. TIMESTAMP
        // defaults to SQLite's CURRENT_TIMESTAMP, a UTC text value like 2000-01-01 12:00:00 set at
        // insert time.
        String CREATE_TABLE_CONTENT_DATA = "CREATE TABLE IF NOT EXISTS "
                + ContentContract.ContentData.TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY, "
                + ContentContract.ContentData.REQUEST_URL + " TEXT NOT NULL UNIQUE, "
                + ContentContract.ContentData.JSON_CONTENT + " TEXT NOT NULL, "
                + ContentContract.ContentData.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP"
                + ")";
        // The image URL carries no UNIQUE constraint, so several rows may refer to the same URL.
        String CREATE_TABLE_IMAGES="CREATE TABLE IF NOT EXISTS "+ImageContract.ImageEntry.TABLE_NAME+" ("+
                "_id INTEGER PRIMARY KEY, "
                + ImageContract.ImageEntry.IMAGE_URL + " TEXT NOT NULL, "
                + ImageContract.ImageEntry.IMAGE_LOCAL_PATH + " TEXT NOT NULL, "
                + ImageContract.ImageEntry.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP"
                + ")";
        // The names come from getters on SvgContract.SvgEntry.Companion, the Java view of a Kotlin
        // companion object.
        String CREATE_TABLE_SVGS="CREATE TABLE IF NOT EXISTS "+SvgContract.SvgEntry.Companion.getTABLE_NAME()+" ("+
                "_id INTEGER PRIMARY KEY, "
                + SvgContract.SvgEntry.Companion.getSVG_URL() + " TEXT NOT NULL, "
                + SvgContract.SvgEntry.Companion.getSVG_PAYLOAD() + " TEXT NOT NULL, "
                + SvgContract.SvgEntry.Companion.getTIMESTAMP() + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP"
                + ")";

        // Every PDF metadata column is NOT NULL, so an insert must supply all seven values besides
        // the defaulted timestamp or it fails.
        String CREATE_TABLE_PDF="CREATE TABLE IF NOT EXISTS pdf_data ("+
                "_id INTEGER PRIMARY KEY, "+
                "file_path TEXT NOT NULL, "+
                "pdf_url TEXT NOT NULL, "+
                "pdf_date TEXT NOT NULL,"+
                "pdf_headline TEXT NOT NULL,"+
                "pdf_overline TEXT NOT NULL, "+
                "pdf_region TEXT NOT NULL, "+
                "pdf_thumbnail TEXT NOT NULL, "+
                "timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)";
        // date is unique, so only one set of texts can be stored per date value.
        String CREATE_TABLE_GDPR="CREATE TABLE IF NOT EXISTS gdpr_info ("+
                "_id INTEGER PRIMARY KEY, "+
                "headline TEXT, "+
                "maintext TEXT, "+
                "buttontext TEXT, "+
                "boxtext TEXT, "+
                "date TEXT NOT NULL UNIQUE)";
        // RELEASE_DATE and DOWNLOAD_DATE are INTEGER columns, unlike the text TIMESTAMP defaults
        // above; onUpgrade fills DOWNLOAD_DATE with epoch milliseconds.
        String CREATE_TABLE_OFFLINE_PREVIEW="CREATE TABLE IF NOT EXISTS "+
                ConfigContract.OfflineDocumentCache.TABLE_NAME+" ("+
                "_id INTEGER PRIMARY KEY, "+
                ConfigContract.OfflineDocumentCache.ONLINE_URL+" TEXT,"+
                ConfigContract.OfflineDocumentCache.OFFLINE_URL+" TEXT,"+
                ConfigContract.OfflineDocumentCache.IMAGE_URL+" TEXT,"+
                ConfigContract.OfflineDocumentCache.TITLE+" TEXT, "+
                ConfigContract.OfflineDocumentCache.SUBTITLE+" TEXT, "+
                ConfigContract.OfflineDocumentCache.RELEASE_DATE+" INTEGER, "+
                ConfigContract.OfflineDocumentCache.REGION+" TEXT, "+
                ConfigContract.OfflineDocumentCache.LOCAL_PATH+" TEXT, "+
                ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE+" INTEGER)";

        // No column is required or unique, so duplicate rows are possible.
        String CREATE_TABLE_SEARCH="CREATE TABLE IF NOT EXISTS search ("+
                "_id INTEGER PRIMARY KEY,"+
                "source_type TEXT,"+
                "my_set TEXT,"+
                "template TEXT"+")";

        // No table references another, so the order of these statements does not matter, and IF
        // NOT EXISTS lets each one run even if its table is already present.
        db.execSQL(CREATE_TABLE_URLS);
        db.execSQL(CREATE_TABLE_RESSORTS);
        db.execSQL(CREATE_TABLE_GRID);
        db.execSQL(CREATE_TABLE_URLS2);
        db.execSQL(CREATE_TABLE_ADDITIONAL_DATASOURCES);
        db.execSQL(CREATE_TABLE_ACCESSGROUPS);
        db.execSQL(CREATE_TABLE_PURCHASED_ITEMS);
        db.execSQL(CREATE_TABLE_SUPPORTED_SERVERS);
        db.execSQL(CREATE_TABLE_REGION_IDS);
        db.execSQL(CREATE_TABLE_ACCESSGROUP_REGIONID_MAPPING);
        db.execSQL(CREATE_TABLE_PURCHASE_ACCESSGROUP_MAPPING);
        db.execSQL(CREATE_TABLE_MEDIA_ICONS);
        db.execSQL(CREATE_TABLE_KILL_SCREEN);
        db.execSQL(CREATE_TABLE_CONTENT_DATA);
        db.execSQL(CREATE_TABLE_IMAGES);
        db.execSQL(CREATE_TABLE_SVGS);
        db.execSQL(CREATE_TABLE_PDF);
        db.execSQL(CREATE_TABLE_GDPR);
        db.execSQL(CREATE_TABLE_OFFLINE_PREVIEW);
        db.execSQL(CREATE_TABLE_SEARCH);
    }

    /**
     * The blocks are separate if statements, not else-if branches, so an install runs every block
     * whose condition it meets, in file order. Example: oldVersion 10 with newVersion 31 skips the
     * first five blocks and the version-8-only image URL block, then adds ONLINE_URL, adds
     * LOCAL_PATH, adds salt, creates search and adds DOWNLOAD_DATE. An install at version 15 or
     * later meets no condition, so moving it to 31 changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version-1 installs get every table introduced afterwards in one go; the GRID statement
        // repeated in the next block then finds the table and, thanks to IF NOT EXISTS, does
        // nothing.
        if((oldVersion==1)&&(newVersion>=2)){
            String CREATE_TABLE_GRID="CREATE TABLE IF NOT EXISTS GRID ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "KEY TEXT NOT NULL UNIQUE, "+
                    "VALUE TEXT NOT NULL"+")";

            String CREATE_TABLE_URLS2="CREATE TABLE IF NOT EXISTS URLS ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "KEY TEXT NOT NULL UNIQUE, "+
                    "VALUE TEXT NOT NULL"+")";

            String CREATE_TABLE_ADDITIONAL_DATASOURCES="CREATE TABLE IF NOT EXISTS ADDITIONAL_DATASOURCES ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "KEY TEXT NOT NULL UNIQUE, "+
                    "VALUE TEXT NOT NULL"+")";

            String CREATE_TABLE_ACCESSGROUPS="CREATE TABLE IF NOT EXISTS ACCESS_GROUPS ("+
                    "_id INTEGER PRIMARY KEY,"+
                    "id TEXT NOT NULL UNIQUE, "+
                    "name TEXT NOT NULL, "+
                    "description TEXT, "+
                    "visible INTEGER NOT NULL, "+
                    "deactivated INTEGER NOT NULL"+")";

            String CREATE_TABLE_PURCHASED_ITEMS="CREATE TABLE IF NOT EXISTS PURCHASES ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "name TEXT NOT NULL, "+
                    "description TEXT, "+
                    "visible INTEGER, "+
                    "deactivated INTEGER, "+
                    "duration INTEGER, "+
                    "id TEXT NOT NULL UNIQUE"+")";

            // Created without salt here; a version-1 install also passes the oldVersion<13 block
            // further down, which adds that column.
            String CREATE_TABLE_SUPPORTED_SERVERS="CREATE TABLE IF NOT EXISTS SUPPORTED_SERVERS ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "server_adress TEXT NOT NULL UNIQUE"+")";

            String CREATE_TABLE_REGION_IDS="CREATE TABLE IF NOT EXISTS REGION_IDS ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "KEY TEXT NOT NULL UNIQUE, "+
                    "VALUE TEXT NOT NULL"+")";

            String CREATE_TABLE_ACCESSGROUP_REGIONID_MAPPING="CREATE TABLE IF NOT EXISTS ACCESSGROUP_REGIONID_MAPPING ("+
                    "_id INTEGER PRIMARY KEY, "+
                    ConfigContract.AccessGroupRegionIdMappingEntry.ACCESSGROUP_ID+" INTEGER NOT NULL, "+
                    ConfigContract.AccessGroupRegionIdMappingEntry.REGION_ID+" INTEGER NOT NULL"+")";

            String CREATE_TABLE_PURCHASE_ACCESSGROUP_MAPPING="CREATE TABLE IF NOT EXISTS PURCHASE_ACCESSGROUP_MAPPING ("+
                    "_id INTEGER PRIMARY KEY, "+
                    ConfigContract.PurchaseAccessGroupMappingEntry.PURCHASE_ID+" INTEGER NOT NULL, "+
                    ConfigContract.PurchaseAccessGroupMappingEntry.ACCESSGROUP_ID+" INTEGER NOT NULL"+")";

            db.execSQL(CREATE_TABLE_GRID);
            db.execSQL(CREATE_TABLE_URLS2);
            db.execSQL(CREATE_TABLE_ADDITIONAL_DATASOURCES);
            db.execSQL(CREATE_TABLE_ACCESSGROUPS);
            db.execSQL(CREATE_TABLE_PURCHASED_ITEMS);
            db.execSQL(CREATE_TABLE_SUPPORTED_SERVERS);
            db.execSQL(CREATE_TABLE_REGION_IDS);
            db.execSQL(CREATE_TABLE_ACCESSGROUP_REGIONID_MAPPING);
            db.execSQL(CREATE_TABLE_PURCHASE_ACCESSGROUP_MAPPING);

            // The remaining creates for version-1 installs use the same statements as onCreate for
            // these tables.
            String CREATE_TABLE_KILL_SCREEN="CREATE TABLE IF NOT EXISTS kill_screen ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "version TEXT, "+
                    "link_url TEXT, "+
                    "link_text TEXT, "+
                    "link_title TEXT, "+
                    "link_active INTEGER, "+
                    "deactivate_app INTEGER"+
                    ")";
            db.execSQL(CREATE_TABLE_KILL_SCREEN);

            String CREATE_TABLE_CONTENT_DATA = "CREATE TABLE IF NOT EXISTS "
                    + ContentContract.ContentData.TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY, "
                    + ContentContract.ContentData.REQUEST_URL + " TEXT NOT NULL UNIQUE, "
                    + ContentContract.ContentData.JSON_CONTENT + " TEXT NOT NULL, "
                    + ContentContract.ContentData.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP"
                    + ")";
            db.execSQL(CREATE_TABLE_CONTENT_DATA);
            String CREATE_TABLE_IMAGES="CREATE TABLE IF NOT EXISTS "+ImageContract.ImageEntry.TABLE_NAME+" ("+
                    "_id INTEGER PRIMARY KEY, "
                    + ImageContract.ImageEntry.IMAGE_URL + " TEXT NOT NULL, "
                    + ImageContract.ImageEntry.IMAGE_LOCAL_PATH + " TEXT NOT NULL, "
                    + ImageContract.ImageEntry.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP"
                    + ")";
            db.execSQL(CREATE_TABLE_IMAGES);
            String CREATE_TABLE_PDF="CREATE TABLE IF NOT EXISTS pdf_data ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "file_path TEXT NOT NULL, "+
                    "pdf_url TEXT NOT NULL, "+
                    "pdf_date TEXT NOT NULL,"+
                    "pdf_headline TEXT NOT NULL,"+
                    "pdf_overline TEXT NOT NULL, "+
                    "pdf_region TEXT NOT NULL, "+
                    "pdf_thumbnail TEXT NOT NULL, "+
                    "timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)";

            db.execSQL(CREATE_TABLE_PDF);

            String CREATE_TABLE_GDPR="CREATE TABLE IF NOT EXISTS gdpr_info ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "headline TEXT, "+
                    "maintext TEXT, "+
                    "buttontext TEXT, "+
                    "boxtext TEXT, "+
                    "date TEXT NOT NULL UNIQUE)";

            db.execSQL(CREATE_TABLE_GDPR);
        }
        // Covers installs at version 1 or 2, which is why GRID is created again here for version
        // 2.
        if((oldVersion<3)&&(newVersion>=3)){

            String CREATE_TABLE_GRID="CREATE TABLE IF NOT EXISTS GRID ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "KEY TEXT NOT NULL UNIQUE, "+
                    "VALUE TEXT NOT NULL"+")";

            String CREATE_TABLE_MEDIA_ICONS="CREATE TABLE IF NOT EXISTS media_icons ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "name TEXT NOT NULL UNIQUE, "+
                    "checksum TEXT NOT NULL, "+
                    "type TEXT NOT NULL, "+
                    "path TEXT"+")";

            db.execSQL(CREATE_TABLE_GRID);
            db.execSQL(CREATE_TABLE_MEDIA_ICONS);
        }
        // No newVersion check is needed, because onUpgrade is only called with newVersion equal to
        // DB_VERSION, which is far above 4.
        if(oldVersion<4){
            String CREATE_TABLE_RESSORTS="CREATE TABLE IF NOT EXISTS RESSORTS ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "KEY TEXT NOT NULL UNIQUE, "+
                    "VALUE TEXT NOT NULL"+")";

            db.execSQL(CREATE_TABLE_RESSORTS);
        }
        // Runs for stored versions 1 to 4.
        if((oldVersion<5)&&(newVersion>=5)){
            String CREATE_TABLE_SVGS="CREATE TABLE IF NOT EXISTS "+SvgContract.SvgEntry.Companion.getTABLE_NAME()+" ("+
                    "_id INTEGER PRIMARY KEY, "
                    + SvgContract.SvgEntry.Companion.getSVG_URL() + " TEXT NOT NULL UNIQUE, "
                    + SvgContract.SvgEntry.Companion.getSVG_PAYLOAD() + " TEXT NOT NULL, "
                    + SvgContract.SvgEntry.Companion.getTIMESTAMP() + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP"
                    + ")";
            db.execSQL(CREATE_TABLE_SVGS);
        }
        // Runs for stored versions 1 to 5 and adds the lowercase newsticker_urls key/value table.
        if((oldVersion<6)&&(newVersion>=6)){
            String CREATE_TABLE_URLS="CREATE TABLE IF NOT EXISTS newsticker_urls ("+
                    "_id INTEGER PRIMARY KEY, "+
                    "key TEXT NOT NULL UNIQUE, "+
                    "value TEXT NOT NULL"+")";
            db.execSQL(CREATE_TABLE_URLS);
        }

        // ALTER TABLE ADD COLUMN fails when the column already exists, so each column addition
        // below is limited to a specific set of stored versions instead of a plain lower bound.
        if(oldVersion==8 && newVersion>=10){
            String DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_IMG_URL;
            DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_IMG_URL = "ALTER TABLE " +
                    ConfigContract.OfflineDocumentCache.TABLE_NAME +
                    " ADD COLUMN " +
                    ConfigContract.OfflineDocumentCache.IMAGE_URL + " TEXT";

            db.execSQL(DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_IMG_URL);
        }
        // oldVersion 8 runs both this block and the image URL block above, while oldVersion 10
        // runs only this one.
        if((oldVersion==8 || oldVersion==10) && newVersion>=11){
            String DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_ONLINE_URL;
            DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_ONLINE_URL = "ALTER TABLE " +
                    ConfigContract.OfflineDocumentCache.TABLE_NAME +
                    " ADD COLUMN " +
                    ConfigContract.OfflineDocumentCache.ONLINE_URL + " TEXT";

            db.execSQL(DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_ONLINE_URL);
        }

        // Covers stored versions 8 to 11 inclusive; for example, oldVersion 9 gets LOCAL_PATH here
        // but neither of the two blocks above.
        if((oldVersion >=8) && oldVersion<12) {
            String DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_LOCAL_PATH;
            DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_LOCAL_PATH = "ALTER TABLE " +
                    ConfigContract.OfflineDocumentCache.TABLE_NAME +
                    " ADD COLUMN " +
                    ConfigContract.OfflineDocumentCache.LOCAL_PATH + " TEXT";

            db.execSQL(DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_LOCAL_PATH);
        }
        // Applies to every install below 13, including version 1, whose SUPPORTED_SERVERS was
        // created without salt in the first block.
        if(oldVersion<13){
            String DB_UPDATE_SUPPORTED_SERVERS_ADD_SALT;
            DB_UPDATE_SUPPORTED_SERVERS_ADD_SALT = "ALTER TABLE " +
                    "SUPPORTED_SERVERS" +
                    " ADD COLUMN " +
                    "salt" + " TEXT";

            db.execSQL(DB_UPDATE_SUPPORTED_SERVERS_ADD_SALT);
        }
        // Installs below 14 gain the search table; IF NOT EXISTS keeps the statement harmless if
        // the table is already there.
        if(oldVersion<14){
            String CREATE_TABLE_SEARCH="CREATE TABLE IF NOT EXISTS search ("+
                    "_id INTEGER PRIMARY KEY,"+
                    "source_type TEXT,"+
                    "my_set TEXT,"+
                    "template TEXT"+")";

            db.execSQL(CREATE_TABLE_SEARCH);
        }
        // Covers stored versions 8 to 14 inclusive; the new column starts out null in every
        // existing row.
        if((oldVersion>=8 && oldVersion<=14)){
            String DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_DOWNLOAD_TIMESTAMP;
            DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_DOWNLOAD_TIMESTAMP = "ALTER TABLE " +
                    ConfigContract.OfflineDocumentCache.TABLE_NAME +
                    " ADD COLUMN " +
                    ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE + " INTEGER";

            db.execSQL(DB_UPDATE_OFFLINE_DOCUMENT_CACHE_ADD_DOWNLOAD_TIMESTAMP);

            // existing entries get the current time as their download date
            ContentValues contentValues = new ContentValues();
            // Date.getTime() returns milliseconds since the Unix epoch, the unit DOWNLOAD_DATE
            // holds.
            Date date = new Date();
            long currentTime = date.getTime();
            contentValues.put(ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE, currentTime);
            // All rows are stamped in one UPDATE that runs inside the upgrade transaction, so a
            // failure here also rolls back the added column. The where clause has no placeholders,
            // hence the null argument array.
            db.update(
                    ConfigContract.OfflineDocumentCache.TABLE_NAME,
                    contentValues,
                    ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE + " is null",
                    null
            );
        }


    }
}
