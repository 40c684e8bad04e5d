/*
 * Defines the app's Room database, exposes one DAO accessor per table group and keeps one shared
 * instance of it per process. getInstance builds that instance once, on a file named data.db, and
 * registers a chain of versioned migrations. Each migration is a MyMigration whose body is picked
 * by its end version. The only exception is the step from 1 to 2, which is keyed on both versions.
 * When Room opens an older file it runs the registered steps one after another, so the SQL in each
 * step must leave the tables in the shape the entities expect at that version. destroyInstance
 * drops the cached reference. nukeMyDatabaseBesidesEntryPointURL empties every table but puts back
 * the first general config row.
 */
package pridano.zennebex.de.datalibrary.database.standard

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import pridano.zennebex.de.datalibrary.contracts.ConfigContract
import pridano.zennebex.de.datalibrary.contracts.ContentContract
import pridano.zennebex.de.datalibrary.contracts.ImageContract
import pridano.zennebex.de.datalibrary.contracts.SvgContract
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoAdConfig
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoAppInfo
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoConditionalMessages
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoContentTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoFeatureConfigTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoFeatureTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoGdprTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoGeneralConfig
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoGridTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoHtAccessTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoImageTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoKillScreenTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoMediaTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoOfflineCacheTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPdfTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPermissions
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPurchaseTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPushRessort
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoPushScreenTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoRegions
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoSupportedServersTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoUrlTable
import pridano.zennebex.de.datalibrary.database.standard.dao.DaoUser

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Room generates the concrete subclass and the bodies of the abstract DAO accessors, so this class
 * holds only accessors and the companion's lifecycle and migration logic.
 */
abstract class DatabaseStandard : RoomDatabase() {

    /**
     * Each accessor returns the Room-generated DAO for one table or group of tables. Callers reach
     * every table through the shared instance from getInstance rather than building their own
     * database.
     */
    abstract fun daoUrlTable(): DaoUrlTable
    abstract fun daoHtAccessTable(): DaoHtAccessTable
    abstract fun daoAppInfo(): DaoAppInfo
    /**
     * The accessor name is kept as it stands. Renaming it changes the generated code and every
     * caller that uses it.
     */
    abstract fun daDaoPushScreenTable(): DaoPushScreenTable
    abstract fun daoFeatureConfigTable(): DaoFeatureConfigTable
    abstract fun daoFeatureTable(): DaoFeatureTable
    abstract fun daoPermissions(): DaoPermissions
    abstract fun daoUser(): DaoUser
    abstract fun daoRegions(): DaoRegions
    abstract fun daoAdConfig(): DaoAdConfig
    abstract fun daoConditionalMessages(): DaoConditionalMessages
    abstract fun daoContentTable(): DaoContentTable
    abstract fun daoPurchaseTable(): DaoPurchaseTable
    abstract fun daoMediaTable(): DaoMediaTable
    abstract fun daoKillScreen(): DaoKillScreenTable
    abstract fun daoSupportedServersTable(): DaoSupportedServersTable
    abstract fun daoImageTable(): DaoImageTable
    abstract fun daoGdprTable(): DaoGdprTable
    abstract fun daoPdfTable(): DaoPdfTable
    abstract fun daoPushRessort(): DaoPushRessort
    abstract fun daoGridTable(): DaoGridTable
    abstract fun daoOfflineCacheTable(): DaoOfflineCacheTable
    /**
     * nukeMyDatabaseBesidesEntryPointURL uses this DAO to read the general config row before a
     * wipe and to write it back afterwards.
     */
    abstract fun daoGeneralConfig(): DaoGeneralConfig


