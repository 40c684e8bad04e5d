/*
 * Stores and reads rows of the general_config table, each holding an id and an app entry-point
 * URL. getGeneralConfig returns LiveData that Room's invalidation tracker re-queries whenever
 * general_config changes. getGeneralConfigPlain runs the same query once, synchronously. Inserts
 * go through a shared INSERT OR REPLACE adapter inside a transaction. Both read paths map rows
 * with one converter, which sets the id after construction.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.standard.EntityGeneralConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoGeneralConfig_Impl implements DaoGeneralConfig {
  private final RoomDatabase __db;

  // Insert statement built once and reused for each insertGeneralConfig call. Its query text and
  // the bind indexes must stay in step.
  private final EntityInsertionAdapter<EntityGeneralConfig> __insertionAdapterOfEntityGeneralConfig;

  public DaoGeneralConfig_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityGeneralConfig = new EntityInsertionAdapter<EntityGeneralConfig>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL instead of 0, so an id of 0 is never stored as 0. For example,
        // _id 0 goes in as NULL, while _id 5 is written as 5 and, under OR REPLACE, overwrites a
        // row it collides with.
        return "INSERT OR REPLACE INTO `general_config` (`_id`,`url_app_entry_point`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityGeneralConfig value) {
        // The id is bound directly with no null branch. The nullif in the query is what handles
        // the 0 case.
        stmt.bindLong(1, value.get_id());
        if (value.getUrlAppEntryPoint() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrlAppEntryPoint());
        }
      }
    };
  }

  @Override
  public LiveData<List<EntityGeneralConfig>> getGeneralConfig() {
    final String _sql = "SELECT * FROM general_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again each time the LiveData is active and the general_config table is
    // invalidated. The false argument means the query is not wrapped in a database transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"general_config"}, false, new Callable<List<EntityGeneralConfig>>() {
      @Override
      public List<EntityGeneralConfig> call() throws Exception {
        // No assertNotSuspendingTransaction is needed here, because this callable runs off the
        // caller's thread on behalf of the LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<EntityGeneralConfig> _result = new ArrayList<EntityGeneralConfig>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_EntityGeneralConfig(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays acquired because every
          // re-query reuses it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement is released only when the callable is finalized, since it must
        // outlive the individual queries.
        _statement.release();
      }
    });
  }

  @Override
  public void insertGeneralConfig(final EntityGeneralConfig entities) {
    __db.assertNotSuspendingTransaction();
    // The single insert runs in a transaction. If it throws, endTransaction runs without
    // setTransactionSuccessful and nothing is committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityGeneralConfig.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EntityGeneralConfig> getGeneralConfigPlain() {
    final String _sql = "SELECT * FROM general_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives an empty list, not null.
      final List<EntityGeneralConfig> _result = new ArrayList<EntityGeneralConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityGeneralConfig(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private EntityGeneralConfig __entityCursorConverter_EntityGeneralConfig(Cursor _cursor) {
    final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfUrlAppEntryPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "url_app_entry_point");
    final int _tmp_id;
    _tmp_id = _cursor.getInt(_cursorIndexOf_id);
    final String _tmpUrlAppEntryPoint;
    _tmpUrlAppEntryPoint = _cursor.getString(_cursorIndexOfUrlAppEntryPoint);
    // The constructor takes only the URL, so the id is copied in with set_id afterwards. Without
    // that call the entity would not carry the stored id.
    final EntityGeneralConfig _entity = new EntityGeneralConfig(_tmpUrlAppEntryPoint);
    _entity.set_id(_tmp_id);
    return _entity;
  }
}
