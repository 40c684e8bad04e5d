/*
 * Defines and maintains the SQLite schema for region records and their permission keys, hands out
 * a single DAO instance, and can wipe both tables. createOpenHelper wraps a schema delegate in a
 * RoomOpenHelper, which creates, drops, opens and validates the two tables.
 * createInvalidationTracker registers the same two tables for change notices. clearAllTables and
 * regionsDao both work on the database that this open helper produces. Permission rows point at
 * region rows by region_key and are deleted with them, so foreign key enforcement has to be
 * switched on at every open.
 */
package elnevo.zennebex.de.apppublishing.utils.database.regions;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class DatabaseRegions_Impl extends DatabaseRegions {
  /**
   * Cached DAO, volatile so that a value written inside the synchronized block in regionsDao is
   * seen by threads that read it without the lock.
   */
  private volatile DaoDatabaseRegions _daoDatabaseRegions;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version, and RoomOpenHelper stores and compares the two
    // hash strings given at the end to detect a database whose schema differs from the one built
    // here.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `region` (`region_key` TEXT NOT NULL, `label` TEXT, `sublabel` TEXT, `url` TEXT, `abo_order_url` TEXT, `base_url` TEXT, `kiosk_url` TEXT, `search_url` TEXT, `auth_login_url` TEXT, `auth_permission_url` TEXT, `auth_register_url` TEXT, `auth_product_buy_url` TEXT, `image_url` TEXT, PRIMARY KEY(`region_key`))");
        // The composite key lets a region hold each permission key only once. Deleting a region
        // deletes its permission rows, but only while foreign_keys is ON, which onOpen sets.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `permissions_for_region` (`region_key` TEXT NOT NULL, `permission_key` TEXT NOT NULL, PRIMARY KEY(`region_key`, `permission_key`), FOREIGN KEY(`region_key`) REFERENCES `region`(`region_key`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the same identity hash that is passed to RoomOpenHelper below. The fixed id 42
        // with INSERT OR REPLACE keeps a single row instead of adding one per create.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f4295241732e39506ebbaf929eb3179')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `region`");
        _db.execSQL("DROP TABLE IF EXISTS `permissions_for_region`");
        // Registered callbacks are told about the destructive migration only after both tables
        // have been dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration runs; no FTS tables are declared here, as
        // the empty shadow table map in createInvalidationTracker also shows.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk. The first mismatch returns a failed result carrying both descriptions, and
        // success is returned only when both tables match. Column arguments are name, type,
        // not-null flag, primary key position (0 for none) and default value.
        final HashMap<String, TableInfo.Column> _columnsRegion = new HashMap<String, TableInfo.Column>(13);
        _columnsRegion.put("region_key", new TableInfo.Column("region_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("sublabel", new TableInfo.Column("sublabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("abo_order_url", new TableInfo.Column("abo_order_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("base_url", new TableInfo.Column("base_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("kiosk_url", new TableInfo.Column("kiosk_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("search_url", new TableInfo.Column("search_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("auth_login_url", new TableInfo.Column("auth_login_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("auth_permission_url", new TableInfo.Column("auth_permission_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("auth_register_url", new TableInfo.Column("auth_register_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("auth_product_buy_url", new TableInfo.Column("auth_product_buy_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegion = new TableInfo("region", _columnsRegion, _foreignKeysRegion, _indicesRegion);
        final TableInfo _existingRegion = TableInfo.read(_db, "region");
        if (! _infoRegion.equals(_existingRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "region(elnevo.zennebex.de.apppublishing.utils.database.regions.EntityRegionsComplex).\n"
                  + " Expected:\n" + _infoRegion + "\n"
                  + " Found:\n" + _existingRegion);
        }
        final HashMap<String, TableInfo.Column> _columnsPermissionsForRegion = new HashMap<String, TableInfo.Column>(2);
        _columnsPermissionsForRegion.put("region_key", new TableInfo.Column("region_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Positions 1 and 2 fix the composite key order as region_key then permission_key,
        // matching the CREATE statement, so swapping them would make validation fail.
        _columnsPermissionsForRegion.put("permission_key", new TableInfo.Column("permission_key", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPermissionsForRegion = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns, mirroring the FOREIGN KEY clause in
        // createAllTables.
        _foreignKeysPermissionsForRegion.add(new TableInfo.ForeignKey("region", "CASCADE", "NO ACTION",Arrays.asList("region_key"),Arrays.asList("region_key")));
        final HashSet<TableInfo.Index> _indicesPermissionsForRegion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPermissionsForRegion = new TableInfo("permissions_for_region", _columnsPermissionsForRegion, _foreignKeysPermissionsForRegion, _indicesPermissionsForRegion);
        final TableInfo _existingPermissionsForRegion = TableInfo.read(_db, "permissions_for_region");
        if (! _infoPermissionsForRegion.equals(_existingPermissionsForRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "permissions_for_region(pridano.zennebex.de.datalibrary.database.regions.EntityPermissionsForRegionsComplex).\n"
                  + " Expected:\n" + _infoPermissionsForRegion + "\n"
                  + " Found:\n" + _existingPermissionsForRegion);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "7f4295241732e39506ebbaf929eb3179", "05408934a782b959be381b910be64d9b");
    // The helper is given the database file name and the RoomOpenHelper callback, so creation,
    // migration and validation run when the factory's helper first opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty because no FTS shadow tables or views exist; only the two named tables
    // are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "region","permissions_for_region");
  }

  @Override
  public void clearAllTables() {
    // Deleting, checkpointing and vacuuming block, so the base class check rejects calls made on
    // the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Chooses how the deletes avoid foreign key failures. Before API 21, enforcement is switched
    // off outside the transaction, because SQLite ignores a foreign_keys change inside one. From
    // API 21, checks are deferred until commit.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Region rows go first. With enforcement on, the cascade already removes the matching
      // permission rows, and the second DELETE clears any that remain.
      _db.execSQL("DELETE FROM `region`");
      _db.execSQL("DELETE FROM `permissions_for_region`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws. The transaction ends and rolls back unless it was marked
      // successful, enforcement comes back on for older APIs, and the write-ahead log is
      // checkpointed. VACUUM runs only outside a transaction, since SQLite refuses to vacuum
      // inside one.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DaoDatabaseRegions regionsDao() {
    // Double-checked locking. The unlocked read serves the common case, and the second null check
    // under the lock makes sure only one DaoDatabaseRegions_Impl is built per database, even when
    // threads race.
    if (_daoDatabaseRegions != null) {
      return _daoDatabaseRegions;
    } else {
      synchronized(this) {
        if(_daoDatabaseRegions == null) {
          _daoDatabaseRegions = new DaoDatabaseRegions_Impl(this);
        }
        return _daoDatabaseRegions;
      }
    }
  }
}
