/*
 * Keeps rows of a base URL with a username and password in ht_access_table on a Room database.
 * insertHtAccess writes one entity with INSERT OR REPLACE inside a transaction.
 * getHtAccessByBaseUrl returns the first row whose base_url equals the argument, and
 * getAllHtAccess returns every row. Each call runs synchronously after asserting that no
 * suspending transaction is active, and reads free their cursor and pooled statement in finally.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityHtAccess;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoHtAccessTable_Impl implements DaoHtAccessTable {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert.
  private final EntityInsertionAdapter<EntityHtAccess> __insertionAdapterOfEntityHtAccess;

  public DaoHtAccessTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityHtAccess = new EntityInsertionAdapter<EntityHtAccess>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means saving an entity whose key already exists overwrites the old row
        // instead of raising a constraint error. The column order must match bind indexes 1 to 4
        // below.
        return "INSERT OR REPLACE INTO `ht_access_table` (`_id`,`base_url`,`username`,`password`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityHtAccess value) {
        // The id is a nullable Integer, so it is checked first. Passing null to bindLong would
        // throw NullPointerException when unboxing, hence the explicit bindNull.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getBaseUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBaseUrl());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
      }
    };
  }

  @Override
  public void insertHtAccess(final EntityHtAccess entity) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in a transaction that commits only if setTransactionSuccessful is reached. A
    // failure leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityHtAccess.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public EntityHtAccess getHtAccessByBaseUrl(final String baseUrl) {
    // Exact string match on base_url, so a URL that differs only by a trailing slash finds no row.
    // A null baseUrl binds NULL and also finds none.
    final String _sql = "SELECT * FROM ht_access_table WHERE base_url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (baseUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, baseUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityHtAccess _result;
      // If several rows share the same base URL, only the first one returned is used.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityHtAccess(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityHtAccess> getAllHtAccess() {
    final String _sql = "SELECT * FROM ht_access_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives an empty list, not null.
      final List<EntityHtAccess> _result = new ArrayList<EntityHtAccess>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityHtAccess(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps one row by column name. _id stays a nullable Integer, and NULL text columns come back as
  // null strings.
  private EntityHtAccess __entityCursorConverter_EntityHtAccess(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
    final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
    final Integer _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpBaseUrl;
    _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
    final String _tmpUsername;
    _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
    final String _tmpPassword;
    _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
    // The arguments follow EntityHtAccess's constructor order: id, base URL, username, password.
    final EntityHtAccess _entity = new EntityHtAccess(_tmpId,_tmpBaseUrl,_tmpUsername,_tmpPassword);
    return _entity;
  }
}