    /**
     * Holds the single database reference and the migration logic. Everything here is static, so
     * all callers in the process share one connection pool and one invalidation tracker.
     */
    companion object {

        @Volatile
        private var instance: DatabaseStandard? = null

        /**
         * Returns the shared database, building it on first use. With a null context and no
         * instance built yet it returns null and builds nothing, so a later call with a real
         * context can still create it. Once an instance exists, the context argument is ignored.
         */
        fun getInstance(context: Context?): DatabaseStandard? {
            // Fast path without locking: once the instance is set, callers skip the synchronized
            // block and the migration setup entirely.
            if (instance == null) {
                // Only one thread at a time can run the build. The instance is checked again
                // inside the lock (the elvis operator below), so two threads that both saw null do
                // not create two databases.
                synchronized(DatabaseStandard::class) {

                    // Each object describes one upgrade step; its body is chosen in
                    // migrationsFromVersion1ToCurrent. Because the body depends only on the end
                    // version (apart from 1 to 2), two steps that end at the same version run the
                    // same SQL, whatever their start version.
                    val Migration_1_2 = MyMigration(1, 2)
                    val Migration_2_3 = MyMigration(2, 3)
                    val Migration_3_4 = MyMigration(3, 4)
                    val Migration_4_5 = MyMigration(4, 5)
                    val Migration_5_6 = MyMigration(5, 6)
                    // This value is built with start 6 and end 8. No branch of the when matches 8,
                    // so upgrading through it runs no SQL. The same holds for the 7 to 8 step.
                    val Migration_5_8 = MyMigration(6, 8)
                    val Migration_7_8 = MyMigration(7, 8)
                    // The steps from 8, 9, 10, 11 and 12 all end at 13, so an install at any of
                    // those versions reaches 13 in one step and runs the version 13 branch. That
                    // branch is written to cope with tables and columns that may already exist.
                    val Migration_8_13 = MyMigration(8, 13)
                    val Migration_9_13 = MyMigration(9, 13)
                    val Migration_10_13 = MyMigration(10, 13)
                    val Migration_11_13 = MyMigration(11, 13)
                    val Migration_12_13 = MyMigration(12, 13)
                    // Both 13 to 15 and 14 to 15 run the version 15 branch. None of the migrations
                    // built here ends at 14, so the version 14 branch is never reached through
                    // them.
                    val Migration_13_15 = MyMigration(13, 15)
                    val Migration_14_15 = MyMigration(14, 15)
                    val Migration_15_16 = MyMigration(15, 16)
                    // Two steps start at 15. The one ending at 16 matches no branch and does
                    // nothing, while 15 to 17 and 16 to 17 both run the version 17 branch. Either
                    // path therefore ends with the same version 17 rebuild.
                    val Migration_15_17 = MyMigration(15, 17)
                    val Migration_16_17 = MyMigration(16, 17)
                    val Migration_17_18 = MyMigration(17, 18)
                    val Migration_18_19 = MyMigration(18, 19)
                    val Migration_19_20 = MyMigration(19, 20)
                    val Migration_20_21 = MyMigration(20, 21)
                    val Migration_21_22 = MyMigration(21, 22)
                    val Migration_22_23 = MyMigration(22, 23)
                    val Migration_23_24 = MyMigration(23, 24)
                    val Migration_24_25 = MyMigration(24, 25)
                    val Migration_25_26 = MyMigration(25, 26)
                    val Migration_26_27 = MyMigration(26, 27)
                    val Migration_27_28 = MyMigration(27, 28)
                    val Migration_28_29 = MyMigration(28, 29)
                    val Migration_29_30 = MyMigration(29, 30)
                    val Migration_30_31 = MyMigration(30, 31)


                    // The elvis operator re-checks under the lock, so a thread that waited here
                    // reuses the instance another thread just built. A null context leaves the
                    // reference at null.
                    instance = instance ?: if (context != null)
                        // Every migration object must be passed to addMigrations. Room looks only
                        // at registered steps when opening an older file, and it fails the open if
                        // it cannot find a path from the stored version upward.
                        Room.databaseBuilder(
                            context,
                            DatabaseStandard::class.java, "data.db"
                        ).addMigrations(
                            Migration_1_2,
                            Migration_2_3,
                            Migration_3_4,
                            Migration_4_5,
                            Migration_5_6,
                            Migration_5_8,
                            Migration_7_8,
                            Migration_8_13,
                            Migration_9_13,
                            Migration_10_13,
                            Migration_11_13,
                            Migration_12_13,
                            Migration_13_15,
                            Migration_14_15,
                            Migration_15_16,
                            Migration_15_17,
                            Migration_16_17,
                            Migration_17_18,
                            Migration_18_19,
                            Migration_19_20,
                            Migration_20_21,
                            Migration_21_22,
                            Migration_22_23,
                            Migration_23_24,
                            Migration_24_25,
                            Migration_25_26,
                            Migration_26_27,
                            Migration_27_28,
                            Migration_28_29,
                            Migration_29_30,
                            Migration_30_31
                        )
                            .allowMainThreadQueries()
                            .enableMultiInstanceInvalidation()
                            .build()
                    else
                        null
                }
            }
            // The result may be null only when no instance was ever built and every call so far
            // passed a null context.
            return instance
        }

        /**
         * Only clears the cached reference; nothing here closes the database. The next getInstance
         * call with a non-null context builds a fresh instance on the same data.db file.
         */
        fun destroyInstance() {
            instance = null
        }

        /**
         * Wipes all Room tables but keeps the first general config row, which holds the app entry
         * point URL. Any exception is swallowed, including a null instance, a null or empty config
         * list, or a failing clear or insert, so the caller cannot tell whether the wipe happened.
         */
        fun nukeMyDatabaseBesidesEntryPointURL() {
            try {
                // The row is read before clearing, because clearAllTables deletes it too. If there
                // is no row, first() throws and the method returns before anything is cleared.
                val generalConfig = instance!!.daoGeneralConfig().getGeneralConfigPlain()!!.first()
                // Removes the rows of every table Room knows about; the tables themselves stay in
                // place.
                instance!!.clearAllTables()
                // Writes back the saved row. If this insert fails, the exception is swallowed and
                // the database is left completely empty.
                instance!!.daoGeneralConfig().insertGeneralConfig(generalConfig)
            } catch (e: Exception) {
            }
        }

        /**
         * Adapts Room's Migration to this file's SQL. Every instance forwards its start and end
         * versions to one shared routine, so adding an upgrade step needs both a new MyMigration
         * in getInstance and a matching branch below.
         */
        class MyMigration
            (startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
            // Room calls this during database open, inside the upgrade transaction, for each
            // registered step on the path. The versions passed on are the ones given to the
            // constructor.
            override fun migrate(database: SupportSQLiteDatabase) {
                migrationsFromVersion1ToCurrent(database, startVersion, endVersion)
            }


            // Runs the SQL for one step. The 1 to 2 block is tested on both versions, and the when
            // then picks a branch by newVersion only. A step whose end version has no branch (2, 8
            // or 16) passes the when untouched. Most statements use IF NOT EXISTS or sit in try
            // blocks that log and continue, so a table or column that already exists does not
            // abort the upgrade.
            private fun migrationsFromVersion1ToCurrent(
                sqLiteDatabase: SupportSQLiteDatabase,
                oldVersion: Int,
                newVersion: Int
            ) {
                // Only the exact 1 to 2 step creates the baseline tables. After this block the
                // when finds no branch for 2, so this is the whole of that step.
                if (oldVersion == 1 && newVersion == 2) {
                    // Several tables share this _id / unique KEY / VALUE layout. In each of them
                    // the KEY column has a UNIQUE constraint, so a second row with the same key is
                    // rejected under the default conflict handling.
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS GRID (" +
                                "_id INTEGER PRIMARY KEY, " +
                                "KEY TEXT NOT NULL UNIQUE, " +
                                "VALUE TEXT NOT NULL)"

                    )
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS URLS (" +
                                "_id INTEGER PRIMARY KEY, " +
                                "KEY TEXT NOT NULL UNIQUE, " +
                                "VALUE TEXT NOT NULL)"
                    )
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS ADDITIONAL_DATASOURCES (" +
                                "_id INTEGER PRIMARY KEY, " +
                                "KEY TEXT NOT NULL UNIQUE, " +
                                "VALUE TEXT NOT NULL)"
                    )
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS ACCESS_GROUPS (" +
                                "_id INTEGER PRIMARY KEY," +
                                "id TEXT NOT NULL UNIQUE, " +
                                "name TEXT NOT NULL, " +
                                "description TEXT, " +
                                "visible INTEGER NOT NULL, " +
                                "deactivated INTEGER NOT NULL)"
                    )
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS PURCHASES (" +
                                "_id INTEGER PRIMARY KEY, " +
                                "name TEXT NOT NULL, " +
                                "description TEXT, " +
                                "visible INTEGER, " +
                                "deactivated INTEGER, " +
                                "duration INTEGER, " +
                                "id TEXT NOT NULL UNIQUE)"
                    )
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS SUPPORTED_SERVERS (" +
                                "_id INTEGER PRIMARY KEY, " +
                                "server_adress TEXT NOT NULL UNIQUE)"
                    )
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS REGION_IDS (" +
                                "_id INTEGER PRIMARY KEY, " +
                                "KEY TEXT NOT NULL UNIQUE, " +
                                "VALUE TEXT NOT NULL)"
                    )
                    // The two mapping tables store pairs of integer ids, linking access groups to
                    // regions and purchases to access groups. The column names come from
                    // ConfigContract, so renaming a constant there changes the schema created
                    // here.
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS ACCESSGROUP_REGIONID_MAPPING (" +
                                "_id INTEGER PRIMARY KEY, " +
                                ConfigContract.AccessGroupRegionIdMappingEntry.ACCESSGROUP_ID + " INTEGER NOT NULL, " +
                                ConfigContract.AccessGroupRegionIdMappingEntry.REGION_ID + " INTEGER NOT NULL)"
                    )
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS PURCHASE_ACCESSGROUP_MAPPING (" +
                                "_id INTEGER PRIMARY KEY, " +
                                ConfigContract.PurchaseAccessGroupMappingEntry.PURCHASE_ID + " INTEGER NOT NULL, " +
                                ConfigContract.PurchaseAccessGroupMappingEntry.ACCESSGROUP_ID + " INTEGER NOT NULL)"
                    )
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS kill_screen (" +
                                "_id INTEGER PRIMARY KEY, " +
                                "version TEXT, " +
                                "link_url TEXT, " +
                                "link_text TEXT, " +
                                "link_title TEXT, " +
                                "link_active INTEGER, " +
                                "deactivate_app INTEGER" +
                                ")"
                    )
                    // The timestamp columns of the content and image tables are filled by SQLite's
                    // CURRENT_TIMESTAMP default, which stores UTC text in the form yyyy-MM-dd
                    // HH:mm:ss. The version 17 branch later converts that text into epoch
                    // milliseconds.
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS " + ContentContract.ContentData.TABLE_NAME + " (" +
                                "_id INTEGER PRIMARY KEY, " +
                                ContentContract.ContentData.REQUEST_URL + " TEXT NOT NULL UNIQUE, " +
                                ContentContract.ContentData.JSON_CONTENT + " TEXT NOT NULL, " +
                                ContentContract.ContentData.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP)"
                    )
                    sqLiteDatabase.execSQL(
                        "CREATE TABLE IF NOT EXISTS " + ImageContract.ImageEntry.TABLE_NAME + " (" +
                                "_id INTEGER PRIMARY KEY, " +
                                ImageContract.ImageEntry.IMAGE_URL + " TEXT NOT NULL, " +
                                ImageContract.ImageEntry.IMAGE_LOCAL_PATH + " TEXT NOT NULL, " +
                                ImageContract.ImageEntry.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP)"
                    )
                    // The pdf_data table uses the same text timestamp default. All its descriptive
                    // columns are NOT NULL, so an insert that leaves any of them out fails.
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS pdf_data (_id INTEGER PRIMARY KEY, file_path TEXT NOT NULL, pdf_url TEXT NOT NULL, pdf_date TEXT NOT NULL,pdf_headline TEXT NOT NULL,pdf_overline TEXT NOT NULL, pdf_region TEXT NOT NULL, pdf_thumbnail TEXT NOT NULL, timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)")
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS gdpr_info (_id INTEGER PRIMARY KEY, headline TEXT, maintext TEXT, buttontext TEXT, boxtext TEXT, date TEXT NOT NULL UNIQUE)")
                }
                // Picks the SQL by the target version alone. For a step such as 8 to 13, the same
                // branch runs for every start version, so branches must work whatever state the
                // earlier versions left.
                when (newVersion) {
                    // Version 3 also creates GRID again, with IF NOT EXISTS, so installs that
                    // reach 3 without the 1 to 2 block still have it.
                    3 -> {
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS GRID (" +
                                    "_id INTEGER PRIMARY KEY, " +
                                    "KEY TEXT NOT NULL UNIQUE, " +
                                    "VALUE TEXT NOT NULL)"

                        )
                        // The old media_icons table is dropped so it can be recreated with the new
                        // columns. If the table is missing, the drop fails with a SQLiteException
                        // that is only logged, and the create below still runs.
                        try {
                            sqLiteDatabase.execSQL("DROP TABLE media_icons")
                        } catch (e: SQLiteException) {
                            Log.i(DatabaseStandard::class.java.simpleName + "_Migration", e.message ?: "")
                        }
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS media_icons (" +
                                    "_id INTEGER PRIMARY KEY, " +
                                    "name TEXT NOT NULL UNIQUE, " +
                                    "checksum TEXT NOT NULL, " +
                                    "type TEXT NOT NULL, " +
                                    "path TEXT)"
                        )
                    }
                    // Adds RESSORTS in the same key/value layout as the baseline tables. Version
                    // 29 later adds a default_active column to it.
                    4 -> {
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS RESSORTS (" +
                                    "_id INTEGER PRIMARY KEY, " +
                                    "KEY TEXT NOT NULL UNIQUE, " +
                                    "VALUE TEXT NOT NULL)"
                        )
                    }
                    // Creates the SVG cache table with its timestamp stored as text by default.
                    // Version 17 rebuilds this table to store epoch milliseconds.
                    5 -> {
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS " + SvgContract.SvgEntry.TABLE_NAME + " (" +
                                    "_id INTEGER PRIMARY KEY, " +
                                    SvgContract.SvgEntry.SVG_URL + " TEXT NOT NULL UNIQUE, " +
                                    SvgContract.SvgEntry.SVG_PAYLOAD + " TEXT NOT NULL, " +
                                    SvgContract.SvgEntry.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP)"
                        )
                    }
                    // Adds newsticker_urls, with lowercase key/value columns. Version 17 builds a
                    // unique index on its key column.
                    6 -> {
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS newsticker_urls (_id INTEGER PRIMARY KEY, key TEXT NOT NULL UNIQUE, value TEXT NOT NULL)")
                    }
                    // Reached from 8, 9, 10, 11 and 12, so the starting schema varies. Each column
                    // change has its own try block: if one ALTER fails because the column already
                    // exists, the rest still run.
                    13 -> {
                        // The search table is created again in the version 14 and 15 branches as
                        // well. IF NOT EXISTS makes the repeats harmless.
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS search (_id INTEGER PRIMARY KEY,source_type TEXT,my_set TEXT,template TEXT)")

                        // The CREATE already includes every column the ALTERs below add. On a
                        // fresh create, each later ALTER fails with a duplicate-column
                        // SQLiteException, which is logged. On an older table that exists without
                        // those columns, the CREATE does nothing and the ALTERs add them.
                        try {
                            sqLiteDatabase.execSQL(
                                "CREATE TABLE IF NOT EXISTS " + ConfigContract.OfflineDocumentCache.TABLE_NAME +
                                        " (_id INTEGER PRIMARY KEY, " +
                                        ConfigContract.OfflineDocumentCache.ONLINE_URL + " TEXT," +
                                        ConfigContract.OfflineDocumentCache.OFFLINE_URL + " TEXT," +
                                        ConfigContract.OfflineDocumentCache.IMAGE_URL + " TEXT," +
                                        ConfigContract.OfflineDocumentCache.TITLE + " TEXT, " +
                                        ConfigContract.OfflineDocumentCache.SUBTITLE + " TEXT, " +
                                        ConfigContract.OfflineDocumentCache.RELEASE_DATE + " INTEGER, " +
                                        ConfigContract.OfflineDocumentCache.REGION + " TEXT, " +
                                        ConfigContract.OfflineDocumentCache.LOCAL_PATH + " TEXT, " +
                                        ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE + " INTEGER" +
                                        ")"
                            )
                        } catch (e: SQLiteException) {
                            Log.i(DatabaseStandard::class.java.simpleName + "_Migration", e.message ?: "")
                        }

                        // Each ADD COLUMN is wrapped on its own for the reason above. Merging them
                        // into one try would skip all remaining columns after the first duplicate.
                        try {
                            sqLiteDatabase.execSQL(
                                "ALTER TABLE "
                                        + ConfigContract.OfflineDocumentCache.TABLE_NAME
                                        + " ADD COLUMN "
                                        + ConfigContract.OfflineDocumentCache.IMAGE_URL
                                        + " TEXT"
                            )
                        } catch (e: SQLiteException) {
                            Log.i(DatabaseStandard::class.java.simpleName + "_Migration", e.message ?: "")
                        }
                        try {
                            sqLiteDatabase.execSQL(
                                "ALTER TABLE "
                                        + ConfigContract.OfflineDocumentCache.TABLE_NAME
                                        + " ADD COLUMN "
                                        + ConfigContract.OfflineDocumentCache.ONLINE_URL
                                        + " TEXT"
                            )
                        } catch (e: SQLiteException) {
                            Log.i(DatabaseStandard::class.java.simpleName + "_Migration", e.message ?: "")
                        }
                        try {
                            sqLiteDatabase.execSQL(
                                "ALTER TABLE "
                                        + ConfigContract.OfflineDocumentCache.TABLE_NAME
                                        + " ADD COLUMN "
                                        + ConfigContract.OfflineDocumentCache.LOCAL_PATH
                                        + " TEXT"
                            )
                        } catch (e: SQLiteException) {
                            Log.i(DatabaseStandard::class.java.simpleName + "_Migration", e.message ?: "")
                        }
                        try {
                            sqLiteDatabase.execSQL(
                                "ALTER TABLE "
                                        + ConfigContract.OfflineDocumentCache.TABLE_NAME
                                        + " ADD COLUMN "
                                        + ConfigContract.OfflineDocumentCache.TITLE
                                        + " TEXT"
                            )
                        } catch (e: SQLiteException) {
                            // Here the log tag comes from javaClass, so it reads
                            // MyMigration_Migration rather than DatabaseStandard_Migration as in
                            // the blocks above. Filter on both tags when reading migration logs.
                            Log.i(javaClass.simpleName + "_Migration", e.message ?: "")
                        }
                        try {
                            sqLiteDatabase.execSQL(
                                "ALTER TABLE "
                                        + ConfigContract.OfflineDocumentCache.TABLE_NAME
                                        + " ADD COLUMN "
                                        + ConfigContract.OfflineDocumentCache.SUBTITLE
                                        + " TEXT"
                            )
                        } catch (e: SQLiteException) {
                            Log.i(javaClass.simpleName + "_Migration", e.message ?: "")
                        }
                        try {
                            sqLiteDatabase.execSQL(
                                "ALTER TABLE "
                                        + ConfigContract.OfflineDocumentCache.TABLE_NAME
                                        + " ADD COLUMN "
                                        + ConfigContract.OfflineDocumentCache.RELEASE_DATE
                                        + " INTEGER"
                            )
                        } catch (e: SQLiteException) {
                            Log.i(javaClass.simpleName + "_Migration", e.message ?: "")
                        }
                        try {
                            sqLiteDatabase.execSQL(
                                "ALTER TABLE "
                                        + ConfigContract.OfflineDocumentCache.TABLE_NAME
                                        + " ADD COLUMN "
                                        + ConfigContract.OfflineDocumentCache.REGION
                                        + " TEXT"
                            )
                        } catch (e: SQLiteException) {
                            Log.i(javaClass.simpleName + "_Migration", e.message ?: "")
                        }
                        try {
                            sqLiteDatabase.execSQL(
                                "ALTER TABLE "
                                        + ConfigContract.OfflineDocumentCache.TABLE_NAME
                                        + " ADD COLUMN "
                                        + ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE
                                        + " INTEGER"
                            )
                        } catch (e: SQLiteException) {
                            Log.i(javaClass.simpleName + "_Migration", e.message ?: "")
                        }

                        // Adds a salt column to SUPPORTED_SERVERS. A duplicate column is logged
                        // and ignored, as with the cache columns.
                        try {
                            sqLiteDatabase.execSQL(
                                "ALTER TABLE SUPPORTED_SERVERS ADD COLUMN salt TEXT"
                            )
                        } catch (e: SQLiteException) {
                            Log.i(DatabaseStandard::class.java.simpleName + "_Migration", e.message ?: "")
                        }
                    }
                    // None of the migrations registered in getInstance ends at 14, so this branch
                    // runs only if such a step is added.
                    14 -> {
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS search (_id INTEGER PRIMARY KEY,source_type TEXT,my_set TEXT,template TEXT)")
                    }
                    // Reached from 13 or 14. It makes sure the search table and the download date
                    // column exist, then fills in download dates for rows that have none.
                    15 -> {
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS search (_id INTEGER PRIMARY KEY,source_type TEXT,my_set TEXT,template TEXT)")

                        // This repeats the version 13 ALTER for installs where that column is
                        // still missing. If the column exists, the SQLiteException is logged and
                        // the step moves on.
                        try {
                            sqLiteDatabase.execSQL("ALTER TABLE " + ConfigContract.OfflineDocumentCache.TABLE_NAME + " ADD COLUMN " + ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE + " INTEGER")
                        } catch (e: SQLiteException) {
                            Log.i(DatabaseStandard::class.java.simpleName + "_Migration", e.message ?: "")
                        }

                        // Every cached document without a download date gets the migration time in
                        // epoch milliseconds. For example, three rows with NULL in that column all
                        // receive the same Date().time value.
                        val contentValues = ContentValues()
                        val date = Date()
                        contentValues.put(ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE, date.time)

                        // The table name is written here as a literal, not taken from
                        // ConfigContract. The WHERE clause leaves rows that already have a
                        // download date unchanged. A failure is logged and the upgrade goes on.
                        try {
                            sqLiteDatabase.update(
                                "document_cache",
                                SQLiteDatabase.CONFLICT_REPLACE,
                                contentValues,
                                ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE + " is null",
                                null
                            )
                        } catch (e: SQLiteException) {
                            Log.i(DatabaseStandard::class.java.simpleName + "_Migration", e.message ?: "")
                        }

                    }
                    // Rebuilds the content, image, SVG and pdf tables so their timestamp columns
                    // hold epoch milliseconds as INTEGER instead of CURRENT_TIMESTAMP text, then
                    // adds named unique indexes. Each rebuild follows the same pattern: create a
                    // temp table, copy rows with converted timestamps, drop the old table, rename
                    // the temp table.
                    17 -> {

                        // If any step in this block throws a SQLiteException, the remaining steps
                        // of this table's rebuild are skipped and the error is only logged. The
                        // next table's rebuild is still attempted.
                        try {
                            // 1. create temp table
                            sqLiteDatabase.execSQL(
                                "CREATE TABLE IF NOT EXISTS test123456 (" +
                                "_id INTEGER PRIMARY KEY, " +
                                ContentContract.ContentData.REQUEST_URL + " TEXT NOT NULL UNIQUE, " +
                                ContentContract.ContentData.JSON_CONTENT + " TEXT NOT NULL, " +
                                ContentContract.ContentData.TIMESTAMP + " INTEGER)"
                            )

                            // 2. copy data from old table
                            val query = "SELECT * FROM " + ContentContract.ContentData.TABLE_NAME
                            // The whole old table is read into memory row by row through the
                            // cursor. The _id value is copied as it is, so row identities survive
                            // the rebuild.
                            val cursor = sqLiteDatabase.query(query)
                            if (cursor != null) {

                                // On an empty table the cursor reports isAfterLast right away, so
                                // the loop is skipped and only the drop and rename run.
                                cursor.moveToFirst()

                                // Walks every row: read, convert, insert into the temp table,
                                // advance. moveToNext must stay at the end of the loop, or the
                                // loop never finishes.
                                while (!cursor.isAfterLast) {
                                    val _id = cursor.getInt(cursor.getColumnIndex("_id"))
                                    val requestUrl = cursor.getString(cursor.getColumnIndex(ContentContract.ContentData.REQUEST_URL))
                                    val jsonContent = cursor.getString(cursor.getColumnIndex(ContentContract.ContentData.JSON_CONTENT))
                                    // Unlike the image, SVG and pdf loops, this one parses the
                                    // content timestamp without a null check.
                                    val timestamp = cursor.getString(cursor.getColumnIndex(ContentContract.ContentData.TIMESTAMP))

                                    // The pattern and UTC zone match the text that
                                    // CURRENT_TIMESTAMP stores, so parsing yields the same
                                    // instant. For example, text ten seconds past the epoch
                                    // becomes 10000 milliseconds.
                                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)
                                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")

                                    // parse returns a Date, and its time in milliseconds is what
                                    // goes into the INTEGER column.
                                    val date = dateFormat.parse(timestamp)
                                    val date_timestamp = date?.time

                                    val vals = ContentValues()
                                    vals.put("_id", _id)
                                    vals.put(ContentContract.ContentData.REQUEST_URL, requestUrl)
                                    vals.put(ContentContract.ContentData.JSON_CONTENT, jsonContent)
                                    vals.put(ContentContract.ContentData.TIMESTAMP, date_timestamp)
                                    // CONFLICT_REPLACE means that if two rows collide on _id or on
                                    // the unique request URL, the later one overwrites the earlier
                                    // one in the temp table.
                                    sqLiteDatabase.insert("test123456", SQLiteDatabase.CONFLICT_REPLACE, vals)

                                    cursor.moveToNext()
                                }
                                // The cursor is closed before the old table is dropped. It is
                                // closed only on this path; a thrown exception skips the close.
                                cursor.close()
                            }
                            // 3. delete old table
                            sqLiteDatabase.execSQL("DROP TABLE " + ContentContract.ContentData.TABLE_NAME)

                            // 4. rename new table
                            sqLiteDatabase.execSQL("ALTER TABLE test123456 RENAME TO " + ContentContract.ContentData.TABLE_NAME)
                        } catch (e: SQLiteException) {
                            Log.i(
                                DatabaseStandard::class.java.simpleName + "_Migration",
                                e.message ?: ""
                            )
                        }

                        // Image cache rebuild, with the same four steps. The image URL is not
                        // unique here, so only an _id clash makes CONFLICT_REPLACE replace a row.
                        try {
                            // 1. create temp table
                            sqLiteDatabase.execSQL(
                                "CREATE TABLE IF NOT EXISTS image_temp (" +
                                "_id INTEGER PRIMARY KEY, " +
                                ImageContract.ImageEntry.IMAGE_URL + " TEXT NOT NULL, " +
                                ImageContract.ImageEntry.IMAGE_LOCAL_PATH + " TEXT NOT NULL, " +
                                ImageContract.ImageEntry.TIMESTAMP + " INTEGER)"
                            )

                            // 2. copy data from old table
                            val query = "SELECT * FROM " + ImageContract.ImageEntry.TABLE_NAME
                            val cursor = sqLiteDatabase.query(query)
                            if (cursor != null) {

                                cursor.moveToFirst()

                                // The formatter is created once outside the loop here, instead of
                                // once per row as in the content loop. The result is the same
                                // because the pattern and zone are identical.
                                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)
                                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                                while (!cursor.isAfterLast) {
                                    val _id = cursor.getInt(cursor.getColumnIndex("_id"))
                                    val imageUrl = cursor.getString(cursor.getColumnIndex(ImageContract.ImageEntry.IMAGE_URL))
                                    val imageLocalPath = cursor.getString(cursor.getColumnIndex(ImageContract.ImageEntry.IMAGE_LOCAL_PATH))
                                    val timestamp = cursor.getString(cursor.getColumnIndex(ImageContract.ImageEntry.TIMESTAMP))

                                    // A NULL timestamp stays NULL: date is null, so date?.time is
                                    // null and the new column gets NULL.
                                    val date = if (timestamp != null) dateFormat.parse(timestamp) else null
                                    val date_timestamp = date?.time

                                    val vals = ContentValues()
                                    vals.put("_id", _id)
                                    vals.put(ImageContract.ImageEntry.IMAGE_URL, imageUrl)
                                    vals.put(ImageContract.ImageEntry.IMAGE_LOCAL_PATH, imageLocalPath)
                                    vals.put(ImageContract.ImageEntry.TIMESTAMP, date_timestamp)
                                    sqLiteDatabase.insert("image_temp", SQLiteDatabase.CONFLICT_REPLACE, vals)

                                    cursor.moveToNext()
                                }
                                cursor.close()
                            }
                            // 3. delete old table
                            sqLiteDatabase.execSQL("DROP TABLE " + ImageContract.ImageEntry.TABLE_NAME)

                            // 4. rename new table
                            sqLiteDatabase.execSQL("ALTER TABLE image_temp RENAME TO " + ImageContract.ImageEntry.TABLE_NAME)
                        } catch (e: SQLiteException) {
                            Log.i(
                                DatabaseStandard::class.java.simpleName + "_Migration",
                                e.message ?: ""
                            )
                        }

