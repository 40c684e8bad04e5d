/*
 * Defines the concrete Room database for the standard data library. It creates, drops, checks and
 * empties a fixed set of SQLite tables, and it hands out DAO implementations that are built on
 * first use and bound to this database. When the file opens, RoomOpenHelper drives the delegate
 * built in createOpenHelper: createAllTables runs on a fresh file, onValidateSchema compares each
 * expected table shape with the real one, and onOpen turns on foreign keys and starts invalidation
 * tracking. createInvalidationTracker names the same tables so observers can watch them, and
 * clearAllTables empties them in one transaction. The create, drop, validate, track and delete
 * lists must stay in step, or a table ends up not created, not checked, not observed or not
 * cleared.
 */
package pridano.zennebex.de.datalibrary.database.standard;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import pridano.zennebex.de.datalibrary.database.standard.dao.DaoAdConfig;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoAdConfig_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoAppInfo;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoAppInfo_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoConditionalMessages;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoConditionalMessages_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoContentTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoContentTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoFeatureConfigTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoFeatureConfigTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoFeatureTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoFeatureTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoGdprTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoGdprTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoGeneralConfig;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoGeneralConfig_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoGridTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoGridTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoHtAccessTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoHtAccessTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoImageTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoImageTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoKillScreenTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoKillScreenTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoMediaTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoMediaTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoOfflineCacheTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoOfflineCacheTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPdfTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPdfTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPermissions;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPermissions_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPurchaseTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPurchaseTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPushRessort;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPushRessort_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPushScreenTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPushScreenTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoRegions;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoRegions_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoSupportedServersTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoSupportedServersTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoUrlTable;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoUrlTable_Impl;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoUser;
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoUser_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Extends DatabaseStandard and implements its abstract DAO accessors. The annotation silences
 * unchecked-cast and deprecation warnings raised by the Room support calls made below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseStandard_Impl extends DatabaseStandard {

    // Each DAO field starts null and is set at most once by its accessor, inside a lock on this
    // database. The fields are volatile, so a thread that reads a non-null value on the unlocked
    // fast path sees a fully constructed DAO, not one whose constructor writes are still pending.
    private volatile DaoContentTable _daoContentTable;
    private volatile DaoUrlTable _daoUrlTable;
    private volatile DaoUser _daoUser;
    private volatile DaoSupportedServersTable _daoSupportedServersTable;
    private volatile DaoPurchaseTable _daoPurchaseTable;
    private volatile DaoFeatureTable _daoFeatureTable;
    // The accessor that fills this field is named daoKillScreen, not daoKillScreenTable, so search
    // by that name when tracing its use.
    private volatile DaoKillScreenTable _daoKillScreenTable;
    // The accessor that fills this field is named daDaoPushScreenTable in both this class and its
    // parent.
    private volatile DaoPushScreenTable _daoPushScreenTable;
    private volatile DaoFeatureConfigTable _daoFeatureConfigTable;
    private volatile DaoHtAccessTable _daoHtAccessTable;
    private volatile DaoPermissions _daoPermissions;
    private volatile DaoOfflineCacheTable _daoOfflineCacheTable;
    private volatile DaoGridTable _daoGridTable;
    private volatile DaoImageTable _daoImageTable;
    private volatile DaoPdfTable _daoPdfTable;
    private volatile DaoGdprTable _daoGdprTable;
    private volatile DaoMediaTable _daoMediaTable;
    private volatile DaoRegions _daoRegions;
    private volatile DaoConditionalMessages _daoConditionalMessages;
    private volatile DaoAppInfo _daoAppInfo;
    private volatile DaoGeneralConfig _daoGeneralConfig;
    private volatile DaoPushRessort _daoPushRessort;
    private volatile DaoAdConfig _daoAdConfig;

    // RoomDatabase calls this once during initialisation with the builder's configuration. It
    // returns the helper whose callback runs the create, migrate, validate and open steps for this
    // schema. No database file is opened here: the platform helper opens it lazily the first time
    // a readable or writable database is requested.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 31 is the schema version given to RoomOpenHelper; the platform helper compares it with
        // the file's stored version to choose between creating, migrating or simply opening. The
        // two strings that close this constructor call are Room's identity hash and legacy hash.
        // The first must equal the value that createAllTables writes into room_master_table, and
        // the two places must change together.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(31) {
            // Runs on a brand-new file, and again after dropAllTables when the builder allows a
            // destructive fallback. Every statement uses IF NOT EXISTS, so a table that is already
            // present is left as it is rather than causing an error. The column order, types, NOT
            // NULL flags and index names here must match what onValidateSchema expects, column by
            // column.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Only the autoincrement _id acts as a key; every other column accepts NULL and
                // there is no secondary index. This matches the all-false notNull flags and the
                // empty index set in the validation block for document_cache.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `document_cache` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `online_url` TEXT, `source_url` TEXT, `image_url` TEXT, `title` TEXT, `subtitle` TEXT, `date` INTEGER, `region` TEXT, `local_path` TEXT, `download_date` INTEGER, `type` TEXT)");
                // The unique index on key allows one row per key. With a plain insert, writing key
                // "a" a second time fails with a constraint error; only a conflict strategy such
                // as REPLACE or IGNORE lets the second write through.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `newsticker_urls` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT NOT NULL, `value` TEXT NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_newsticker_urls_key` ON `newsticker_urls` (`key`)");
                // Column names here are uppercase (KEY, VALUE), unlike newsticker_urls.
                // default_active is the only nullable payload column. The index name embeds the
                // uppercase column name, and the validation block repeats that exact spelling.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RESSORTS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `KEY` TEXT NOT NULL, `VALUE` TEXT NOT NULL, `default_active` TEXT)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RESSORTS_KEY` ON `RESSORTS` (`KEY`)");
                // GRID, URLS, ADDITIONAL_DATASOURCES and REGION_IDS share one shape: an
                // autoincrement _id, NOT NULL KEY and VALUE text, and a unique index on KEY. Each
                // table has its own index name, and validation checks that name along with the
                // column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GRID` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `KEY` TEXT NOT NULL, `VALUE` TEXT NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GRID_KEY` ON `GRID` (`KEY`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `URLS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `KEY` TEXT NOT NULL, `VALUE` TEXT NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_URLS_KEY` ON `URLS` (`KEY`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ADDITIONAL_DATASOURCES` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `KEY` TEXT NOT NULL, `VALUE` TEXT NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ADDITIONAL_DATASOURCES_KEY` ON `ADDITIONAL_DATASOURCES` (`KEY`)");
                // The text id carries the unique index and is separate from the integer _id row
                // key. visible and deactivated are NOT NULL integers here, unlike the matching
                // columns in PURCHASES.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ACCESS_GROUPS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `visible` INTEGER NOT NULL, `deactivated` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ACCESS_GROUPS_id` ON `ACCESS_GROUPS` (`id`)");
                // Same id/name pattern as ACCESS_GROUPS, plus duration, but visible and
                // deactivated may be NULL. The validation block mirrors this difference with
                // notNull false for both.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PURCHASES` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `duration` INTEGER, `description` TEXT, `visible` INTEGER, `deactivated` INTEGER)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PURCHASES_id` ON `PURCHASES` (`id`)");
                // server_adress is unique and required, and salt may be NULL. The column name
                // keeps its single-d spelling in the index name and in validation, so any rename
                // must touch all three places.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SUPPORTED_SERVERS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `server_adress` TEXT NOT NULL, `salt` TEXT)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SUPPORTED_SERVERS_server_adress` ON `SUPPORTED_SERVERS` (`server_adress`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `REGION_IDS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `KEY` TEXT NOT NULL, `VALUE` TEXT NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_REGION_IDS_KEY` ON `REGION_IDS` (`KEY`)");
                // Neither mapping table declares a foreign key or an index. Nothing in the schema
                // ties accessgroup_id or region_id to rows in other tables, and deleting an access
                // group leaves its mapping rows in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ACCESSGROUP_REGIONID_MAPPING` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `accessgroup_id` INTEGER NOT NULL, `region_id` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PURCHASE_ACCESSGROUP_MAPPING` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `accessgroup_id` INTEGER NOT NULL, `region_id` INTEGER NOT NULL)");
                // The unique index on name keeps one icon row per name. checksum and type are
                // required, and path may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `media_icons` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `checksum` TEXT NOT NULL, `type` TEXT NOT NULL, `path` TEXT)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_media_icons_name` ON `media_icons` (`name`)");
                // Every kill_screen column besides _id is nullable. Flags such as link_active and
                // deactivate_app are stored as INTEGER, while dates and the display frequency are
                // stored as TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `kill_screen` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `version` TEXT, `link_url` TEXT, `link_title` TEXT, `link_text` TEXT, `link_active` INTEGER, `deactivate_app` INTEGER, `display_freq` TEXT, `date_from` TEXT, `date_to` TEXT)");
                // The unique index on request_url holds one cached JSON body per request URL. A
                // second write for the same URL needs a conflict strategy to replace the old row
                // instead of failing.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `content_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `request_url` TEXT NOT NULL, `json` TEXT NOT NULL, `timestamp` INTEGER)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_content_table_request_url` ON `content_table` (`request_url`)");
                // Neither image_cache nor svg_cache has a unique index, so the same URL may appear
                // in several rows unless the code writing to them prevents it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `image_cache` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `image_url` TEXT NOT NULL, `image_local_path` TEXT NOT NULL, `timestamp` INTEGER)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `svg_cache` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `svg_url` TEXT NOT NULL, `svg_payload` TEXT NOT NULL, `timestamp` INTEGER)");
                // Every descriptive pdf column is NOT NULL; only timestamp may be NULL. An insert
                // that leaves any pdf_* field or file_path null fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `pdf_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `file_path` TEXT NOT NULL, `pdf_date` TEXT NOT NULL, `pdf_region` TEXT NOT NULL, `pdf_headline` TEXT NOT NULL, `pdf_overline` TEXT NOT NULL, `pdf_url` TEXT NOT NULL, `pdf_thumbnail` TEXT NOT NULL, `timestamp` INTEGER)");
                // The unique index on date allows one GDPR text per date value. The text columns
                // themselves may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `gdpr_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `headline` TEXT, `maintext` TEXT, `boxtext` TEXT, `buttontext` TEXT, `date` TEXT NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_gdpr_info_date` ON `gdpr_info` (`date`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `search` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `source_type` TEXT, `template` TEXT, `my_set` TEXT)");
                // _id is declared INTEGER NOT NULL without AUTOINCREMENT. That is why validation
                // checks it with notNull true, while the AUTOINCREMENT keys that lack NOT NULL are
                // checked with false.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `push_screen` (`_id` INTEGER NOT NULL, `headline` TEXT NOT NULL, `maintext` TEXT NOT NULL, `button_accept_text` TEXT NOT NULL, `button_deny_text` TEXT NOT NULL, PRIMARY KEY(`_id`))");
                // The text label is the primary key, and feature_config rows point to it through
                // their feature_label column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `feature` (`label` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `abtestingnumber` TEXT, `min_app_version_android` TEXT, PRIMARY KEY(`label`))");
                // The composite key (key, feature_label) lets the same key exist once per feature.
                // For example, "color" may exist for features "a" and "b" but only once for "a".
                // Deleting feature "a" cascades to its config rows, but only on connections where
                // foreign_keys is on, which onOpen sets.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `feature_config` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `feature_label` TEXT NOT NULL, PRIMARY KEY(`key`, `feature_label`), FOREIGN KEY(`feature_label`) REFERENCES `feature`(`label`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // base_url, username and password are all required text. The unique index spans
                // _id and base_url in that order, and validation expects exactly these two columns
                // in the same order.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ht_access_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `base_url` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ht_access_table__id_base_url` ON `ht_access_table` (`_id`, `base_url`)");
                // Here the autoincrement key is also declared NOT NULL, which changes its
                // validation flag. The unique index on permission_key keeps one row per key,
                // whatever its source.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_permission` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `permission_key` TEXT NOT NULL, `permission_source` TEXT NOT NULL, `expiration` TEXT)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_permission_permission_key` ON `user_permission` (`permission_key`)");
                // No unique index constrains user rows. selected_region and token are the only
                // nullable columns besides none of the name fields, which are all required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `hash_id` TEXT NOT NULL, `firstname` TEXT NOT NULL, `lastname` TEXT NOT NULL, `selected_region` INTEGER, `token` TEXT)");
                // Of the seventeen columns, only label and subLabel may be NULL. Every URL field
                // and image are required, so an insert with any of them null fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `regions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idString` TEXT NOT NULL, `currSchemeAndHost` TEXT NOT NULL, `label` TEXT, `subLabel` TEXT, `url` TEXT NOT NULL, `aboOrderUrl` TEXT NOT NULL, `baseUrl` TEXT NOT NULL, `kioskUrl` TEXT NOT NULL, `searchUrl` TEXT NOT NULL, `authLoginUrl` TEXT NOT NULL, `authPermissionUrl` TEXT NOT NULL, `authRegisterUrl` TEXT NOT NULL, `authProductBuyUrl` TEXT NOT NULL, `epaperNewsUrl` TEXT NOT NULL, `image` TEXT NOT NULL, `permissions` TEXT NOT NULL)");
                // conditional_messages, app_info and general_config each use an explicit INTEGER
                // NOT NULL key without AUTOINCREMENT. auto_download_last_ran in app_info is a
                // required integer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conditional_messages` (`_id` INTEGER NOT NULL, `_data` TEXT NOT NULL, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `app_info` (`_id` INTEGER NOT NULL, `app_version` TEXT NOT NULL, `default_user_agent` TEXT NOT NULL, `auto_download_last_ran` INTEGER NOT NULL, `user_config` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `general_config` (`_id` INTEGER NOT NULL, `url_app_entry_point` TEXT NOT NULL, PRIMARY KEY(`_id`))");
                // The text id may be NULL and is not indexed; it is separate from the
                // autoincrement _id. The remaining ad fields are required text.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_config` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `unitId` TEXT NOT NULL, `layout` TEXT NOT NULL, `time` TEXT NOT NULL, `touches` TEXT NOT NULL, `type` TEXT NOT NULL)");
                // room_master_table holds the identity hash that RoomOpenHelper reads back on
                // later opens. INSERT OR REPLACE on a fixed row id overwrites the previous hash
                // instead of adding a second row, so rerunning createAllTables is harmless.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4cc2ec7ffa57c1bbdcfa870beec40aec')");
            }

            // Runs on a destructive fallback, before createAllTables rebuilds the schema. IF
            // EXISTS means a table missing from an older file causes no error. room_master_table
            // is not dropped here; the next createAllTables overwrites its single row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `document_cache`");
                _db.execSQL("DROP TABLE IF EXISTS `newsticker_urls`");
                _db.execSQL("DROP TABLE IF EXISTS `RESSORTS`");
                _db.execSQL("DROP TABLE IF EXISTS `GRID`");
                _db.execSQL("DROP TABLE IF EXISTS `URLS`");
                _db.execSQL("DROP TABLE IF EXISTS `ADDITIONAL_DATASOURCES`");
                _db.execSQL("DROP TABLE IF EXISTS `ACCESS_GROUPS`");
                _db.execSQL("DROP TABLE IF EXISTS `PURCHASES`");
                _db.execSQL("DROP TABLE IF EXISTS `SUPPORTED_SERVERS`");
                _db.execSQL("DROP TABLE IF EXISTS `REGION_IDS`");
                _db.execSQL("DROP TABLE IF EXISTS `ACCESSGROUP_REGIONID_MAPPING`");
                _db.execSQL("DROP TABLE IF EXISTS `PURCHASE_ACCESSGROUP_MAPPING`");
                _db.execSQL("DROP TABLE IF EXISTS `media_icons`");
                _db.execSQL("DROP TABLE IF EXISTS `kill_screen`");
                _db.execSQL("DROP TABLE IF EXISTS `content_table`");
                _db.execSQL("DROP TABLE IF EXISTS `image_cache`");
                _db.execSQL("DROP TABLE IF EXISTS `svg_cache`");
                _db.execSQL("DROP TABLE IF EXISTS `pdf_data`");
                _db.execSQL("DROP TABLE IF EXISTS `gdpr_info`");
                _db.execSQL("DROP TABLE IF EXISTS `search`");
                _db.execSQL("DROP TABLE IF EXISTS `push_screen`");
                _db.execSQL("DROP TABLE IF EXISTS `feature`");
                _db.execSQL("DROP TABLE IF EXISTS `feature_config`");
                _db.execSQL("DROP TABLE IF EXISTS `ht_access_table`");
                _db.execSQL("DROP TABLE IF EXISTS `user_permission`");
                _db.execSQL("DROP TABLE IF EXISTS `user`");
                _db.execSQL("DROP TABLE IF EXISTS `regions`");
                _db.execSQL("DROP TABLE IF EXISTS `conditional_messages`");
                _db.execSQL("DROP TABLE IF EXISTS `app_info`");
                _db.execSQL("DROP TABLE IF EXISTS `general_config`");
                _db.execSQL("DROP TABLE IF EXISTS `ad_config`");
                // Registered RoomDatabase.Callback instances learn of the data loss only after
                // every table is gone. The null check covers a configuration that supplied no
                // callback list.
                if (mCallbacks != null) {
                    // The loop caches the size and walks the list by index, so callbacks run in
                    // registration order.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // RoomOpenHelper calls this after createAllTables on a new file. Callbacks therefore
            // see the full empty schema and can seed rows into it.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Called each time a connection opens, after any create or migrate step. mDatabase is
            // assigned first, so RoomDatabase methods that callbacks might use already point at
            // this connection.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares change tracking on this connection before user callbacks run, so the
                // tracker is ready when the first observed query executes.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration step. DBUtil.dropFtsSyncTriggers removes the triggers Room
            // uses to keep full-text tables in sync, so migrations can change tables without those
            // triggers firing.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // No work is needed after migrations; the schema check is done separately in
            // onValidateSchema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected TableInfo for each table from constants and reads the file's
            // actual TableInfo. It compares them in the same order as createAllTables. The result
            // is valid only if every table matches. A mismatch returns a failed result naming the
            // table, the entity class, and the expected and found shapes. Tables in the file that
            // are not listed here are not checked.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Map capacities match the column counts and only size the map. Column arguments
                // are: name, declared type, notNull, the column's 1-based position in the primary
                // key (0 means not part of it), default value, and origin. For example, _id is
                // INTEGER with notNull false because its DDL lacks NOT NULL, and it has key
                // position 1.
                final HashMap<String, TableInfo.Column> _columnsDocument_cache = new HashMap<String, TableInfo.Column>(11);
                _columnsDocument_cache.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocument_cache.put("online_url", new TableInfo.Column("online_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocument_cache.put("source_url", new TableInfo.Column("source_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocument_cache.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocument_cache.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocument_cache.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocument_cache.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocument_cache.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocument_cache.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocument_cache.put("download_date", new TableInfo.Column("download_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDocument_cache.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty foreign key and index sets are still compared. If someone added a foreign
                // key or an explicitly created index to document_cache in the file, its found set
                // would no longer be empty and validation would fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDocument_cache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDocument_cache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDocument_cache = new TableInfo("document_cache", _columnsDocument_cache, _foreignKeysDocument_cache, _indicesDocument_cache);
                // If the table does not exist, the read finds no columns, equals fails, and the
                // message's Found section shows an empty column set.
                final TableInfo _existingDocument_cache = TableInfo.read(_db, "document_cache");
                // The check returns at the first mismatch. Tables checked later are not examined,
                // so each failure message names exactly one table.
                if (!_infoDocument_cache.equals(_existingDocument_cache)) {
                    return new RoomOpenHelper.ValidationResult(false, "document_cache(pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache).\n"
                            + " Expected:\n" + _infoDocument_cache + "\n"
                            + " Found:\n" + _existingDocument_cache);
                }
                // If a file's newsticker_urls lacked its unique index, the found index set would
                // be empty. It would differ from this one-element set, and validation would stop
                // here naming EntityNewsTickerTargetUrls.
                final HashMap<String, TableInfo.Column> _columnsNewsticker_urls = new HashMap<String, TableInfo.Column>(3);
                _columnsNewsticker_urls.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNewsticker_urls.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNewsticker_urls.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNewsticker_urls = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNewsticker_urls = new HashSet<TableInfo.Index>(1);
                // Index arguments are the name, the unique flag and the ordered columns. The name
                // must equal the one in CREATE UNIQUE INDEX. Renaming the index only in
                // createAllTables would make every newly created file fail here.
                _indicesNewsticker_urls.add(new TableInfo.Index("index_newsticker_urls_key", true, Arrays.asList("key")));
                final TableInfo _infoNewsticker_urls = new TableInfo("newsticker_urls", _columnsNewsticker_urls, _foreignKeysNewsticker_urls, _indicesNewsticker_urls);
                final TableInfo _existingNewsticker_urls = TableInfo.read(_db, "newsticker_urls");
                if (!_infoNewsticker_urls.equals(_existingNewsticker_urls)) {
                    return new RoomOpenHelper.ValidationResult(false, "newsticker_urls(pridano.zennebex.de.datalibrary.database.standard.entity.EntityNewsTickerTargetUrls).\n"
                            + " Expected:\n" + _infoNewsticker_urls + "\n"
                            + " Found:\n" + _existingNewsticker_urls);
                }
                // RESSORTS has four columns, and only default_active is checked as nullable. Its
                // index is declared on the uppercase KEY column.
                final HashMap<String, TableInfo.Column> _columnsRessorts = new HashMap<String, TableInfo.Column>(4);
                _columnsRessorts.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRessorts.put("KEY", new TableInfo.Column("KEY", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRessorts.put("VALUE", new TableInfo.Column("VALUE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRessorts.put("default_active", new TableInfo.Column("default_active", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRessorts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRessorts = new HashSet<TableInfo.Index>(1);
                _indicesRessorts.add(new TableInfo.Index("index_RESSORTS_KEY", true, Arrays.asList("KEY")));
                final TableInfo _infoRessorts = new TableInfo("RESSORTS", _columnsRessorts, _foreignKeysRessorts, _indicesRessorts);
                final TableInfo _existingRessorts = TableInfo.read(_db, "RESSORTS");
                if (!_infoRessorts.equals(_existingRessorts)) {
                    return new RoomOpenHelper.ValidationResult(false, "RESSORTS(pridano.zennebex.de.datalibrary.database.standard.entity.EntityRessort).\n"
                            + " Expected:\n" + _infoRessorts + "\n"
                            + " Found:\n" + _existingRessorts);
                }
                // This key/value block has the same shape as URLS, ADDITIONAL_DATASOURCES and
                // REGION_IDS. Only the table name, the index name and the entity class in the
                // message differ.
                final HashMap<String, TableInfo.Column> _columnsGrid = new HashMap<String, TableInfo.Column>(3);
                _columnsGrid.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGrid.put("KEY", new TableInfo.Column("KEY", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGrid.put("VALUE", new TableInfo.Column("VALUE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGrid = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGrid = new HashSet<TableInfo.Index>(1);
                _indicesGrid.add(new TableInfo.Index("index_GRID_KEY", true, Arrays.asList("KEY")));
                final TableInfo _infoGrid = new TableInfo("GRID", _columnsGrid, _foreignKeysGrid, _indicesGrid);
                final TableInfo _existingGrid = TableInfo.read(_db, "GRID");
                if (!_infoGrid.equals(_existingGrid)) {
                    return new RoomOpenHelper.ValidationResult(false, "GRID(pridano.zennebex.de.datalibrary.database.standard.entity.EntityGrid).\n"
                            + " Expected:\n" + _infoGrid + "\n"
                            + " Found:\n" + _existingGrid);
                }
                // The URLS check expects the required uppercase KEY and VALUE columns plus the
                // unique index index_URLS_KEY.
                final HashMap<String, TableInfo.Column> _columnsUrls = new HashMap<String, TableInfo.Column>(3);
                _columnsUrls.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUrls.put("KEY", new TableInfo.Column("KEY", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUrls.put("VALUE", new TableInfo.Column("VALUE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUrls = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUrls = new HashSet<TableInfo.Index>(1);
                _indicesUrls.add(new TableInfo.Index("index_URLS_KEY", true, Arrays.asList("KEY")));
                final TableInfo _infoUrls = new TableInfo("URLS", _columnsUrls, _foreignKeysUrls, _indicesUrls);
                final TableInfo _existingUrls = TableInfo.read(_db, "URLS");
                if (!_infoUrls.equals(_existingUrls)) {
                    return new RoomOpenHelper.ValidationResult(false, "URLS(pridano.zennebex.de.datalibrary.database.standard.entity.EntityUrl).\n"
                            + " Expected:\n" + _infoUrls + "\n"
                            + " Found:\n" + _existingUrls);
                }
                // The capacity of three and the single unique index mirror the
                // ADDITIONAL_DATASOURCES DDL exactly. Adding a column there needs a matching put
                // here.
                final HashMap<String, TableInfo.Column> _columnsAdditional_datasources = new HashMap<String, TableInfo.Column>(3);
                _columnsAdditional_datasources.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdditional_datasources.put("KEY", new TableInfo.Column("KEY", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdditional_datasources.put("VALUE", new TableInfo.Column("VALUE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAdditional_datasources = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAdditional_datasources = new HashSet<TableInfo.Index>(1);
                _indicesAdditional_datasources.add(new TableInfo.Index("index_ADDITIONAL_DATASOURCES_KEY", true, Arrays.asList("KEY")));
                final TableInfo _infoAdditional_datasources = new TableInfo("ADDITIONAL_DATASOURCES", _columnsAdditional_datasources, _foreignKeysAdditional_datasources, _indicesAdditional_datasources);
                final TableInfo _existingAdditional_datasources = TableInfo.read(_db, "ADDITIONAL_DATASOURCES");
                if (!_infoAdditional_datasources.equals(_existingAdditional_datasources)) {
                    return new RoomOpenHelper.ValidationResult(false, "ADDITIONAL_DATASOURCES(pridano.zennebex.de.datalibrary.database.standard.entity.EntityAdditionalDataSources).\n"
                            + " Expected:\n" + _infoAdditional_datasources + "\n"
                            + " Found:\n" + _existingAdditional_datasources);
                }
                // visible and deactivated are checked with notNull true. A file created when these
                // columns were nullable would fail here and need a migration.
                final HashMap<String, TableInfo.Column> _columnsAccess_groups = new HashMap<String, TableInfo.Column>(6);
                _columnsAccess_groups.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccess_groups.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccess_groups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccess_groups.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccess_groups.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccess_groups.put("deactivated", new TableInfo.Column("deactivated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccess_groups = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccess_groups = new HashSet<TableInfo.Index>(1);
                _indicesAccess_groups.add(new TableInfo.Index("index_ACCESS_GROUPS_id", true, Arrays.asList("id")));
                final TableInfo _infoAccess_groups = new TableInfo("ACCESS_GROUPS", _columnsAccess_groups, _foreignKeysAccess_groups, _indicesAccess_groups);
                final TableInfo _existingAccess_groups = TableInfo.read(_db, "ACCESS_GROUPS");
                if (!_infoAccess_groups.equals(_existingAccess_groups)) {
                    return new RoomOpenHelper.ValidationResult(false, "ACCESS_GROUPS(pridano.zennebex.de.datalibrary.database.standard.entity.EntityAccessGroups).\n"
                            + " Expected:\n" + _infoAccess_groups + "\n"
                            + " Found:\n" + _existingAccess_groups);
                }
                // In contrast to ACCESS_GROUPS, visible, deactivated and duration are checked as
                // nullable. Seven columns are expected, including the autoincrement _id.
                final HashMap<String, TableInfo.Column> _columnsPurchases = new HashMap<String, TableInfo.Column>(7);
                _columnsPurchases.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchases.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchases.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchases.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchases.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchases.put("visible", new TableInfo.Column("visible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchases.put("deactivated", new TableInfo.Column("deactivated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPurchases = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPurchases = new HashSet<TableInfo.Index>(1);
                _indicesPurchases.add(new TableInfo.Index("index_PURCHASES_id", true, Arrays.asList("id")));
                final TableInfo _infoPurchases = new TableInfo("PURCHASES", _columnsPurchases, _foreignKeysPurchases, _indicesPurchases);
                final TableInfo _existingPurchases = TableInfo.read(_db, "PURCHASES");
                if (!_infoPurchases.equals(_existingPurchases)) {
                    return new RoomOpenHelper.ValidationResult(false, "PURCHASES(pridano.zennebex.de.datalibrary.database.standard.entity.EntityPurchase).\n"
                            + " Expected:\n" + _infoPurchases + "\n"
                            + " Found:\n" + _existingPurchases);
                }
                // The expected index lists the single column server_adress. salt is the only
                // column checked as nullable.
                final HashMap<String, TableInfo.Column> _columnsSupported_servers = new HashMap<String, TableInfo.Column>(3);
                _columnsSupported_servers.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSupported_servers.put("server_adress", new TableInfo.Column("server_adress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSupported_servers.put("salt", new TableInfo.Column("salt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSupported_servers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSupported_servers = new HashSet<TableInfo.Index>(1);
                _indicesSupported_servers.add(new TableInfo.Index("index_SUPPORTED_SERVERS_server_adress", true, Arrays.asList("server_adress")));
                final TableInfo _infoSupported_servers = new TableInfo("SUPPORTED_SERVERS", _columnsSupported_servers, _foreignKeysSupported_servers, _indicesSupported_servers);
                final TableInfo _existingSupported_servers = TableInfo.read(_db, "SUPPORTED_SERVERS");
                if (!_infoSupported_servers.equals(_existingSupported_servers)) {
                    return new RoomOpenHelper.ValidationResult(false, "SUPPORTED_SERVERS(pridano.zennebex.de.datalibrary.database.standard.entity.EntitySupportedServers).\n"
                            + " Expected:\n" + _infoSupported_servers + "\n"
                            + " Found:\n" + _existingSupported_servers);
                }
                // REGION_IDS is checked with the same key/value shape as GRID and URLS, under its
                // own index name.
                final HashMap<String, TableInfo.Column> _columnsRegion_ids = new HashMap<String, TableInfo.Column>(3);
                _columnsRegion_ids.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegion_ids.put("KEY", new TableInfo.Column("KEY", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegion_ids.put("VALUE", new TableInfo.Column("VALUE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRegion_ids = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRegion_ids = new HashSet<TableInfo.Index>(1);
                _indicesRegion_ids.add(new TableInfo.Index("index_REGION_IDS_KEY", true, Arrays.asList("KEY")));
                final TableInfo _infoRegion_ids = new TableInfo("REGION_IDS", _columnsRegion_ids, _foreignKeysRegion_ids, _indicesRegion_ids);
                final TableInfo _existingRegion_ids = TableInfo.read(_db, "REGION_IDS");
                if (!_infoRegion_ids.equals(_existingRegion_ids)) {
                    return new RoomOpenHelper.ValidationResult(false, "REGION_IDS(pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegionId).\n"
                            + " Expected:\n" + _infoRegion_ids + "\n"
                            + " Found:\n" + _existingRegion_ids);
                }
                // Both the index and foreign key sets are empty for this mapping table. The check
                // therefore covers only its three columns.
                final HashMap<String, TableInfo.Column> _columnsAccessgroup_regionid_mapping = new HashMap<String, TableInfo.Column>(3);
                _columnsAccessgroup_regionid_mapping.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccessgroup_regionid_mapping.put("accessgroup_id", new TableInfo.Column("accessgroup_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccessgroup_regionid_mapping.put("region_id", new TableInfo.Column("region_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccessgroup_regionid_mapping = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccessgroup_regionid_mapping = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAccessgroup_regionid_mapping = new TableInfo("ACCESSGROUP_REGIONID_MAPPING", _columnsAccessgroup_regionid_mapping, _foreignKeysAccessgroup_regionid_mapping, _indicesAccessgroup_regionid_mapping);
                final TableInfo _existingAccessgroup_regionid_mapping = TableInfo.read(_db, "ACCESSGROUP_REGIONID_MAPPING");
                if (!_infoAccessgroup_regionid_mapping.equals(_existingAccessgroup_regionid_mapping)) {
                    return new RoomOpenHelper.ValidationResult(false, "ACCESSGROUP_REGIONID_MAPPING(pridano.zennebex.de.datalibrary.database.standard.entity.EntityAccessGroupRegionIdMapping).\n"
                            + " Expected:\n" + _infoAccessgroup_regionid_mapping + "\n"
                            + " Found:\n" + _existingAccessgroup_regionid_mapping);
                }
                // Expects the same three columns as the other mapping table, including a region_id
                // column, with no indices and no foreign keys.
                final HashMap<String, TableInfo.Column> _columnsPurchase_accessgroup_mapping = new HashMap<String, TableInfo.Column>(3);
                _columnsPurchase_accessgroup_mapping.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase_accessgroup_mapping.put("accessgroup_id", new TableInfo.Column("accessgroup_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase_accessgroup_mapping.put("region_id", new TableInfo.Column("region_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPurchase_accessgroup_mapping = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPurchase_accessgroup_mapping = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPurchase_accessgroup_mapping = new TableInfo("PURCHASE_ACCESSGROUP_MAPPING", _columnsPurchase_accessgroup_mapping, _foreignKeysPurchase_accessgroup_mapping, _indicesPurchase_accessgroup_mapping);
                final TableInfo _existingPurchase_accessgroup_mapping = TableInfo.read(_db, "PURCHASE_ACCESSGROUP_MAPPING");
                if (!_infoPurchase_accessgroup_mapping.equals(_existingPurchase_accessgroup_mapping)) {
                    return new RoomOpenHelper.ValidationResult(false, "PURCHASE_ACCESSGROUP_MAPPING(pridano.zennebex.de.datalibrary.database.standard.entity.EntityPurchaseAccessGroupMapping).\n"
                            + " Expected:\n" + _infoPurchase_accessgroup_mapping + "\n"
                            + " Found:\n" + _existingPurchase_accessgroup_mapping);
                }
                // Five columns are expected, and only path is nullable. The unique index on name
                // must be present.
                final HashMap<String, TableInfo.Column> _columnsMedia_icons = new HashMap<String, TableInfo.Column>(5);
                _columnsMedia_icons.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMedia_icons.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMedia_icons.put("checksum", new TableInfo.Column("checksum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMedia_icons.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMedia_icons.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMedia_icons = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMedia_icons = new HashSet<TableInfo.Index>(1);
                _indicesMedia_icons.add(new TableInfo.Index("index_media_icons_name", true, Arrays.asList("name")));
                final TableInfo _infoMedia_icons = new TableInfo("media_icons", _columnsMedia_icons, _foreignKeysMedia_icons, _indicesMedia_icons);
                final TableInfo _existingMedia_icons = TableInfo.read(_db, "media_icons");
                if (!_infoMedia_icons.equals(_existingMedia_icons)) {
                    return new RoomOpenHelper.ValidationResult(false, "media_icons(pridano.zennebex.de.datalibrary.database.standard.entity.EntityMedia).\n"
                            + " Expected:\n" + _infoMedia_icons + "\n"
                            + " Found:\n" + _existingMedia_icons);
                }
                // Ten columns are expected, every one nullable except the key. The index set is
                // empty.
                final HashMap<String, TableInfo.Column> _columnsKill_screen = new HashMap<String, TableInfo.Column>(10);
                _columnsKill_screen.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKill_screen.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKill_screen.put("link_url", new TableInfo.Column("link_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKill_screen.put("link_title", new TableInfo.Column("link_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKill_screen.put("link_text", new TableInfo.Column("link_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKill_screen.put("link_active", new TableInfo.Column("link_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKill_screen.put("deactivate_app", new TableInfo.Column("deactivate_app", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKill_screen.put("display_freq", new TableInfo.Column("display_freq", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKill_screen.put("date_from", new TableInfo.Column("date_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKill_screen.put("date_to", new TableInfo.Column("date_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKill_screen = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesKill_screen = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoKill_screen = new TableInfo("kill_screen", _columnsKill_screen, _foreignKeysKill_screen, _indicesKill_screen);
                final TableInfo _existingKill_screen = TableInfo.read(_db, "kill_screen");
                if (!_infoKill_screen.equals(_existingKill_screen)) {
                    return new RoomOpenHelper.ValidationResult(false, "kill_screen(pridano.zennebex.de.datalibrary.database.standard.entity.EntityKillScreen).\n"
                            + " Expected:\n" + _infoKill_screen + "\n"
                            + " Found:\n" + _existingKill_screen);
                }
                // Expects the unique index on request_url. If a file allowed duplicate URLs
                // without that index, it would fail here.
                final HashMap<String, TableInfo.Column> _columnsContent_table = new HashMap<String, TableInfo.Column>(4);
                _columnsContent_table.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContent_table.put("request_url", new TableInfo.Column("request_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContent_table.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContent_table.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContent_table = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesContent_table = new HashSet<TableInfo.Index>(1);
                _indicesContent_table.add(new TableInfo.Index("index_content_table_request_url", true, Arrays.asList("request_url")));
                final TableInfo _infoContent_table = new TableInfo("content_table", _columnsContent_table, _foreignKeysContent_table, _indicesContent_table);
                final TableInfo _existingContent_table = TableInfo.read(_db, "content_table");
                if (!_infoContent_table.equals(_existingContent_table)) {
                    return new RoomOpenHelper.ValidationResult(false, "content_table(pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent).\n"
                            + " Expected:\n" + _infoContent_table + "\n"
                            + " Found:\n" + _existingContent_table);
                }
                // No index is expected. image_url and image_local_path are required, and timestamp
                // may be null.
                final HashMap<String, TableInfo.Column> _columnsImage_cache = new HashMap<String, TableInfo.Column>(4);
                _columnsImage_cache.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImage_cache.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImage_cache.put("image_local_path", new TableInfo.Column("image_local_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsImage_cache.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysImage_cache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesImage_cache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoImage_cache = new TableInfo("image_cache", _columnsImage_cache, _foreignKeysImage_cache, _indicesImage_cache);
                final TableInfo _existingImage_cache = TableInfo.read(_db, "image_cache");
                if (!_infoImage_cache.equals(_existingImage_cache)) {
                    return new RoomOpenHelper.ValidationResult(false, "image_cache(pridano.zennebex.de.datalibrary.database.standard.entity.EntityImage).\n"
                            + " Expected:\n" + _infoImage_cache + "\n"
                            + " Found:\n" + _existingImage_cache);
                }
                // Mirrors image_cache, with svg_url and svg_payload in place of the image columns.
                final HashMap<String, TableInfo.Column> _columnsSvg_cache = new HashMap<String, TableInfo.Column>(4);
                _columnsSvg_cache.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSvg_cache.put("svg_url", new TableInfo.Column("svg_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSvg_cache.put("svg_payload", new TableInfo.Column("svg_payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSvg_cache.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSvg_cache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSvg_cache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSvg_cache = new TableInfo("svg_cache", _columnsSvg_cache, _foreignKeysSvg_cache, _indicesSvg_cache);
                final TableInfo _existingSvg_cache = TableInfo.read(_db, "svg_cache");
                if (!_infoSvg_cache.equals(_existingSvg_cache)) {
                    return new RoomOpenHelper.ValidationResult(false, "svg_cache(pridano.zennebex.de.datalibrary.database.standard.entity.EntitySvg).\n"
                            + " Expected:\n" + _infoSvg_cache + "\n"
                            + " Found:\n" + _existingSvg_cache);
                }
                // Nine columns are expected, and timestamp is the only nullable one apart from the
                // key.
                final HashMap<String, TableInfo.Column> _columnsPdf_data = new HashMap<String, TableInfo.Column>(9);
                _columnsPdf_data.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdf_data.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdf_data.put("pdf_date", new TableInfo.Column("pdf_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdf_data.put("pdf_region", new TableInfo.Column("pdf_region", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdf_data.put("pdf_headline", new TableInfo.Column("pdf_headline", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdf_data.put("pdf_overline", new TableInfo.Column("pdf_overline", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdf_data.put("pdf_url", new TableInfo.Column("pdf_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdf_data.put("pdf_thumbnail", new TableInfo.Column("pdf_thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdf_data.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPdf_data = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPdf_data = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPdf_data = new TableInfo("pdf_data", _columnsPdf_data, _foreignKeysPdf_data, _indicesPdf_data);
                final TableInfo _existingPdf_data = TableInfo.read(_db, "pdf_data");
                if (!_infoPdf_data.equals(_existingPdf_data)) {
                    return new RoomOpenHelper.ValidationResult(false, "pdf_data(pridano.zennebex.de.datalibrary.database.standard.entity.EntityPdf).\n"
                            + " Expected:\n" + _infoPdf_data + "\n"
                            + " Found:\n" + _existingPdf_data);
                }
                // Only date is checked as required, and it carries the expected unique index.
                final HashMap<String, TableInfo.Column> _columnsGdpr_info = new HashMap<String, TableInfo.Column>(6);
                _columnsGdpr_info.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGdpr_info.put("headline", new TableInfo.Column("headline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGdpr_info.put("maintext", new TableInfo.Column("maintext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGdpr_info.put("boxtext", new TableInfo.Column("boxtext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGdpr_info.put("buttontext", new TableInfo.Column("buttontext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGdpr_info.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGdpr_info = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGdpr_info = new HashSet<TableInfo.Index>(1);
                _indicesGdpr_info.add(new TableInfo.Index("index_gdpr_info_date", true, Arrays.asList("date")));
                final TableInfo _infoGdpr_info = new TableInfo("gdpr_info", _columnsGdpr_info, _foreignKeysGdpr_info, _indicesGdpr_info);
                final TableInfo _existingGdpr_info = TableInfo.read(_db, "gdpr_info");
                if (!_infoGdpr_info.equals(_existingGdpr_info)) {
                    return new RoomOpenHelper.ValidationResult(false, "gdpr_info(pridano.zennebex.de.datalibrary.database.standard.entity.EntityGDPR).\n"
                            + " Expected:\n" + _infoGdpr_info + "\n"
                            + " Found:\n" + _existingGdpr_info);
                }
                // Four nullable columns are expected, with no index and no foreign key.
                final HashMap<String, TableInfo.Column> _columnsSearch = new HashMap<String, TableInfo.Column>(4);
                _columnsSearch.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearch.put("source_type", new TableInfo.Column("source_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearch.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearch.put("my_set", new TableInfo.Column("my_set", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearch = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearch = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearch = new TableInfo("search", _columnsSearch, _foreignKeysSearch, _indicesSearch);
                final TableInfo _existingSearch = TableInfo.read(_db, "search");
                if (!_infoSearch.equals(_existingSearch)) {
                    return new RoomOpenHelper.ValidationResult(false, "search(pridano.zennebex.de.datalibrary.database.standard.entity.EntitySearch).\n"
                            + " Expected:\n" + _infoSearch + "\n"
                            + " Found:\n" + _existingSearch);
                }
                // _id is checked with notNull true here, because the DDL declares INTEGER NOT NULL
                // without AUTOINCREMENT.
                final HashMap<String, TableInfo.Column> _columnsPush_screen = new HashMap<String, TableInfo.Column>(5);
                _columnsPush_screen.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPush_screen.put("headline", new TableInfo.Column("headline", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPush_screen.put("maintext", new TableInfo.Column("maintext", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPush_screen.put("button_accept_text", new TableInfo.Column("button_accept_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPush_screen.put("button_deny_text", new TableInfo.Column("button_deny_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPush_screen = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPush_screen = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPush_screen = new TableInfo("push_screen", _columnsPush_screen, _foreignKeysPush_screen, _indicesPush_screen);
                final TableInfo _existingPush_screen = TableInfo.read(_db, "push_screen");
                if (!_infoPush_screen.equals(_existingPush_screen)) {
                    return new RoomOpenHelper.ValidationResult(false, "push_screen(pridano.zennebex.de.datalibrary.database.standard.entity.EntityPushScreen).\n"
                            + " Expected:\n" + _infoPush_screen + "\n"
                            + " Found:\n" + _existingPush_screen);
                }
                // label is checked as the primary key at position 1, and no _id column exists.
                // enabled must be non-null.
                final HashMap<String, TableInfo.Column> _columnsFeature = new HashMap<String, TableInfo.Column>(4);
                _columnsFeature.put("label", new TableInfo.Column("label", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeature.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeature.put("abtestingnumber", new TableInfo.Column("abtestingnumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeature.put("min_app_version_android", new TableInfo.Column("min_app_version_android", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeature = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFeature = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFeature = new TableInfo("feature", _columnsFeature, _foreignKeysFeature, _indicesFeature);
                final TableInfo _existingFeature = TableInfo.read(_db, "feature");
                if (!_infoFeature.equals(_existingFeature)) {
                    return new RoomOpenHelper.ValidationResult(false, "feature(pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeature).\n"
                            + " Expected:\n" + _infoFeature + "\n"
                            + " Found:\n" + _existingFeature);
                }
                // key takes primary key position 1 and feature_label position 2, following PRIMARY
                // KEY(key, feature_label). Swapping the positions here without changing the DDL
                // would fail validation.
                final HashMap<String, TableInfo.Column> _columnsFeature_config = new HashMap<String, TableInfo.Column>(3);
                _columnsFeature_config.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeature_config.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeature_config.put("feature_label", new TableInfo.Column("feature_label", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeature_config = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey arguments are the parent table, the on-delete action, the on-update
                // action, the child columns and the parent columns. They must match ON DELETE
                // CASCADE and ON UPDATE NO ACTION in the DDL.
                _foreignKeysFeature_config.add(new TableInfo.ForeignKey("feature", "CASCADE", "NO ACTION", Arrays.asList("feature_label"), Arrays.asList("label")));
                final HashSet<TableInfo.Index> _indicesFeature_config = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFeature_config = new TableInfo("feature_config", _columnsFeature_config, _foreignKeysFeature_config, _indicesFeature_config);
                final TableInfo _existingFeature_config = TableInfo.read(_db, "feature_config");
                if (!_infoFeature_config.equals(_existingFeature_config)) {
                    return new RoomOpenHelper.ValidationResult(false, "feature_config(pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeatureConfig).\n"
                            + " Expected:\n" + _infoFeature_config + "\n"
                            + " Found:\n" + _existingFeature_config);
                }
                // base_url, username and password are checked as required. The index is expected
                // over two columns in a fixed order.
                final HashMap<String, TableInfo.Column> _columnsHt_access_table = new HashMap<String, TableInfo.Column>(4);
                _columnsHt_access_table.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHt_access_table.put("base_url", new TableInfo.Column("base_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHt_access_table.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHt_access_table.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHt_access_table = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHt_access_table = new HashSet<TableInfo.Index>(1);
                // The column list order (_id, base_url) is part of the comparison. An index on
                // (base_url, _id) would not match.
                _indicesHt_access_table.add(new TableInfo.Index("index_ht_access_table__id_base_url", true, Arrays.asList("_id", "base_url")));
                final TableInfo _infoHt_access_table = new TableInfo("ht_access_table", _columnsHt_access_table, _foreignKeysHt_access_table, _indicesHt_access_table);
                final TableInfo _existingHt_access_table = TableInfo.read(_db, "ht_access_table");
                if (!_infoHt_access_table.equals(_existingHt_access_table)) {
                    return new RoomOpenHelper.ValidationResult(false, "ht_access_table(pridano.zennebex.de.datalibrary.database.standard.entity.EntityHtAccess).\n"
                            + " Expected:\n" + _infoHt_access_table + "\n"
                            + " Found:\n" + _existingHt_access_table);
                }
                // _id is checked with notNull true because this table's autoincrement key also
                // carries NOT NULL in its DDL.
                final HashMap<String, TableInfo.Column> _columnsUser_permission = new HashMap<String, TableInfo.Column>(4);
                _columnsUser_permission.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser_permission.put("permission_key", new TableInfo.Column("permission_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser_permission.put("permission_source", new TableInfo.Column("permission_source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser_permission.put("expiration", new TableInfo.Column("expiration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser_permission = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser_permission = new HashSet<TableInfo.Index>(1);
                _indicesUser_permission.add(new TableInfo.Index("index_user_permission_permission_key", true, Arrays.asList("permission_key")));
                final TableInfo _infoUser_permission = new TableInfo("user_permission", _columnsUser_permission, _foreignKeysUser_permission, _indicesUser_permission);
                final TableInfo _existingUser_permission = TableInfo.read(_db, "user_permission");
                if (!_infoUser_permission.equals(_existingUser_permission)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_permission(pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission).\n"
                            + " Expected:\n" + _infoUser_permission + "\n"
                            + " Found:\n" + _existingUser_permission);
                }
                // Seven columns are expected, and selected_region and token are the only nullable
                // ones.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
                _columnsUser.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("hash_id", new TableInfo.Column("hash_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("firstname", new TableInfo.Column("firstname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("lastname", new TableInfo.Column("lastname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("selected_region", new TableInfo.Column("selected_region", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(_db, "user");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "user(pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // Seventeen columns are expected. label and subLabel are the only ones checked
                // with notNull false.
                final HashMap<String, TableInfo.Column> _columnsRegions = new HashMap<String, TableInfo.Column>(17);
                _columnsRegions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("idString", new TableInfo.Column("idString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("currSchemeAndHost", new TableInfo.Column("currSchemeAndHost", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("subLabel", new TableInfo.Column("subLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("aboOrderUrl", new TableInfo.Column("aboOrderUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("baseUrl", new TableInfo.Column("baseUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("kioskUrl", new TableInfo.Column("kioskUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("searchUrl", new TableInfo.Column("searchUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("authLoginUrl", new TableInfo.Column("authLoginUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("authPermissionUrl", new TableInfo.Column("authPermissionUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("authRegisterUrl", new TableInfo.Column("authRegisterUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("authProductBuyUrl", new TableInfo.Column("authProductBuyUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("epaperNewsUrl", new TableInfo.Column("epaperNewsUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRegions.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRegions = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRegions = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRegions = new TableInfo("regions", _columnsRegions, _foreignKeysRegions, _indicesRegions);
                final TableInfo _existingRegions = TableInfo.read(_db, "regions");
                if (!_infoRegions.equals(_existingRegions)) {
                    return new RoomOpenHelper.ValidationResult(false, "regions(pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion).\n"
                            + " Expected:\n" + _infoRegions + "\n"
                            + " Found:\n" + _existingRegions);
                }
                // Two columns are expected: the explicit non-null key and the required _data text.
                final HashMap<String, TableInfo.Column> _columnsConditional_messages = new HashMap<String, TableInfo.Column>(2);
                _columnsConditional_messages.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConditional_messages.put("_data", new TableInfo.Column("_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConditional_messages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConditional_messages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConditional_messages = new TableInfo("conditional_messages", _columnsConditional_messages, _foreignKeysConditional_messages, _indicesConditional_messages);
                final TableInfo _existingConditional_messages = TableInfo.read(_db, "conditional_messages");
                if (!_infoConditional_messages.equals(_existingConditional_messages)) {
                    return new RoomOpenHelper.ValidationResult(false, "conditional_messages(pridano.zennebex.de.datalibrary.database.standard.entity.EntityConditionalMessage).\n"
                            + " Expected:\n" + _infoConditional_messages + "\n"
                            + " Found:\n" + _existingConditional_messages);
                }
                // auto_download_last_ran is checked as a required INTEGER, and user_config is the
                // only nullable column.
                final HashMap<String, TableInfo.Column> _columnsApp_info = new HashMap<String, TableInfo.Column>(5);
                _columnsApp_info.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApp_info.put("app_version", new TableInfo.Column("app_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApp_info.put("default_user_agent", new TableInfo.Column("default_user_agent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApp_info.put("auto_download_last_ran", new TableInfo.Column("auto_download_last_ran", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApp_info.put("user_config", new TableInfo.Column("user_config", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysApp_info = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesApp_info = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoApp_info = new TableInfo("app_info", _columnsApp_info, _foreignKeysApp_info, _indicesApp_info);
                final TableInfo _existingApp_info = TableInfo.read(_db, "app_info");
                if (!_infoApp_info.equals(_existingApp_info)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_info(pridano.zennebex.de.datalibrary.database.standard.entity.EntityAppInfo).\n"
                            + " Expected:\n" + _infoApp_info + "\n"
                            + " Found:\n" + _existingApp_info);
                }
                // Only _id and url_app_entry_point are expected, and both are required.
                final HashMap<String, TableInfo.Column> _columnsGeneral_config = new HashMap<String, TableInfo.Column>(2);
                _columnsGeneral_config.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGeneral_config.put("url_app_entry_point", new TableInfo.Column("url_app_entry_point", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGeneral_config = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGeneral_config = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGeneral_config = new TableInfo("general_config", _columnsGeneral_config, _foreignKeysGeneral_config, _indicesGeneral_config);
                final TableInfo _existingGeneral_config = TableInfo.read(_db, "general_config");
                if (!_infoGeneral_config.equals(_existingGeneral_config)) {
                    return new RoomOpenHelper.ValidationResult(false, "general_config(pridano.zennebex.de.datalibrary.database.standard.EntityGeneralConfig).\n"
                            + " Expected:\n" + _infoGeneral_config + "\n"
                            + " Found:\n" + _existingGeneral_config);
                }
                // ad_config is the last table checked. Its text id is nullable, and every other
                // field is required.
                final HashMap<String, TableInfo.Column> _columnsAd_config = new HashMap<String, TableInfo.Column>(7);
                _columnsAd_config.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAd_config.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAd_config.put("unitId", new TableInfo.Column("unitId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAd_config.put("layout", new TableInfo.Column("layout", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAd_config.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAd_config.put("touches", new TableInfo.Column("touches", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAd_config.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAd_config = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAd_config = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAd_config = new TableInfo("ad_config", _columnsAd_config, _foreignKeysAd_config, _indicesAd_config);
                final TableInfo _existingAd_config = TableInfo.read(_db, "ad_config");
                if (!_infoAd_config.equals(_existingAd_config)) {
                    return new RoomOpenHelper.ValidationResult(false, "ad_config(pridano.zennebex.de.datalibrary.database.standard.entity.EntityAd).\n"
                            + " Expected:\n" + _infoAd_config + "\n"
                            + " Found:\n" + _existingAd_config);
                }
                // Reached only when every listed table matched. A null message accompanies the
                // successful result.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4cc2ec7ffa57c1bbdcfa870beec40aec", "dd790cb14f0e31ecc2de1857c1da1062");
        // The platform helper gets the app context and database name from Room's configuration and
        // the RoomOpenHelper as its callback. A null name means an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
        // Whichever factory the builder configured produces the actual open helper that
        // RoomDatabase then uses.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // RoomDatabase calls this during setup to learn which tables observers may watch.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no full-text shadow tables or views are declared.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Each name must match a table from createAllTables. Observers can register only for
        // tables listed here, and writes to a listed table mark it changed.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "document_cache","newsticker_urls","RESSORTS","GRID","URLS","ADDITIONAL_DATASOURCES","ACCESS_GROUPS","PURCHASES","SUPPORTED_SERVERS","REGION_IDS","ACCESSGROUP_REGIONID_MAPPING","PURCHASE_ACCESSGROUP_MAPPING","media_icons","kill_screen","content_table","image_cache","svg_cache","pdf_data","gdpr_info","search","push_screen","feature","feature_config","ht_access_table","user_permission","user","regions","conditional_messages","app_info","general_config","ad_config");
    }

    // Deletes every row from every table while keeping the schema. It then checkpoints the
    // write-ahead log and vacuums the file.
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        // Opening the writable database may run create or migrate steps first if the file is not
        // open yet.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Below API 21 foreign keys are switched off instead of deferred
        final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        // The finally block restores foreign keys and compacts the file even if a DELETE throws.
        try {
            // SQLite ignores changes to foreign_keys inside a transaction. That is why the
            // older-API path switches enforcement off before beginTransaction.
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            // The transaction goes through RoomDatabase rather than the raw connection, so Room's
            // transaction handling and invalidation notifications apply.
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // The deferred setting lasts only for this transaction; SQLite turns it off again
                // at commit. Constraint checks wait until commit, so the order of the DELETEs
                // below cannot break a constraint midway.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // Tables are emptied in createAllTables order. If any statement throws,
            // setTransactionSuccessful is skipped and every deletion is rolled back.
            _db.execSQL("DELETE FROM `document_cache`");
            _db.execSQL("DELETE FROM `newsticker_urls`");
            _db.execSQL("DELETE FROM `RESSORTS`");
            _db.execSQL("DELETE FROM `GRID`");
            _db.execSQL("DELETE FROM `URLS`");
            _db.execSQL("DELETE FROM `ADDITIONAL_DATASOURCES`");
            _db.execSQL("DELETE FROM `ACCESS_GROUPS`");
            _db.execSQL("DELETE FROM `PURCHASES`");
            _db.execSQL("DELETE FROM `SUPPORTED_SERVERS`");
            _db.execSQL("DELETE FROM `REGION_IDS`");
            _db.execSQL("DELETE FROM `ACCESSGROUP_REGIONID_MAPPING`");
            _db.execSQL("DELETE FROM `PURCHASE_ACCESSGROUP_MAPPING`");
            _db.execSQL("DELETE FROM `media_icons`");
            _db.execSQL("DELETE FROM `kill_screen`");
            _db.execSQL("DELETE FROM `content_table`");
            _db.execSQL("DELETE FROM `image_cache`");
            _db.execSQL("DELETE FROM `svg_cache`");
            _db.execSQL("DELETE FROM `pdf_data`");
            _db.execSQL("DELETE FROM `gdpr_info`");
            _db.execSQL("DELETE FROM `search`");
            _db.execSQL("DELETE FROM `push_screen`");
            // With foreign keys on, deleting feature rows cascades at once to feature_config. On
            // the older-API path, foreign keys are off, so no cascade fires.
            _db.execSQL("DELETE FROM `feature`");
            // Removes whatever config rows remain, including all of them on the older-API path
            // where no cascade fired.
            _db.execSQL("DELETE FROM `feature_config`");
            _db.execSQL("DELETE FROM `ht_access_table`");
            _db.execSQL("DELETE FROM `user_permission`");
            _db.execSQL("DELETE FROM `user`");
            _db.execSQL("DELETE FROM `regions`");
            _db.execSQL("DELETE FROM `conditional_messages`");
            _db.execSQL("DELETE FROM `app_info`");
            _db.execSQL("DELETE FROM `general_config`");
            _db.execSQL("DELETE FROM `ad_config`");
            // Marks the transaction for commit only after every table has been emptied.
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back. Room's endTransaction then lets the invalidation tracker
            // notify observers of the cleared tables.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                // Switches enforcement back on for older devices, matching the state onOpen sets
                // on every connection.
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A FULL checkpoint copies the write-ahead log into the main file. The returned cursor
            // is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. If the caller wrapped clearAllTables in
            // its own transaction, inTransaction is still true and the file is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // DAO accessors use double-checked locking: an unlocked volatile read returns the cached DAO,
    // and only the first calls contend for the lock.
    @Override
    public DaoContentTable daoContentTable() {
        // This fast path takes no lock once the DAO exists.
        if (_daoContentTable != null) {
            return _daoContentTable;
        } else {
            // All accessors lock the same object, this database. Two threads asking for different
            // DAOs at once therefore wait on each other briefly.
            synchronized(this) {
                // The re-check inside the lock handles two threads that both saw null. The second
                // finds the first thread's instance and does not build another.
                if(_daoContentTable == null) {
                    // The implementation receives this database, which the DAO uses to run its
                    // statements.
                    _daoContentTable = new DaoContentTable_Impl(this);
                }
                // Returning inside the lock gives back the instance just created or just found.
                return _daoContentTable;
            }
        }
    }

    // Same lazy pattern. Once set, the field is never reset in this class, so every later call
    // returns the same instance.
    @Override
    public DaoFeatureConfigTable daoFeatureConfigTable() {
        if (_daoFeatureConfigTable != null) {
            return _daoFeatureConfigTable;
        } else {
            synchronized(this) {
                if(_daoFeatureConfigTable == null) {
                    _daoFeatureConfigTable = new DaoFeatureConfigTable_Impl(this);
                }
                return _daoFeatureConfigTable;
            }
        }
    }

    // Each accessor reads and writes only its own field, so building one DAO never builds another.
    @Override
    public DaoFeatureTable daoFeatureTable() {
        if (_daoFeatureTable != null) {
            return _daoFeatureTable;
        } else {
            synchronized(this) {
                if(_daoFeatureTable == null) {
                    _daoFeatureTable = new DaoFeatureTable_Impl(this);
                }
                return _daoFeatureTable;
            }
        }
    }

    // The null check happens twice: once without the lock for speed, and once inside it for
    // correctness.
    @Override
    public DaoGdprTable daoGdprTable() {
        if (_daoGdprTable != null) {
            return _daoGdprTable;
        } else {
            synchronized(this) {
                if(_daoGdprTable == null) {
                    _daoGdprTable = new DaoGdprTable_Impl(this);
                }
                return _daoGdprTable;
            }
        }
    }

    // If the constructor throws, the field stays null and the next call tries again.
    @Override
    public DaoHtAccessTable daoHtAccessTable() {
        if (_daoHtAccessTable != null) {
            return _daoHtAccessTable;
        } else {
            synchronized(this) {
                if(_daoHtAccessTable == null) {
                    _daoHtAccessTable = new DaoHtAccessTable_Impl(this);
                }
                return _daoHtAccessTable;
            }
        }
    }

    // The instance is stored before it is returned, and it is published through the volatile field
    // to later callers.
    @Override
    public DaoImageTable daoImageTable() {
        if (_daoImageTable != null) {
            return _daoImageTable;
        } else {
            synchronized(this) {
                if(_daoImageTable == null) {
                    _daoImageTable = new DaoImageTable_Impl(this);
                }
                return _daoImageTable;
            }
        }
    }

    // Same lazy pattern. Callers may keep the returned reference, because the field is never reset
    // here.
    @Override
    public DaoOfflineCacheTable daoOfflineCacheTable() {
        if (_daoOfflineCacheTable != null) {
            return _daoOfflineCacheTable;
        } else {
            synchronized(this) {
                if(_daoOfflineCacheTable == null) {
                    _daoOfflineCacheTable = new DaoOfflineCacheTable_Impl(this);
                }
                return _daoOfflineCacheTable;
            }
        }
    }

    // The lock is held only while the DAO is created, not while its queries run.
    @Override
    public DaoPdfTable daoPdfTable() {
        if (_daoPdfTable != null) {
            return _daoPdfTable;
        } else {
            synchronized(this) {
                if(_daoPdfTable == null) {
                    _daoPdfTable = new DaoPdfTable_Impl(this);
                }
                return _daoPdfTable;
            }
        }
    }

    // Overrides the parent method under its given name and caches the result in
    // _daoPushScreenTable.
    @Override
    public DaoPushScreenTable daDaoPushScreenTable() {
        if (_daoPushScreenTable != null) {
            return _daoPushScreenTable;
        } else {
            synchronized(this) {
                if(_daoPushScreenTable == null) {
                    _daoPushScreenTable = new DaoPushScreenTable_Impl(this);
                }
                return _daoPushScreenTable;
            }
        }
    }

    // Same lazy single-instance pattern as the accessors above.
    @Override
    public DaoSupportedServersTable daoSupportedServersTable() {
        if (_daoSupportedServersTable != null) {
            return _daoSupportedServersTable;
        } else {
            synchronized(this) {
                if(_daoSupportedServersTable == null) {
                    _daoSupportedServersTable = new DaoSupportedServersTable_Impl(this);
                }
                return _daoSupportedServersTable;
            }
        }
    }

    // Concurrent first calls produce one instance, because only the thread holding the lock
    // assigns the field.
    @Override
    public DaoUrlTable daoUrlTable() {
        if (_daoUrlTable != null) {
            return _daoUrlTable;
        } else {
            synchronized(this) {
                if(_daoUrlTable == null) {
                    _daoUrlTable = new DaoUrlTable_Impl(this);
                }
                return _daoUrlTable;
            }
        }
    }

    // The fast path returns without locking once the purchase DAO exists.
    @Override
    public DaoPurchaseTable daoPurchaseTable() {
        if (_daoPurchaseTable != null) {
            return _daoPurchaseTable;
        } else {
            synchronized(this) {
                if(_daoPurchaseTable == null) {
                    _daoPurchaseTable = new DaoPurchaseTable_Impl(this);
                }
                return _daoPurchaseTable;
            }
        }
    }

    // The field is checked under the lock before the DAO is created.
    @Override
    public DaoPermissions daoPermissions() {
        if (_daoPermissions != null) {
            return _daoPermissions;
        } else {
            synchronized(this) {
                if(_daoPermissions == null) {
                    _daoPermissions = new DaoPermissions_Impl(this);
                }
                return _daoPermissions;
            }
        }
    }

    // Returns the one cached user DAO after the first call.
    @Override
    public DaoUser daoUser() {
        if (_daoUser != null) {
            return _daoUser;
        } else {
            synchronized(this) {
                if(_daoUser == null) {
                    _daoUser = new DaoUser_Impl(this);
                }
                return _daoUser;
            }
        }
    }

    // Named daoKillScreen but backed by _daoKillScreenTable, so renaming either one alone leaves
    // the other unchanged.
    @Override
    public DaoKillScreenTable daoKillScreen() {
        if (_daoKillScreenTable != null) {
            return _daoKillScreenTable;
        } else {
            synchronized(this) {
                if(_daoKillScreenTable == null) {
                    _daoKillScreenTable = new DaoKillScreenTable_Impl(this);
                }
                return _daoKillScreenTable;
            }
        }
    }

    // Same double-checked initialisation, guarded by the database instance as the lock.
    @Override
    public DaoGridTable daoGridTable() {
        if (_daoGridTable != null) {
            return _daoGridTable;
        } else {
            synchronized(this) {
                if(_daoGridTable == null) {
                    _daoGridTable = new DaoGridTable_Impl(this);
                }
                return _daoGridTable;
            }
        }
    }

    // Same pattern, with the DAO built the first time it is requested.
    @Override
    public DaoMediaTable daoMediaTable() {
        if (_daoMediaTable != null) {
            return _daoMediaTable;
        } else {
            synchronized(this) {
                if(_daoMediaTable == null) {
                    _daoMediaTable = new DaoMediaTable_Impl(this);
                }
                return _daoMediaTable;
            }
        }
    }

    // Returns the cached regions DAO, creating it under the shared lock on first use.
    @Override
    public DaoRegions daoRegions() {
        if (_daoRegions != null) {
            return _daoRegions;
        } else {
            synchronized(this) {
                if(_daoRegions == null) {
                    _daoRegions = new DaoRegions_Impl(this);
                }
                return _daoRegions;
            }
        }
    }

    // Same pattern, caching the instance in _daoConditionalMessages.
    @Override
    public DaoConditionalMessages daoConditionalMessages() {
        if (_daoConditionalMessages != null) {
            return _daoConditionalMessages;
        } else {
            synchronized(this) {
                if(_daoConditionalMessages == null) {
                    _daoConditionalMessages = new DaoConditionalMessages_Impl(this);
                }
                return _daoConditionalMessages;
            }
        }
    }

    // The volatile field keeps other threads from seeing a partly built DAO.
    @Override
    public DaoAppInfo daoAppInfo() {
        if (_daoAppInfo != null) {
            return _daoAppInfo;
        } else {
            synchronized(this) {
                if(_daoAppInfo == null) {
                    _daoAppInfo = new DaoAppInfo_Impl(this);
                }
                return _daoAppInfo;
            }
        }
    }

    // The general config DAO is built once and reused on every later call.
    @Override
    public DaoGeneralConfig daoGeneralConfig() {
        if (_daoGeneralConfig != null) {
            return _daoGeneralConfig;
        } else {
            synchronized(this) {
                if(_daoGeneralConfig == null) {
                    _daoGeneralConfig = new DaoGeneralConfig_Impl(this);
                }
                return _daoGeneralConfig;
            }
        }
    }

    // Same lazy pattern, caching in _daoPushRessort.
    @Override
    public DaoPushRessort daoPushRessort() {
        if (_daoPushRessort != null) {
            return _daoPushRessort;
        } else {
            synchronized(this) {
                if(_daoPushRessort == null) {
                    _daoPushRessort = new DaoPushRessort_Impl(this);
                }
                return _daoPushRessort;
            }
        }
    }

    // This is the last of the accessors, following the same lazy pattern under the shared lock on
    // this database.
    @Override
    public DaoAdConfig daoAdConfig() {
        if (_daoAdConfig != null) {
            return _daoAdConfig;
        } else {
            synchronized(this) {
                if(_daoAdConfig == null) {
                    _daoAdConfig = new DaoAdConfig_Impl(this);
                }
                return _daoAdConfig;
            }
        }
    }
}
