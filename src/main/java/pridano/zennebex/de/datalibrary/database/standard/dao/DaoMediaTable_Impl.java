/*
 * Reads and updates the media_icons table, mapping rows onto EntityMedia. Lookups come in two
 * forms: blocking calls that run on the caller's thread, and LiveData versions that rerun whenever
 * media_icons changes. Both forms pass rows through the same private converter. The only write
 * sets the path column for a given name; it reuses one SharedSQLiteStatement held for the object's
 * lifetime and runs inside a transaction. Single-row queries pick the matching row with the
 * largest _id and return null when nothing matches.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoMediaTable_Impl implements DaoMediaTable {
  private final RoomDatabase __db;

  // Shared by all calls to updateLocalPathWithName. Each acquire must be paired with a release, as
  // that method does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalPathWithName;

  public DaoMediaTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdateLocalPathWithName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE media_icons SET path = ? WHERE name = ?";
        return _query;
      }
    };
  }

  @Override
  public EntityMedia getEntityWithTypeAndName(final String remoteUrl, final String type) {
    // remoteUrl is compared with the name column and type with the type column. When several rows
    // share both values, ORDER BY _id DESC LIMIT 1 keeps only the one with the largest _id.
    final String _sql = "SELECT * FROM media_icons WHERE name=? AND type=? ORDER BY _id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and name = NULL is never true in SQL. So a null remoteUrl or
    // type always gives a null result.
    if (remoteUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteUrl);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityMedia _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityMedia(_cursor);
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
  public LiveData<EntityMedia> getEntityLiveDataWithName(final String remoteUrl) {
    final String _sql = "SELECT * FROM media_icons WHERE name=? ORDER BY _id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteUrl);
    }
    // The bound statement lives as long as the LiveData, because call() reruns it each time the
    // InvalidationTracker reports a change to media_icons. The false flag means each run is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_icons"}, false, new Callable<EntityMedia>() {
      @Override
      public EntityMedia call() throws Exception {
        // There is no assertNotSuspendingTransaction here, because call() runs on Room's query
        // executor while the LiveData is observed, not on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final EntityMedia _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_EntityMedia(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Each run closes only its cursor; the statement has to stay usable for later reruns.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is finalized, after the LiveData
      // holding it can no longer be reached.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<EntityMedia> getEntityLiveDataWithTypeAndName(final String remoteUrl, final String type) {
    // Live form of getEntityWithTypeAndName with the same binding and null rules. It emits null
    // while no row matches both values.
    final String _sql = "SELECT * FROM media_icons WHERE name=? AND type=? ORDER BY _id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (remoteUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteUrl);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_icons"}, false, new Callable<EntityMedia>() {
      @Override
      public EntityMedia call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final EntityMedia _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_EntityMedia(_cursor);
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
  public List<EntityMedia> getAllEntityMediaWithType(final String type) {
    // Rows come back with the largest _id first. A null type matches nothing and gives an empty
    // list.
    final String _sql = "SELECT * FROM media_icons WHERE type=? ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EntityMedia> _result = new ArrayList<EntityMedia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityMedia(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityMedia> getAllEntityMedia() {
    // There is no ORDER BY, so the row order is whatever SQLite returns and must not be relied on.
    final String _sql = "SELECT * FROM media_icons";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EntityMedia> _result = new ArrayList<EntityMedia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityMedia(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateLocalPathWithName(final String name, final String filePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalPathWithName.acquire();
    // Binding follows the SQL, not the parameter order: filePath goes to index 1 (SET path) and
    // name to index 2 (WHERE name). Swapping the arguments at a call site would look up rows by
    // the path and write the name into them.
    int _argIndex = 1;
    if (filePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filePath);
    }
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // The update runs in its own transaction and changes every row with a matching name. The
    // affected-row count from executeUpdateDelete is discarded.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so the shared statement can be acquired
      // again even if the update threw.
      __preparedStmtOfUpdateLocalPathWithName.release(_stmt);
    }
  }

  // Columns are looked up by name for each row, and a missing one throws IllegalArgumentException.
  // Only _id is checked for NULL; the four text columns are passed on as read, and path becomes
  // the local path argument.
  private EntityMedia __entityCursorConverter_EntityMedia(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
    final Integer _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpName;
    _tmpName = _cursor.getString(_cursorIndexOfName);
    final String _tmpChecksum;
    _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
    final String _tmpType;
    _tmpType = _cursor.getString(_cursorIndexOfType);
    final String _tmpLocalPath;
    _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
    final EntityMedia _entity = new EntityMedia(_tmpId,_tmpName,_tmpChecksum,_tmpType,_tmpLocalPath);
    return _entity;
  }
}