                        // SVG cache rebuild, with the same four steps. SVG_URL keeps its UNIQUE
                        // constraint in the temp table.
                        try {
                            // 1. create temp table
                            sqLiteDatabase.execSQL(
                                "CREATE TABLE IF NOT EXISTS svg_temp (" +
                                "_id INTEGER PRIMARY KEY, " +
                                SvgContract.SvgEntry.SVG_URL + " TEXT NOT NULL UNIQUE, " +
                                SvgContract.SvgEntry.SVG_PAYLOAD + " TEXT NOT NULL, " +
                                SvgContract.SvgEntry.TIMESTAMP + " INTEGER)"
                            )

                            // 2. copy data from old table
                            val query = "SELECT * FROM " + SvgContract.SvgEntry.TABLE_NAME
                            val cursor = sqLiteDatabase.query(query)
                            if (cursor != null) {

                                cursor.moveToFirst()

                                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)
                                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                                while (!cursor.isAfterLast) {
                                    val _id = cursor.getInt(cursor.getColumnIndex("_id"))
                                    val svgUrl = cursor.getString(cursor.getColumnIndex(SvgContract.SvgEntry.SVG_URL))
                                    val svgPayload = cursor.getString(cursor.getColumnIndex(SvgContract.SvgEntry.SVG_PAYLOAD))
                                    val timestamp = cursor.getString(cursor.getColumnIndex(SvgContract.SvgEntry.TIMESTAMP))

                                    val date = if (timestamp != null) dateFormat.parse(timestamp) else null
                                    val date_timestamp = date?.time

                                    val vals = ContentValues()
                                    vals.put("_id", _id)
                                    vals.put(SvgContract.SvgEntry.SVG_URL, svgUrl)
                                    vals.put(SvgContract.SvgEntry.SVG_PAYLOAD, svgPayload)
                                    vals.put(SvgContract.SvgEntry.TIMESTAMP, date_timestamp)
                                    sqLiteDatabase.insert("svg_temp", SQLiteDatabase.CONFLICT_REPLACE, vals)

                                    cursor.moveToNext()
                                }
                                cursor.close()
                            }
                            // 3. delete old table
                            sqLiteDatabase.execSQL("DROP TABLE " + SvgContract.SvgEntry.TABLE_NAME)

