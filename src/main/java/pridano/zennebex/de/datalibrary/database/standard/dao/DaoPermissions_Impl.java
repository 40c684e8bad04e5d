/*
 * Manages user_permission rows as EntityPermission objects. It offers a LiveData query that reruns
 * whenever the table changes, a blocking read, a batch insert and a batch delete by _id. Inserts
 * use INSERT OR ABORT, so a conflicting row makes the batch throw and roll back instead of
 * replacing anything. The primitive _id ties these together: a 0 is bound as NULL on insert, reads
 * copy the stored key back with set_id, and delete matches on it.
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

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoPermissions_Impl implements DaoPermissions {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntityPermission> __insertionAdapterOfEntityPermission;

  private final EntityDeletionOrUpdateAdapter<EntityPermission> __deletionAdapterOfEntityPermission;

  public DaoPermissions_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityPermission = new EntityInsertionAdapter<EntityPermission>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound 0 into NULL. An entity with _id 0 is inserted with a NULL
        // key, while one with _id 7 is inserted as 7.
        return "INSERT OR ABORT INTO `user_permission` (`_id`,`permission_key`,`permission_source`,`expiration`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityPermission value) {
        // get_id returns a primitive, so it is bound directly with no null check.
        stmt.bindLong(1, value.get_id());
        if (value.getPermission_key() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPermission_key());
        }
        if (value.getPermission_source() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPermission_source());
        }
        if (value.getExpiration() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExpiration());
        }
      }
    };
    this.__deletionAdapterOfEntityPermission = new EntityDeletionOrUpdateAdapter<EntityPermission>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_permission` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityPermission value) {
        // The delete matches on _id alone. An entity whose id matches no row deletes nothing.
        stmt.bindLong(1, value.get_id());
      }
    };
  }

  @Override
  public LiveData<List<EntityPermission>> getPermissions() {
    final String _sql = "SELECT * FROM user_permission";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns on Room's query executor after each change to user_permission. The statement stays
    // acquired until this callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_permission"}, false, new Callable<List<EntityPermission>>() {
      @Override
      public List<EntityPermission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<EntityPermission> _result = new ArrayList<EntityPermission>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_EntityPermission(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<EntityPermission> getPermissionsPlain() {
    final String _sql = "SELECT * FROM user_permission";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EntityPermission> _result = new ArrayList<EntityPermission>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityPermission(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final List<EntityPermission> msg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction. An OR ABORT conflict throws, and endTransaction
      // then rolls back every insert in the batch.
      __insertionAdapterOfEntityPermission.insert(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<EntityPermission> msg) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows affected per entity, and ids with no row add 0. Example:
      // deleting ids 3 and 99 when only 3 exists returns 1.
      _total += __deletionAdapterOfEntityPermission.handleMultiple(msg);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  private EntityPermission __entityCursorConverter_EntityPermission(Cursor _cursor) {
    final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfPermission_key = CursorUtil.getColumnIndexOrThrow(_cursor, "permission_key");
    final int _cursorIndexOfPermission_source = CursorUtil.getColumnIndexOrThrow(_cursor, "permission_source");
    final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
    final int _tmp_id;
    // _id is read with getInt and no null check, unlike the other three columns, which are read as
    // Strings.
    _tmp_id = _cursor.getInt(_cursorIndexOf_id);
    final String _tmpPermission_key;
    _tmpPermission_key = _cursor.getString(_cursorIndexOfPermission_key);
    final String _tmpPermission_source;
    _tmpPermission_source = _cursor.getString(_cursorIndexOfPermission_source);
    final String _tmpExpiration;
    _tmpExpiration = _cursor.getString(_cursorIndexOfExpiration);
    // The constructor takes only three fields, so _id is set afterwards. The returned entity then
    // carries its stored key, which delete needs.
    final EntityPermission _entity = new EntityPermission(_tmpPermission_key,_tmpPermission_source,_tmpExpiration);
    _entity.set_id(_tmp_id);
    return _entity;
  }
}
