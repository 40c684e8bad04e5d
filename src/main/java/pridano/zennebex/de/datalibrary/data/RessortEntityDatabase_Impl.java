/*
 * Sets up SQLite storage for RessortEntityDatabase: an open helper whose callback creates, drops,
 * validates and opens the schema with its single RessortEntity table, an invalidation tracker
 * watching that table, a method that empties it, and a lazily created DAO. Room's helper calls
 * createAllTables on a new database file, onValidateSchema on open to compare the live table with
 * the expected columns, and dropAllTables when a destructive migration runs.
 */
package pridano.zennebex.de.datalibrary.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RessortEntityDatabase_Impl extends RessortEntityDatabase {
  private volatile RessortEntityDao _ressortEntityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version number that Room compares with the version
    // stored in the database file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ressortId is the primary key and all three columns are NOT NULL, so the DAO cannot store
        // an entity whose id or label is null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RessortEntity` (`ressortId` TEXT NOT NULL, `label` TEXT NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`ressortId`))");
        // room_master_table keeps one row, id 42, recording the schema's identity hash, which Room
        // checks on open against the first hash string passed at the end of this delegate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '95d7abd4cddcdf96f6ccf28f973f4453')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RessortEntity`");
        // Registered database callbacks are told about the destructive migration after the table
        // is dropped.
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
        // Stores the opened database on the base class and wires up the invalidation tracker
        // before notifying registered callbacks.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any Room full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRessortEntity = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, declared type, NOT NULL, primary-key position (1 for
        // ressortId, 0 for the others), default value and source.
        _columnsRessortEntity.put("ressortId", new TableInfo.Column("ressortId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRessortEntity.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRessortEntity.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRessortEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRessortEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRessortEntity = new TableInfo("RessortEntity", _columnsRessortEntity, _foreignKeysRessortEntity, _indicesRessortEntity);
        // Reads the live table's columns, foreign keys and indices; any difference, such as label
        // declared nullable, makes the result invalid and puts the expected and found descriptions
        // into its message.
        final TableInfo _existingRessortEntity = TableInfo.read(_db, "RessortEntity");
        if (! _infoRessortEntity.equals(_existingRessortEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RessortEntity(pridano.zennebex.de.datalibrary.data.RessortEntity).\n"
                  + " Expected:\n" + _infoRessortEntity + "\n"
                  + " Found:\n" + _existingRessortEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "95d7abd4cddcdf96f6ccf28f973f4453", "404098f1b8e66e5bcd37682181b32431");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory comes from the configuration, so whoever builds the database chooses the
    // SQLite implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only RessortEntity is observed; the empty maps mean there are no shadow tables or views to
    // track.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RessortEntity");
  }

  @Override
  public void clearAllTables() {
    // The base class throws if this runs on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RessortEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete, a full WAL checkpoint and then VACUUM shrink the file; VACUUM cannot run
      // inside a transaction, which is why it is skipped when an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RessortEntityDao ressortEntityDao() {
    // Double-checked locking: the volatile field lets the unsynchronized read see a fully built
    // DAO, and the synchronized block makes sure only one instance is created when threads race.
    if (_ressortEntityDao != null) {
      return _ressortEntityDao;
    } else {
      synchronized(this) {
        if(_ressortEntityDao == null) {
          _ressortEntityDao = new RessortEntityDao_Impl(this);
        }
        return _ressortEntityDao;
      }
    }
  }
}
