/*
 * Stores region records in the SQLite table `regions` through Room and reads them back as
 * EntityRegion objects. Writes go through two adapters built once in the constructor: an
 * insert-or-replace statement that binds seventeen columns, and a delete keyed only on `_id`. Each
 * public write method wraps its adapter call in its own transaction on the shared database handle.
 * Each read acquires a pooled RoomSQLiteQuery, finds every column by name, fills the
 * sixteen-string EntityRegion constructor, sets `_id` afterwards, then closes the cursor and
 * releases the statement in a finally block. The LiveData read keeps one statement for every
 * re-run caused by a change to `regions`.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoRegions_Impl implements DaoRegions {
  // Shared database handle; both adapters, every transaction and the LiveData invalidation
  // tracking go through this one object.
  private final RoomDatabase __db;

  // Built once and reused by addRegion and addRegions, so the insert SQL in createQuery is written
  // once for both methods.
  private final EntityInsertionAdapter<EntityRegion> __insertionAdapterOfEntityRegion;

  // Used only for deletes here, through handle and handleMultiple; the bound statement matches
  // rows by `_id` alone.
  private final EntityDeletionOrUpdateAdapter<EntityRegion> __deletionAdapterOfEntityRegion;

  // Only stores the handle and creates the two adapters; it runs no SQL itself, because each
  // adapter asks createQuery for its statement text when it needs it.
  public DaoRegions_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityRegion = new EntityInsertionAdapter<EntityRegion>(__db) {
      @Override
      public String createQuery() {
        // An _id of 0 becomes NULL so SQLite assigns a new row id.
        return "INSERT OR REPLACE INTO `regions` (`_id`,`idString`,`currSchemeAndHost`,`label`,`subLabel`,`url`,`aboOrderUrl`,`baseUrl`,`kioskUrl`,`searchUrl`,`authLoginUrl`,`authPermissionUrl`,`authRegisterUrl`,`authProductBuyUrl`,`epaperNewsUrl`,`image`,`permissions`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityRegion value) {
        // `_id` goes in as a long and passes through nullif in the SQL. A nonzero id such as 7
        // names a concrete row, and OR REPLACE means an existing row 7 is deleted and rewritten
        // with these values rather than raising a conflict.
        stmt.bindLong(1, value.get_id());
        // Each string field binds SQL NULL explicitly when the getter returns null, because the
        // platform's bindString rejects a null value. The same pattern repeats for all sixteen
        // string columns.
        if (value.getIdString() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdString());
        }
        if (value.getCurrSchemeAndHost() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrSchemeAndHost());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLabel());
        }
        if (value.getSubLabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubLabel());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getAboOrderUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAboOrderUrl());
        }
        if (value.getBaseUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBaseUrl());
        }
        if (value.getKioskUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKioskUrl());
        }
        if (value.getSearchUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSearchUrl());
        }
        if (value.getAuthLoginUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAuthLoginUrl());
        }
        if (value.getAuthPermissionUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAuthPermissionUrl());
        }
        if (value.getAuthRegisterUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAuthRegisterUrl());
        }
        if (value.getAuthProductBuyUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAuthProductBuyUrl());
        }
        if (value.getEpaperNewsUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEpaperNewsUrl());
        }
        if (value.getImage() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getImage());
        }
        // Permissions fills placeholder 17, the last one. Placeholder numbers must follow the
        // column order in createQuery, so adding or moving a column means changing both the SQL
        // and this numbering.
        if (value.getPermissions() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPermissions());
        }
      }
    };
    this.__deletionAdapterOfEntityRegion = new EntityDeletionOrUpdateAdapter<EntityRegion>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to remove; label, urls and the other fields play no part
        // in the match.
        return "DELETE FROM `regions` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityRegion value) {
        // A stale or partly filled copy still deletes whichever current row has the same `_id`. A
        // region whose id matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.get_id());
      }
    };
  }

  @Override
  public void addRegion(final EntityRegion entity) {
    // Guards against running this blocking write inside a suspending transaction on the current
    // thread; it throws there instead of proceeding.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful below is skipped and endTransaction rolls
      // the write back, so no partial row stays behind.
      __insertionAdapterOfEntityRegion.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when the transaction was marked successful, and it runs on the
      // exception path too, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction. If the third of five regions fails, the first two
  // are rolled back as well. An empty list commits a transaction that writes nothing.
  @Override
  public void addRegions(final List<EntityRegion> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs its one prepared statement once for each element, in list order. A later
      // element with the same `_id` as an earlier one replaces it, so the last copy wins.
      __insertionAdapterOfEntityRegion.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRegions(final List<EntityRegion> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple returns the number of rows deleted, which is dropped here. Callers cannot
      // tell how many regions in the list actually matched.
      __deletionAdapterOfEntityRegion.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-row delete with the same transaction pattern as deleteRegions. The affected-row count
  // from handle is dropped as well.
  @Override
  public void deleteRegion(final EntityRegion region) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Failure here skips the success mark, so endTransaction rolls the delete back.
      __deletionAdapterOfEntityRegion.handle(region);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<EntityRegion>> getRegionsLiveData() {
    final String _sql = "SELECT * FROM regions";
    // Acquired once here and shared by every run of the callable below. So it is not released at
    // the end of this method, only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which writes trigger a refresh; any insert or
    // delete on `regions` through this database causes a fresh call(). The false flag runs each
    // query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"regions"}, false, new Callable<List<EntityRegion>>() {
      @Override
      public List<EntityRegion> call() throws Exception {
        // Each refresh opens a new cursor on the same bound statement; copying is off and no
        // cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name on every run, so the column order of SELECT * does not
          // matter. A missing column throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "idString");
          final int _cursorIndexOfCurrSchemeAndHost = CursorUtil.getColumnIndexOrThrow(_cursor, "currSchemeAndHost");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfSubLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "subLabel");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfAboOrderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aboOrderUrl");
          final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseUrl");
          final int _cursorIndexOfKioskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "kioskUrl");
          final int _cursorIndexOfSearchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchUrl");
          final int _cursorIndexOfAuthLoginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authLoginUrl");
          final int _cursorIndexOfAuthPermissionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authPermissionUrl");
          final int _cursorIndexOfAuthRegisterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authRegisterUrl");
          final int _cursorIndexOfAuthProductBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authProductBuyUrl");
          final int _cursorIndexOfEpaperNewsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "epaperNewsUrl");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
          // Pre-sizes the list to the row count. An empty table yields an empty list, never null.
          final List<EntityRegion> _result = new ArrayList<EntityRegion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpIdString;
            _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
            final String _tmpCurrSchemeAndHost;
            _tmpCurrSchemeAndHost = _cursor.getString(_cursorIndexOfCurrSchemeAndHost);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpSubLabel;
            _tmpSubLabel = _cursor.getString(_cursorIndexOfSubLabel);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpAboOrderUrl;
            _tmpAboOrderUrl = _cursor.getString(_cursorIndexOfAboOrderUrl);
            final String _tmpBaseUrl;
            _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
            final String _tmpKioskUrl;
            _tmpKioskUrl = _cursor.getString(_cursorIndexOfKioskUrl);
            final String _tmpSearchUrl;
            _tmpSearchUrl = _cursor.getString(_cursorIndexOfSearchUrl);
            final String _tmpAuthLoginUrl;
            _tmpAuthLoginUrl = _cursor.getString(_cursorIndexOfAuthLoginUrl);
            final String _tmpAuthPermissionUrl;
            _tmpAuthPermissionUrl = _cursor.getString(_cursorIndexOfAuthPermissionUrl);
            final String _tmpAuthRegisterUrl;
            _tmpAuthRegisterUrl = _cursor.getString(_cursorIndexOfAuthRegisterUrl);
            final String _tmpAuthProductBuyUrl;
            _tmpAuthProductBuyUrl = _cursor.getString(_cursorIndexOfAuthProductBuyUrl);
            final String _tmpEpaperNewsUrl;
            _tmpEpaperNewsUrl = _cursor.getString(_cursorIndexOfEpaperNewsUrl);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpPermissions;
            _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
            // The constructor takes only the sixteen string columns, so the row id is read
            // separately and applied with set_id right after.
            final EntityRegion _item = new EntityRegion(_tmpIdString,_tmpCurrSchemeAndHost,_tmpLabel,_tmpSubLabel,_tmpUrl,_tmpAboOrderUrl,_tmpBaseUrl,_tmpKioskUrl,_tmpSearchUrl,_tmpAuthLoginUrl,_tmpAuthPermissionUrl,_tmpAuthRegisterUrl,_tmpAuthProductBuyUrl,_tmpEpaperNewsUrl,_tmpImage,_tmpPermissions);
            final int _tmp;
            // `_id` is read as an int even though the insert binds it as a long.
            _tmp = _cursor.getInt(_cursorIndexOfId);
            _item.set_id(_tmp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes this run's cursor even when mapping throws. The shared statement stays open for
          // the next refresh.
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this callable is finalized by the garbage
      // collector. Until then it stays held, however many refreshes have run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<EntityRegion> getRegions() {
    final String _sql = "SELECT * FROM regions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same suspending-transaction guard as the writes, because this read blocks the caller.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "idString");
      final int _cursorIndexOfCurrSchemeAndHost = CursorUtil.getColumnIndexOrThrow(_cursor, "currSchemeAndHost");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSubLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "subLabel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAboOrderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aboOrderUrl");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseUrl");
      final int _cursorIndexOfKioskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "kioskUrl");
      final int _cursorIndexOfSearchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchUrl");
      final int _cursorIndexOfAuthLoginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authLoginUrl");
      final int _cursorIndexOfAuthPermissionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authPermissionUrl");
      final int _cursorIndexOfAuthRegisterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authRegisterUrl");
      final int _cursorIndexOfAuthProductBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authProductBuyUrl");
      final int _cursorIndexOfEpaperNewsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "epaperNewsUrl");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      // An empty table gives an empty list, not null.
      final List<EntityRegion> _result = new ArrayList<EntityRegion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpIdString;
        _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        final String _tmpCurrSchemeAndHost;
        _tmpCurrSchemeAndHost = _cursor.getString(_cursorIndexOfCurrSchemeAndHost);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final String _tmpSubLabel;
        _tmpSubLabel = _cursor.getString(_cursorIndexOfSubLabel);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpAboOrderUrl;
        _tmpAboOrderUrl = _cursor.getString(_cursorIndexOfAboOrderUrl);
        final String _tmpBaseUrl;
        _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        final String _tmpKioskUrl;
        _tmpKioskUrl = _cursor.getString(_cursorIndexOfKioskUrl);
        final String _tmpSearchUrl;
        _tmpSearchUrl = _cursor.getString(_cursorIndexOfSearchUrl);
        final String _tmpAuthLoginUrl;
        _tmpAuthLoginUrl = _cursor.getString(_cursorIndexOfAuthLoginUrl);
        final String _tmpAuthPermissionUrl;
        _tmpAuthPermissionUrl = _cursor.getString(_cursorIndexOfAuthPermissionUrl);
        final String _tmpAuthRegisterUrl;
        _tmpAuthRegisterUrl = _cursor.getString(_cursorIndexOfAuthRegisterUrl);
        final String _tmpAuthProductBuyUrl;
        _tmpAuthProductBuyUrl = _cursor.getString(_cursorIndexOfAuthProductBuyUrl);
        final String _tmpEpaperNewsUrl;
        _tmpEpaperNewsUrl = _cursor.getString(_cursorIndexOfEpaperNewsUrl);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpPermissions;
        _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
        final EntityRegion _item = new EntityRegion(_tmpIdString,_tmpCurrSchemeAndHost,_tmpLabel,_tmpSubLabel,_tmpUrl,_tmpAboOrderUrl,_tmpBaseUrl,_tmpKioskUrl,_tmpSearchUrl,_tmpAuthLoginUrl,_tmpAuthPermissionUrl,_tmpAuthRegisterUrl,_tmpAuthProductBuyUrl,_tmpEpaperNewsUrl,_tmpImage,_tmpPermissions);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _item.set_id(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released. After release the statement returns
      // to Room's pool and must not be touched again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EntityRegion getRegionByIdString(final String idString) {
    final String _sql = "SELECT * FROM regions WHERE idString = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds SQL NULL. Since NULL = NULL is not true in SQL, rows whose idString is NULL
    // never match, and the method returns null.
    if (idString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idString);
    }
    __db.assertNotSuspendingTransaction();
    // Queried synchronously on the caller's thread after the suspending-transaction guard above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "idString");
      final int _cursorIndexOfCurrSchemeAndHost = CursorUtil.getColumnIndexOrThrow(_cursor, "currSchemeAndHost");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSubLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "subLabel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAboOrderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aboOrderUrl");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseUrl");
      final int _cursorIndexOfKioskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "kioskUrl");
      final int _cursorIndexOfSearchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchUrl");
      final int _cursorIndexOfAuthLoginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authLoginUrl");
      final int _cursorIndexOfAuthPermissionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authPermissionUrl");
      final int _cursorIndexOfAuthRegisterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authRegisterUrl");
      final int _cursorIndexOfAuthProductBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authProductBuyUrl");
      final int _cursorIndexOfEpaperNewsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "epaperNewsUrl");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final EntityRegion _result;
      // moveToFirst is false for an empty result, which selects the null branch. Any rows after
      // the first are ignored, and without ORDER BY which row comes first is not fixed.
      if(_cursor.moveToFirst()) {
        final String _tmpIdString;
        _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        final String _tmpCurrSchemeAndHost;
        _tmpCurrSchemeAndHost = _cursor.getString(_cursorIndexOfCurrSchemeAndHost);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final String _tmpSubLabel;
        _tmpSubLabel = _cursor.getString(_cursorIndexOfSubLabel);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpAboOrderUrl;
        _tmpAboOrderUrl = _cursor.getString(_cursorIndexOfAboOrderUrl);
        final String _tmpBaseUrl;
        _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        final String _tmpKioskUrl;
        _tmpKioskUrl = _cursor.getString(_cursorIndexOfKioskUrl);
        final String _tmpSearchUrl;
        _tmpSearchUrl = _cursor.getString(_cursorIndexOfSearchUrl);
        final String _tmpAuthLoginUrl;
        _tmpAuthLoginUrl = _cursor.getString(_cursorIndexOfAuthLoginUrl);
        final String _tmpAuthPermissionUrl;
        _tmpAuthPermissionUrl = _cursor.getString(_cursorIndexOfAuthPermissionUrl);
        final String _tmpAuthRegisterUrl;
        _tmpAuthRegisterUrl = _cursor.getString(_cursorIndexOfAuthRegisterUrl);
        final String _tmpAuthProductBuyUrl;
        _tmpAuthProductBuyUrl = _cursor.getString(_cursorIndexOfAuthProductBuyUrl);
        final String _tmpEpaperNewsUrl;
        _tmpEpaperNewsUrl = _cursor.getString(_cursorIndexOfEpaperNewsUrl);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpPermissions;
        _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
        _result = new EntityRegion(_tmpIdString,_tmpCurrSchemeAndHost,_tmpLabel,_tmpSubLabel,_tmpUrl,_tmpAboOrderUrl,_tmpBaseUrl,_tmpKioskUrl,_tmpSearchUrl,_tmpAuthLoginUrl,_tmpAuthPermissionUrl,_tmpAuthRegisterUrl,_tmpAuthProductBuyUrl,_tmpEpaperNewsUrl,_tmpImage,_tmpPermissions);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _result.set_id(_tmp);
      } else {
        // Null signals that nothing matched; callers must check for it before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally so the pooled statement is returned on both the found and not-found
      // paths, and when mapping throws.
      _statement.release();
    }
  }

  @Override
  public EntityRegion getRegionById(final int id) {
    // The extra space before the equals sign does not change how SQLite parses the condition.
    final String _sql = "SELECT * FROM regions WHERE _id  = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id widens to a long for binding, so every int value, including negative ones, is
    // passed through unchanged.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "idString");
      final int _cursorIndexOfCurrSchemeAndHost = CursorUtil.getColumnIndexOrThrow(_cursor, "currSchemeAndHost");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSubLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "subLabel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAboOrderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aboOrderUrl");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseUrl");
      final int _cursorIndexOfKioskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "kioskUrl");
      final int _cursorIndexOfSearchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchUrl");
      final int _cursorIndexOfAuthLoginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authLoginUrl");
      final int _cursorIndexOfAuthPermissionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authPermissionUrl");
      final int _cursorIndexOfAuthRegisterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authRegisterUrl");
      final int _cursorIndexOfAuthProductBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authProductBuyUrl");
      final int _cursorIndexOfEpaperNewsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "epaperNewsUrl");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final EntityRegion _result;
      // At most one row is mapped; an unknown id, including 0, returns null when no row carries
      // it.
      if(_cursor.moveToFirst()) {
        final String _tmpIdString;
        _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        final String _tmpCurrSchemeAndHost;
        _tmpCurrSchemeAndHost = _cursor.getString(_cursorIndexOfCurrSchemeAndHost);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final String _tmpSubLabel;
        _tmpSubLabel = _cursor.getString(_cursorIndexOfSubLabel);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpAboOrderUrl;
        _tmpAboOrderUrl = _cursor.getString(_cursorIndexOfAboOrderUrl);
        final String _tmpBaseUrl;
        _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        final String _tmpKioskUrl;
        _tmpKioskUrl = _cursor.getString(_cursorIndexOfKioskUrl);
        final String _tmpSearchUrl;
        _tmpSearchUrl = _cursor.getString(_cursorIndexOfSearchUrl);
        final String _tmpAuthLoginUrl;
        _tmpAuthLoginUrl = _cursor.getString(_cursorIndexOfAuthLoginUrl);
        final String _tmpAuthPermissionUrl;
        _tmpAuthPermissionUrl = _cursor.getString(_cursorIndexOfAuthPermissionUrl);
        final String _tmpAuthRegisterUrl;
        _tmpAuthRegisterUrl = _cursor.getString(_cursorIndexOfAuthRegisterUrl);
        final String _tmpAuthProductBuyUrl;
        _tmpAuthProductBuyUrl = _cursor.getString(_cursorIndexOfAuthProductBuyUrl);
        final String _tmpEpaperNewsUrl;
        _tmpEpaperNewsUrl = _cursor.getString(_cursorIndexOfEpaperNewsUrl);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpPermissions;
        _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
        _result = new EntityRegion(_tmpIdString,_tmpCurrSchemeAndHost,_tmpLabel,_tmpSubLabel,_tmpUrl,_tmpAboOrderUrl,_tmpBaseUrl,_tmpKioskUrl,_tmpSearchUrl,_tmpAuthLoginUrl,_tmpAuthPermissionUrl,_tmpAuthRegisterUrl,_tmpAuthProductBuyUrl,_tmpEpaperNewsUrl,_tmpImage,_tmpPermissions);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _result.set_id(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returned to the pool on every path, after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public EntityRegion selectRegionById(final int id) {
    final String _sql = "SELECT * FROM regions WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a long from the int argument, exactly as in getRegionById.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "idString");
      final int _cursorIndexOfCurrSchemeAndHost = CursorUtil.getColumnIndexOrThrow(_cursor, "currSchemeAndHost");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSubLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "subLabel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAboOrderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aboOrderUrl");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseUrl");
      final int _cursorIndexOfKioskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "kioskUrl");
      final int _cursorIndexOfSearchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchUrl");
      final int _cursorIndexOfAuthLoginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authLoginUrl");
      final int _cursorIndexOfAuthPermissionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authPermissionUrl");
      final int _cursorIndexOfAuthRegisterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authRegisterUrl");
      final int _cursorIndexOfAuthProductBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authProductBuyUrl");
      final int _cursorIndexOfEpaperNewsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "epaperNewsUrl");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final EntityRegion _result;
      // An empty cursor yields null; otherwise the first row becomes the result.
      if(_cursor.moveToFirst()) {
        final String _tmpIdString;
        _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        final String _tmpCurrSchemeAndHost;
        _tmpCurrSchemeAndHost = _cursor.getString(_cursorIndexOfCurrSchemeAndHost);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final String _tmpSubLabel;
        _tmpSubLabel = _cursor.getString(_cursorIndexOfSubLabel);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpAboOrderUrl;
        _tmpAboOrderUrl = _cursor.getString(_cursorIndexOfAboOrderUrl);
        final String _tmpBaseUrl;
        _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        final String _tmpKioskUrl;
        _tmpKioskUrl = _cursor.getString(_cursorIndexOfKioskUrl);
        final String _tmpSearchUrl;
        _tmpSearchUrl = _cursor.getString(_cursorIndexOfSearchUrl);
        final String _tmpAuthLoginUrl;
        _tmpAuthLoginUrl = _cursor.getString(_cursorIndexOfAuthLoginUrl);
        final String _tmpAuthPermissionUrl;
        _tmpAuthPermissionUrl = _cursor.getString(_cursorIndexOfAuthPermissionUrl);
        final String _tmpAuthRegisterUrl;
        _tmpAuthRegisterUrl = _cursor.getString(_cursorIndexOfAuthRegisterUrl);
        final String _tmpAuthProductBuyUrl;
        _tmpAuthProductBuyUrl = _cursor.getString(_cursorIndexOfAuthProductBuyUrl);
        final String _tmpEpaperNewsUrl;
        _tmpEpaperNewsUrl = _cursor.getString(_cursorIndexOfEpaperNewsUrl);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpPermissions;
        _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
        _result = new EntityRegion(_tmpIdString,_tmpCurrSchemeAndHost,_tmpLabel,_tmpSubLabel,_tmpUrl,_tmpAboOrderUrl,_tmpBaseUrl,_tmpKioskUrl,_tmpSearchUrl,_tmpAuthLoginUrl,_tmpAuthPermissionUrl,_tmpAuthRegisterUrl,_tmpAuthProductBuyUrl,_tmpEpaperNewsUrl,_tmpImage,_tmpPermissions);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        // As in the other readers, `_id` is applied after construction because the constructor has
        // no id parameter.
        _result.set_id(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing after closing the cursor frees the pooled statement whether or not a row was
      // found.
      _statement.release();
    }
  }
}
