/*
 * Caches JSON text by request URL in `content_table` and reads it back as `EntityContent` objects.
 * The constructor builds an insert adapter and a reusable delete statement once, and both write
 * methods run them inside a database transaction. All four readers map cursor columns to
 * `EntityContent` in the same way. They share one `TypeConverterDatabase` with the insert path, so
 * the `timestamp` column is always written and read through the same `Date`/`Long` conversion. The
 * `LiveData` reader binds its query up front and re-runs it whenever Room reports that
 * `content_table` changed.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.standard.TypeConverterDatabase;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class DaoContentTable_Impl implements DaoContentTable {
  private final RoomDatabase db;

  /**
   * Created once in the constructor. `bind` fills placeholders 1 to 4 in the same order as the
   * column list in its query.
   */
  private final EntityInsertionAdapter<EntityContent> __insertionAdapterOfEntityContent;

  /**
   * The compiled statement is borrowed with `acquire` and must be handed back with `release` after
   * each use, as `deleteContentByUrl` does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteContentByUrl;

  private final TypeConverterDatabase __typeConverterDatabase = new TypeConverterDatabase();

  public DaoContentTable_Impl(RoomDatabase __db) {
    db = __db;
    __insertionAdapterOfEntityContent = new EntityInsertionAdapter<EntityContent>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an inserted row that collides with an existing row on a key or unique
        // constraint replaces that row instead of failing the batch.
        return "INSERT OR REPLACE INTO `content_table` (`_id`,`request_url`,`json`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityContent value) {
        // A null id is bound as SQL NULL rather than being unboxed, which would throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRequestUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRequestUrl());
        }
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
        final Long _tmp;
        // The `Date` is turned into a `Long` first; a null result is stored as NULL in
        // `timestamp`.
        _tmp = __typeConverterDatabase.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    __preparedStmtOfDeleteContentByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM content_table WHERE REQUEST_URL = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertEntityContent(final List<EntityContent> entitiesList) {
    db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any row throws, `setTransactionSuccessful` is
    // skipped and `endTransaction` rolls back every row. An empty list commits nothing.
    db.beginTransaction();
    try {
      __insertionAdapterOfEntityContent.insert(entitiesList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteContentByUrl(final String url) {
    db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding, because its placeholder is reused across
    // calls.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContentByUrl.acquire();
    // A null URL binds NULL, and `REQUEST_URL = NULL` is never true in SQL, so a null argument
    // deletes no rows.
    if (url == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, url);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released after the transaction ends and even when the delete throws, so the shared
      // statement is always returned.
      __preparedStmtOfDeleteContentByUrl.release(_stmt);
    }
  }

  @Override
  public EntityContent getOneEntityContentWithRequestUrl(final String requestUrl) {
    // There is no ORDER BY, so if several rows share a URL, which one comes back is up to SQLite.
    final String _sql = "SELECT * FROM content_table WHERE request_url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null URL matches no row, so the method then returns null.
    if (requestUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestUrl);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once. `getColumnIndexOrThrow` throws if the table
      // lacks one of the four columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRequestUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "request_url");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final EntityContent _result;
      // An empty result gives null rather than an empty entity.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        // A NULL `_id` stays null instead of becoming 0 through `getInt`.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpRequestUrl;
        _tmpRequestUrl = _cursor.getString(_cursorIndexOfRequestUrl);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        final Long _tmp;
        // A NULL `timestamp` is passed to `longToDate` as null, not as 0.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        final Date _tmpDate;
        _tmpDate = __typeConverterDatabase.longToDate(_tmp);
        _result = new EntityContent(_tmpId,_tmpRequestUrl,_tmpJson,_tmpDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<EntityContent> getOneEntityContentWithRequestUrlLiveData(final String requestUrl) {
    final String _sql = "SELECT * FROM content_table WHERE request_url = ? LIMIT 1";
    // Bound once here, but executed afresh each time the callable below runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (requestUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestUrl);
    }
    // The callable is re-run whenever `content_table` is invalidated. The `false` argument means
    // it does not run inside a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"content_table"}, false, new Callable<EntityContent>() {
      @Override
      public EntityContent call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfRequestUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "request_url");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final EntityContent _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpRequestUrl;
            _tmpRequestUrl = _cursor.getString(_cursorIndexOfRequestUrl);
            final String _tmpJson;
            _tmpJson = _cursor.getString(_cursorIndexOfJson);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            final Date _tmpDate;
            _tmpDate = __typeConverterDatabase.longToDate(_tmp);
            _result = new EntityContent(_tmpId,_tmpRequestUrl,_tmpJson,_tmpDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for later re-runs of the
          // query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is released only when this callable is finalized, because it may run
        // many times while the `LiveData` is alive. When that happens depends on the garbage
        // collector.
        _statement.release();
      }
    });
  }

  @Override
  public List<EntityContent> getAllEntitiesContent() {
    // No WHERE or ORDER BY clause, so every row is returned in the order SQLite yields them.
    final String _sql = "SELECT * FROM content_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRequestUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "request_url");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // The list is pre-sized to the row count. An empty table yields an empty list, never null.
      final List<EntityContent> _result = new ArrayList<EntityContent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityContent _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpRequestUrl;
        _tmpRequestUrl = _cursor.getString(_cursorIndexOfRequestUrl);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        final Date _tmpDate;
        _tmpDate = __typeConverterDatabase.longToDate(_tmp);
        _item = new EntityContent(_tmpId,_tmpRequestUrl,_tmpJson,_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