                            // 4. rename new table
                            sqLiteDatabase.execSQL("ALTER TABLE svg_temp RENAME TO " + SvgContract.SvgEntry.TABLE_NAME)
                        } catch (e: SQLiteException) {
                            Log.i(
                                DatabaseStandard::class.java.simpleName + "_Migration",
                                e.message ?: ""
                            )
                        }

                        // pdf_data rebuild. Its column names are literal strings and must match
                        // the version 1 to 2 definition, or the cursor lookups fail.
                        try {
                            // 1. create temp table
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS pdf_temp (_id INTEGER PRIMARY KEY, " +
                                "file_path TEXT NOT NULL, " +
                                "pdf_url TEXT NOT NULL, " +
                                "pdf_date TEXT NOT NULL," +
                                "pdf_headline TEXT NOT NULL," +
                                "pdf_overline TEXT NOT NULL, " +
                                "pdf_region TEXT NOT NULL, " +
                                "pdf_thumbnail TEXT NOT NULL, " +
                                "timestamp INTEGER)")

                            // 2. copy data from old table
                            val query = "SELECT * FROM pdf_data"
                            val cursor = sqLiteDatabase.query(query)
                            if (cursor != null) {

                                cursor.moveToFirst()

                                // This formatter uses Locale.GERMAN where the other rebuilds use
                                // Locale.GERMANY. The pattern contains only numeric fields.
                                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN)
                                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                                while (!cursor.isAfterLast) {
                                    val _id = cursor.getInt(cursor.getColumnIndex("_id"))
                                    val filePath = cursor.getString(cursor.getColumnIndex("file_path"))
                                    val pdfUrl = cursor.getString(cursor.getColumnIndex("pdf_url"))
                                    val pdfDate = cursor.getString(cursor.getColumnIndex("pdf_date"))
                                    val headline = cursor.getString(cursor.getColumnIndex("pdf_headline"))
                                    val overline = cursor.getString(cursor.getColumnIndex("pdf_overline"))
                                    val region = cursor.getString(cursor.getColumnIndex("pdf_region"))
                                    val thumbnail = cursor.getString(cursor.getColumnIndex("pdf_thumbnail"))
                                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))

                                    val date = if (timestamp != null) dateFormat.parse(timestamp) else null
                                    val date_timestamp = date?.time

                                    val vals = ContentValues()
                                    vals.put("_id", _id)
                                    vals.put("file_path", filePath)
                                    vals.put("pdf_url", pdfUrl)
                                    vals.put("pdf_date", pdfDate)
                                    vals.put("pdf_headline", headline)
                                    vals.put("pdf_overline", overline)
                                    vals.put("pdf_region", region)
                                    vals.put("pdf_thumbnail", thumbnail)
                                    vals.put("timestamp", date_timestamp)
                                    sqLiteDatabase.insert("pdf_temp", SQLiteDatabase.CONFLICT_REPLACE, vals)

                                    cursor.moveToNext()
                                }
                                cursor.close()
                            }
                            // 3. delete old table
                            sqLiteDatabase.execSQL("DROP TABLE pdf_data")

                            // 4. rename new table
                            sqLiteDatabase.execSQL("ALTER TABLE pdf_temp RENAME TO pdf_data")
                        } catch (e: SQLiteException) {
                            Log.i(
                                DatabaseStandard::class.java.simpleName + "_Migration",
                                e.message ?: ""
                            )
                        }



                        // These indexes use Room's index_<table>_<column> naming and carry no IF
                        // NOT EXISTS. An index that already has the same name makes execSQL throw
                        // outside any try, which fails the whole step.
                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                    "'index_URLS_KEY' ON 'URLS'('KEY')"
                        )

                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX 'index_" +
                                    ContentContract.ContentData.TABLE_NAME + "_" +
                                    ContentContract.ContentData.REQUEST_URL +
                                    "' ON '" + ContentContract.ContentData.TABLE_NAME + "'('" +
                                    ContentContract.ContentData.REQUEST_URL + "')"
                        )

                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "'index_ACCESS_GROUPS_id' ON 'ACCESS_GROUPS'('id')"
                        )
                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "'index_ADDITIONAL_DATASOURCES_KEY' ON 'ADDITIONAL_DATASOURCES'('KEY')"
                        )
                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "'index_gdpr_info_date' ON 'gdpr_info'('date')"
                        )

                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "'index_GRID_KEY' ON 'GRID'('KEY')"
                        )

                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "'index_media_icons_name' ON 'media_icons'('name')"
                        )

                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "'index_newsticker_urls_key' ON 'newsticker_urls'('key')"
                        )

                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "'index_PURCHASES_id' ON 'PURCHASES'('id')"
                        )

                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "'index_REGION_IDS_KEY' ON 'REGION_IDS'('KEY')"
                        )

                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "'index_RESSORTS_KEY' ON 'RESSORTS'('KEY')"
                        )

                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "'index_SUPPORTED_SERVERS_server_adress' ON 'SUPPORTED_SERVERS'('server_adress')"
                        )
                    }
                    // Creates the push screen table and the feature table, and a feature_config
                    // table keyed by config key plus feature label.
                    18 -> {
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS " +
                                "`push_screen` " +
                                "(`_id` INTEGER NOT NULL, " +
                                "`headline` TEXT NOT NULL, " +
                                "`maintext` TEXT NOT NULL, " +
                                "`button_accept_text` TEXT NOT NULL, " +
                                "`button_deny_text` TEXT NOT NULL, " +
                                "PRIMARY KEY(`_id`))"
                        )

                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS " +
                                "`feature` " +
                                "(`label` TEXT NOT NULL, " +
                                "`enabled` INTEGER NOT NULL, " +
                                "PRIMARY KEY(`label`))"
                        )

                        // The foreign key with ON DELETE CASCADE removes a feature's config rows
                        // when its feature row is deleted, where SQLite enforces foreign keys.
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS " +
                                "`feature_config` " +
                                "(`key` TEXT NOT NULL, " +
                                "`value` TEXT NOT NULL, " +
                                "`feature_label` TEXT NOT NULL, " +
                                "PRIMARY KEY(`key`, `feature_label`), " +
                                "FOREIGN KEY(`feature_label`) " +
                                    "REFERENCES `feature`(`label`) " +
                                    "ON UPDATE NO ACTION ON DELETE CASCADE )"
                        )

                        // This unique index allows only one config row per feature label, even
                        // though the primary key allows several keys per label. Version 20 drops
                        // it.
                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "`index_feature_config_feature_label` " +
                                "ON `feature_config` (`feature_label`)"
                        )
                    }
                    // Stores credentials per base URL. The composite unique index on _id and
                    // base_url sits alongside the _id primary key.
                    19 -> {
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS " +
                                "`ht_access_table` (" +
                                "`_id` INTEGER, " +
                                "`base_url` TEXT NOT NULL, " +
                                "`username` TEXT NOT NULL, " +
                                "`password` TEXT NOT NULL, " +
                                "PRIMARY KEY(`_id`))"
                        )
                        // Since _id is already the primary key, every row's (_id, base_url) pair
                        // is unique anyway. The index exists under this exact name in the schema.
                        sqLiteDatabase.execSQL(
                            "CREATE UNIQUE INDEX " +
                                "`index_ht_access_table__id_base_url` " +
                                "ON `ht_access_table` " +
                                "(`_id`, `base_url`)"
                        )
                    }
                    // Removes the version 18 unique index. After this, a feature label can have
                    // several config rows that differ by key. IF EXISTS keeps the step from
                    // failing when the index is absent.
                    20 -> {
                        sqLiteDatabase.execSQL("DROP INDEX IF EXISTS ${"index_feature_config_feature_label"}")
                    }
                    // Adds the permission and user tables.
                    21 -> {
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS `user_permission` (" +
                                    "`_id` INTEGER NOT NULL, " +
                                    "`permission_key` TEXT NOT NULL UNIQUE, " +
                                    "`permission_source` TEXT NOT NULL, " +
                                    "`expiration` TEXT, " +
                                    "PRIMARY KEY (`_id`))"
                        )
                        // Adds a named unique index on permission_key, on top of the column's own
                        // UNIQUE constraint. The statement has no IF NOT EXISTS.
                        sqLiteDatabase.execSQL("CREATE UNIQUE INDEX `index_user_permission_permission_key` ON `user_permission` (`permission_key`)")

                        // The user table gains selected_region in version 23 and token in version
                        // 26. Those ALTERs assume this table exists.
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS `user` (`_id` INTEGER NOT NULL," +
                                    "`username` TEXT NOT NULL, " +
                                    "`hash_id` TEXT NOT NULL, " +
                                    "`firstname` TEXT NOT NULL, " +
                                    "`lastname` TEXT NOT NULL,  PRIMARY KEY (`_id`))"
                        )
                    }
                    // Adds a type column to the document cache. A duplicate column is logged under
                    // the MyMigration_Migration tag and ignored.
                    22 -> {
                        try {
                            sqLiteDatabase.execSQL("ALTER TABLE " + "document_cache" + " ADD COLUMN " + "type" + " TEXT")
                        } catch (e: SQLiteException) {
                            Log.i(javaClass.simpleName + "_Migration", e.message ?: "")
                        }
                    }
                    // This ALTER is not wrapped in a try, so it needs the user table from version
                    // 21. Any failure here aborts the step.
                    23 -> {
                        sqLiteDatabase.execSQL("ALTER TABLE `user` ADD COLUMN `selected_region` INTEGER NULL")
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `regions` (`_id` INTEGER NOT NULL UNIQUE, `idString` TEXT NOT NULL, " +
                                "`currSchemeAndHost` TEXT NOT NULL, `label` TEXT NULL, `subLabel` TEXT NULL, `url` TEXT NOT NULL, " +
                                "`aboOrderUrl` TEXT NOT NULL, `baseUrl` TEXT NOT NULL, `kioskUrl` TEXT NOT NULL, `searchUrl` TEXT NOT NULL, " +
                                "`authLoginUrl` TEXT NOT NULL, `authPermissionUrl` TEXT NOT NULL, `authRegisterUrl` TEXT NOT NULL, " +
                                "`authProductBuyUrl` TEXT NOT NULL, `epaperNewsUrl` TEXT NOT NULL, `image` TEXT NOT NULL, `permissions` TEXT NOT NULL, " +
                                "PRIMARY KEY (`_id`))")
                    }
                    // _id and _data are both UNIQUE, so two messages with identical _data text
                    // cannot be stored.
                    24 -> {
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS `conditional_messages` (" +
                                "`_id` INTEGER NOT NULL UNIQUE," +
                                "`_data` TEXT NOT NULL UNIQUE," +
                                "PRIMARY KEY (`_id`))"
                        )
                    }
                    // One table holds the app version, the default user agent and the time of the
                    // last auto-download run, which must not be NULL.
                    25 -> {
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `app_info` (" +
                                "`_id` INTEGER NOT NULL," +
                                "`app_version` TEXT NOT NULL," +
                                "`default_user_agent` TEXT NOT NULL, " +
                                "`auto_download_last_ran` INTEGER NOT NULL," +
                                "PRIMARY KEY (`_id`))")
                    }
                    // Adds a nullable token column to user. Existing rows get NULL.
                    26 -> {
                        sqLiteDatabase.execSQL("ALTER TABLE `user` ADD COLUMN `token` TEXT NULL")
                    }
                    // Adds columns to app_info, feature and kill_screen in one step. None of these
                    // ALTERs is wrapped, so if any of the three tables is missing or already has
                    // the column, the step fails.
                    27 -> {
                        sqLiteDatabase.execSQL("ALTER TABLE `app_info` ADD COLUMN `user_config` TEXT")
                        sqLiteDatabase.execSQL("ALTER TABLE `feature` ADD COLUMN `abtestingnumber` TEXT")
                        sqLiteDatabase.execSQL("ALTER TABLE `kill_screen` ADD COLUMN `display_freq` TEXT")
                        // Start date of the time period the kill screen will be shown in
                        sqLiteDatabase.execSQL("ALTER TABLE `kill_screen` ADD COLUMN `date_from` TEXT")
                        // End date of the time period the kill screen will be shown in
                        sqLiteDatabase.execSQL("ALTER TABLE `kill_screen` ADD COLUMN `date_to` TEXT")
                    }
                    // Creates the table whose first row nukeMyDatabaseBesidesEntryPointURL
                    // preserves during a wipe.
                    28 -> {
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS `general_config` (" +
                                    "`_id` INTEGER NOT NULL," +
                                    "`url_app_entry_point` TEXT NOT NULL," +
                                    "PRIMARY KEY (`_id`))"
                        )
                    }
                    // Adds a text column to RESSORTS. Existing rows get NULL.
                    29 -> {
                        sqLiteDatabase.execSQL("ALTER TABLE `RESSORTS` ADD COLUMN `default_active` TEXT")
                    }
                    // Adds a text column to feature that holds a minimum Android app version
                    // string. Existing rows get NULL.
                    30 -> {
                        sqLiteDatabase.execSQL("ALTER TABLE `feature` ADD COLUMN `min_app_version_android` TEXT")
                    }
                    // Creates ad_config. Its _id is a nullable INTEGER primary key, while unitId,
                    // layout, time, touches and type are required text.
                    31 -> {
                        sqLiteDatabase.execSQL(
                            "CREATE TABLE IF NOT EXISTS `ad_config` (" +
                                "`_id` INTEGER," +
                                "`id` TEXT," +
                                "`unitId` TEXT NOT NULL, " +
                                "`layout` TEXT NOT NULL, " +
                                "`time` TEXT NOT NULL, " +
                                "`touches` TEXT NOT NULL, " +
                                "`type` TEXT NOT NULL, " +
                                "PRIMARY KEY (`_id`))"
                        )
                    }
                }
            }
        }
    }
}
