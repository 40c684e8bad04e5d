/*
 * Stores app info in the app_info table of a Room database. It inserts rows, rewrites the
 * user_config column, and reads whole rows or that one column, either once or as LiveData. Date
 * values pass through a TypeConverterDatabase in both directions: auto_download_last_ran becomes a
 * Long on write and a Date again on read. The user_config update is compiled once and shared
 * between calls, and each write runs in its own transaction. The LiveData readers rerun whenever
 * app_info is invalidated, so a setUserConfig call reaches observers of getAppInfo and
 * getUserConfig.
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
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAppInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoAppInfo_Impl implements DaoAppInfo {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntityAppInfo> __insertionAdapterOfEntityAppInfo;

  // One converter instance serves both the insert binding and the row mapping.
  private final TypeConverterDatabase __typeConverterDatabase = new TypeConverterDatabase();

  // The compiled UPDATE is reused across setUserConfig calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfSetUserConfig;

  public DaoAppInfo_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityAppInfo = new EntityInsertionAdapter<EntityAppInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE: a conflicting row is left untouched, not replaced.
        return "INSERT OR IGNORE INTO `app_info` (`_id`,`app_version`,`default_user_agent`,`auto_download_last_ran`,`user_config`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityAppInfo value) {
        // _id is bound directly as a number, so this path never stores it as NULL.
        stmt.bindLong(1, value.get_id());
        if (value.getAppVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppVersion());
        }
        if (value.getUserAgent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserAgent());
        }
        // The Date goes through the converter first, and only a null Long result is bound as NULL.
        final Long _tmp = __typeConverterDatabase.dateToLong(value.getAutoDownloadLastlyRan());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getUserConfig() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserConfig());
        }
      }
    };
    this.__preparedStmtOfSetUserConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in app_info gets the same user_config; with an
        // empty table nothing changes.
        final String _query = "UPDATE `app_info` SET `user_config` = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAppInfo(final EntityAppInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityAppInfo.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setUserConfig(final String userConfig) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction begins; a null userConfig stores NULL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetUserConfig.acquire();
    int _argIndex = 1;
    if (userConfig == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userConfig);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the shared statement back even when the update throws, so the
      // next call can acquire it.
      __preparedStmtOfSetUserConfig.release(_stmt);
    }
  }

  @Override
  public List<EntityAppInfo> getAppInfoPlain() {
    final String _sql = "SELECT * FROM `app_info`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "default_user_agent");
      final int _cursorIndexOfAutoDownloadLastlyRan = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_download_last_ran");
      final int _cursorIndexOfUserConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "user_config");
      final List<EntityAppInfo> _result = new ArrayList<EntityAppInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityAppInfo _item;
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        final String _tmpUserAgent;
        _tmpUserAgent = _cursor.getString(_cursorIndexOfUserAgent);
        final Date _tmpAutoDownloadLastlyRan;
        final Long _tmp;
        // The NULL check keeps a missing date as null before conversion, so the converter never
        // receives 0 in its place.
        if (_cursor.isNull(_cursorIndexOfAutoDownloadLastlyRan)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAutoDownloadLastlyRan);
        }
        _tmpAutoDownloadLastlyRan = __typeConverterDatabase.longToDate(_tmp);
        final String _tmpUserConfig;
        _tmpUserConfig = _cursor.getString(_cursorIndexOfUserConfig);
        // The constructor takes no id, so _id is set afterwards from the cursor as a plain int.
        _item = new EntityAppInfo(_tmpAppVersion,_tmpUserAgent,_tmpAutoDownloadLastlyRan,_tmpUserConfig);
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOfId);
        _item.set_id(_tmp_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<EntityAppInfo>> getAppInfo() {
    final String _sql = "SELECT * FROM `app_info`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes app_info, so any insert or setUserConfig on this database triggers a fresh read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"app_info"}, false, new Callable<List<EntityAppInfo>>() {
      @Override
      public List<EntityAppInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "default_user_agent");
          final int _cursorIndexOfAutoDownloadLastlyRan = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_download_last_ran");
          final int _cursorIndexOfUserConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "user_config");
          final List<EntityAppInfo> _result = new ArrayList<EntityAppInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EntityAppInfo _item;
            final String _tmpAppVersion;
            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            final String _tmpUserAgent;
            _tmpUserAgent = _cursor.getString(_cursorIndexOfUserAgent);
            final Date _tmpAutoDownloadLastlyRan;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfAutoDownloadLastlyRan)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfAutoDownloadLastlyRan);
            }
            _tmpAutoDownloadLastlyRan = __typeConverterDatabase.longToDate(_tmp);
            final String _tmpUserConfig;
            _tmpUserConfig = _cursor.getString(_cursorIndexOfUserConfig);
            _item = new EntityAppInfo(_tmpAppVersion,_tmpUserAgent,_tmpAutoDownloadLastlyRan,_tmpUserConfig);
            final int _tmp_id;
            _tmp_id = _cursor.getInt(_cursorIndexOfId);
            _item.set_id(_tmp_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement outlives the individual runs and is released only when the callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<String> getUserConfig() {
    final String _sql = "SELECT user_config FROM `app_info`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"app_info"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Reads only the first column of the first row. An empty table and a NULL value both
          // give null, and any further rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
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
  public String getUserConfigPlain() {
    final String _sql = "SELECT user_config FROM `app_info`";
    // Runs the same query as getUserConfig, but once on the calling thread; the statement is
    // released straight after because nothing reruns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
