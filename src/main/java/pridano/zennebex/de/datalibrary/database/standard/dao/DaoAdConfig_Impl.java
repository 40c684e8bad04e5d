/*
 * Serves the ad configuration data access over the ad_config table of a Room database. One
 * insertion adapter, built once in the constructor, writes an EntityAd inside a transaction. Two
 * queries read every row: one runs once on the calling thread, and the other returns LiveData that
 * reruns whenever ad_config is invalidated. Both readers map columns to EntityAd by column name,
 * so the column order in the table does not matter.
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

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoAdConfig_Impl implements DaoAdConfig {
  private final RoomDatabase __db;

  // Holds the compiled insert, which is tied to __db and reused for every insert; it binds one
  // EntityAd per call.
  private final EntityInsertionAdapter<EntityAd> __insertionAdapterOfEntityAd;

  public DaoAdConfig_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityAd = new EntityInsertionAdapter<EntityAd>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE: a row that conflicts on a key is skipped and the stored row is kept,
        // instead of failing.
        return "INSERT OR IGNORE INTO `ad_config` (`_id`,`id`,`unitId`,`layout`,`time`,`touches`,`type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityAd value) {
        // The seven placeholders are bound in the column order of the INSERT. A null field becomes
        // SQL NULL through bindNull, and the Integer _id is unboxed to long when it is present.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getUnitId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUnitId());
        }
        if (value.getLayout() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLayout());
        }
        if (value.getTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTime());
        }
        if (value.getTouches() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTouches());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
      }
    };
  }

  @Override
  public void insertAppInfo(final EntityAd entityAd) {
    // Throws if called inside a suspending transaction. The begin, setTransactionSuccessful, end
    // order commits only when insert returns normally; endTransaction in finally rolls the insert
    // back on an exception.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityAd.insert(entityAd);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EntityAd> getAllAdEntities() {
    final String _sql = "SELECT * FROM ad_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and no cancellation signal is passed. Both the cursor and the
    // acquired statement are released in finally, even if a column lookup throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow raises an exception when a column is missing from the result instead
      // of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTouches = CursorUtil.getColumnIndexOrThrow(_cursor, "touches");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The row count sizes the list up front; an empty table gives an empty list, not null.
      final List<EntityAd> _result = new ArrayList<EntityAd>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityAd _item;
        final Integer _tmp_id;
        // _id is read as a nullable Integer so that a NULL column maps to null rather than a
        // number. The String columns need no check because getString already yields null for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId_1);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        final String _tmpLayout;
        _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final String _tmpTouches;
        _tmpTouches = _cursor.getString(_cursorIndexOfTouches);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item = new EntityAd(_tmp_id,_tmpId,_tmpUnitId,_tmpLayout,_tmpTime,_tmpTouches,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<EntityAd>> getAllAdEntitiesLiveData() {
    final String _sql = "SELECT * FROM ad_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement is acquired once and kept for the whole life of the LiveData, because call
    // reruns the same query on each invalidation of ad_config. false means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ad_config"}, false, new Callable<List<EntityAd>>() {
      @Override
      public List<EntityAd> call() throws Exception {
        // Only the cursor is closed here; the statement has to stay usable for later reruns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTouches = CursorUtil.getColumnIndexOrThrow(_cursor, "touches");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<EntityAd> _result = new ArrayList<EntityAd>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EntityAd _item;
            final Integer _tmp_id;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp_id = null;
            } else {
              _tmp_id = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId_1);
            final String _tmpUnitId;
            _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
            final String _tmpLayout;
            _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final String _tmpTouches;
            _tmpTouches = _cursor.getString(_cursorIndexOfTouches);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item = new EntityAd(_tmp_id,_tmpId,_tmpUnitId,_tmpLayout,_tmpTime,_tmpTouches,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement once the callable is garbage collected, the point at which
      // no further reruns can happen.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
