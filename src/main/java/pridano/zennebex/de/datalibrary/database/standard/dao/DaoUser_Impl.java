/*
 * Reads and writes the user table: an observable and a blocking read of the first user row, an
 * insert that returns the new row id, a delete by _id, and a blocking read of just the selected
 * region. The insertion and deletion adapters are built once in the constructor over the same
 * RoomDatabase. Writes open a transaction on the calling thread, so a failure undoes the call.
 * Both whole-row reads map the cursor through one converter, which restores _id by setter because
 * the entity constructor does not take it.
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

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoUser_Impl implements DaoUser {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE and binds all seven columns for each user.
  private final EntityInsertionAdapter<EntityUser> __insertionAdapterOfEntityUser;

  // Deletes match on _id only; the other fields of the passed user are not used.
  private final EntityDeletionOrUpdateAdapter<EntityUser> __deletionAdapterOfEntityUser;

  public DaoUser_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityUser = new EntityInsertionAdapter<EntityUser>(__db) {
      @Override
      public String createQuery() {
        // Here _id is bound as given, with no nullif, so an id of 0 is written as 0; any row
        // conflicting on a unique key is replaced.
        return "INSERT OR REPLACE INTO `user` (`_id`,`username`,`hash_id`,`firstname`,`lastname`,`selected_region`,`token`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityUser value) {
        stmt.bindLong(1, value.get_id());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getHash_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHash_id());
        }
        if (value.getFirstname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstname());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastname());
        }
        // selected_region is a nullable number: null is stored as NULL, and any other value is
        // bound as a long.
        if (value.getSelected_region() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSelected_region());
        }
        if (value.getToken() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getToken());
        }
      }
    };
    this.__deletionAdapterOfEntityUser = new EntityDeletionOrUpdateAdapter<EntityUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityUser value) {
        stmt.bindLong(1, value.get_id());
      }
    };
  }

  @Override
  public LiveData<EntityUser> getUser() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs whenever the user table is invalidated while the LiveData is observed; the same
    // statement serves each run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user"}, false, new Callable<EntityUser>() {
      @Override
      public EntityUser call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final EntityUser _result;
          // The query has neither LIMIT nor ORDER BY, so only the first row SQLite returns is
          // mapped; an empty table emits null.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_EntityUser(_cursor);
          } else {
            _result = null;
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
  public EntityUser getUserPlain() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws when called inside a suspending transaction; this read blocks the caller.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityUser _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityUser(_cursor);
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
  public long insertUser(final EntityUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert, or -1 when the insert did not succeed
      // without throwing.
      final long _result = __insertionAdapterOfEntityUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(final EntityUser item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the user's _id and runs the DELETE; the affected-row count it returns is not
      // used, so deleting a user that is not stored ends without error.
      __deletionAdapterOfEntityUser.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer getUserRegionId() {
    // Selects one column only, so the value sits at cursor index 0; with LIMIT 1, at most one
    // value comes back.
    final String _sql = "SELECT DISTINCT selected_region FROM user LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // An empty table and a NULL selected_region both return null, so the caller cannot tell them
      // apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the current row: _id is a primitive int read without a null check, selected_region is
  // null-checked, and the texts are taken as strings.
  private EntityUser __entityCursorConverter_EntityUser(Cursor _cursor) {
    final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
    final int _cursorIndexOfHash_id = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_id");
    final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
    final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
    final int _cursorIndexOfSelected_region = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_region");
    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
    final int _tmp_id;
    _tmp_id = _cursor.getInt(_cursorIndexOf_id);
    final String _tmpUsername;
    _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
    final String _tmpHash_id;
    _tmpHash_id = _cursor.getString(_cursorIndexOfHash_id);
    final String _tmpFirstname;
    _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
    final String _tmpLastname;
    _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
    final Integer _tmpSelected_region;
    if (_cursor.isNull(_cursorIndexOfSelected_region)) {
      _tmpSelected_region = null;
    } else {
      _tmpSelected_region = _cursor.getInt(_cursorIndexOfSelected_region);
    }
    final String _tmpToken;
    _tmpToken = _cursor.getString(_cursorIndexOfToken);
    // The constructor omits _id, so it is applied afterwards through set_id.
    final EntityUser _entity = new EntityUser(_tmpUsername,_tmpHash_id,_tmpFirstname,_tmpLastname,_tmpSelected_region,_tmpToken);
    _entity.set_id(_tmp_id);
    return _entity;
  }
}
