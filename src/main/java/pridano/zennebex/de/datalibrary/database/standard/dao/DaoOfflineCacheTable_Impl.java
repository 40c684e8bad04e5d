/*
 * Stores and reads cached document records in the document_cache table as EntityOfflineCache
 * objects. All entity writes share one EntityInsertionAdapter using INSERT OR REPLACE, so both
 * insert overloads and updateOneEntityOfflineCache add a row or replace one that conflicts. A
 * plain INSERT seeds a row with _id 1, and a DELETE prunes rows by download_date. Dates pass
 * through TypeConverterDatabase: dateToLong when binding and longToDate when reading, so the date
 * and download_date columns hold whatever long values that converter produces. Each write runs in
 * its own transaction, and each read runs on the caller's thread.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.standard.TypeConverterDatabase;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoOfflineCacheTable_Impl implements DaoOfflineCacheTable {
  private final RoomDatabase __db;

  // Compiled REPLACE insert, shared by both insert overloads and by updateOneEntityOfflineCache.
  private final EntityInsertionAdapter<EntityOfflineCache> __insertionAdapterOfEntityOfflineCache;

  private final SharedSQLiteStatement __preparedStmtOfInitialiseDatabase;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEntitiesOfflineCacheOlderThan;

  // One converter instance encodes dates when binding and decodes them when reading, so both
  // directions use the same conversion.
  private final TypeConverterDatabase __typeConverterDatabase = new TypeConverterDatabase();

  public DaoOfflineCacheTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityOfflineCache = new EntityInsertionAdapter<EntityOfflineCache>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes bind indexes 1 to 11 in bind() below, so a column change means
        // editing both together.
        return "INSERT OR REPLACE INTO `document_cache` (`_id`,`online_url`,`source_url`,`image_url`,`title`,`subtitle`,`date`,`region`,`local_path`,`download_date`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityOfflineCache value) {
        // A null id binds SQL NULL for _id. Under OR REPLACE, any existing row that breaks a
        // uniqueness constraint is deleted before the new row is inserted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getOnlineUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOnlineUrl());
        }
        // The offline URL is written to source_url, the column getOneEntityOfflineCache filters
        // on.
        if (value.getOfflineUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOfflineUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubtitle());
        }
        final Long _tmp7;
        // The release date goes through dateToLong, and a null result binds NULL instead of a
        // number.
        _tmp7 = __typeConverterDatabase.dateToLong(value.getReleaseDate());
        if (_tmp7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp7);
        }
        if (value.getRegion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRegion());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalPath());
        }
        final Long _tmp10;
        // download_date is stored in the same long form that both OlderThan methods compare their
        // argument against.
        _tmp10 = __typeConverterDatabase.dateToLong(value.getDownloadDate());
        if (_tmp10 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp10);
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
      }
    };
    this.__preparedStmtOfInitialiseDatabase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is a plain INSERT (SQLite's ABORT), unlike the adapter's REPLACE. On a conflict,
        // executeInsert throws and endTransaction rolls back instead of replacing. Every column
        // other than _id gets its default.
        final String _query = "INSERT INTO document_cache (_id) VALUES(1)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEntitiesOfflineCacheOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose download_date is below the bound value. Rows with a NULL
        // download_date are never deleted, because NULL < x is not true.
        final String _query = "DELETE FROM document_cache WHERE download_date < ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertEntitiesOfflineCache(final EntityOfflineCache... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfEntityOfflineCache.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertEntitiesOfflineCache(final List<EntityOfflineCache> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfEntityOfflineCache.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EntityOfflineCache> getAllEntityOfflineCache() {
    final String _sql = "SELECT * FROM document_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EntityOfflineCache> _result = new ArrayList<EntityOfflineCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityOfflineCache(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void initialiseDatabase() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInitialiseDatabase.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInitialiseDatabase.release(_stmt);
    }
  }

  @Override
  public EntityOfflineCache getOneEntityOfflineCache(final String externalApi) {
    // externalApi is compared with source_url, and the largest matching _id wins. A null or
    // unmatched argument returns null.
    final String _sql = "SELECT * FROM document_cache WHERE source_url = ? ORDER BY _id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (externalApi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, externalApi);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityOfflineCache _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityOfflineCache(_cursor);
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
  public List<EntityOfflineCache> getAllEntitiesOfflineCacheOlderThan(final long ageInHours) {
    // The argument is compared with download_date as-is, with no conversion, so it must be in the
    // long form dateToLong stores. Example: with rows holding 1000 and 3000, passing 2000 returns
    // only the 1000 row. Matches come back with the latest download first.
    final String _sql = "SELECT * FROM document_cache WHERE download_date < ? ORDER BY download_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ageInHours);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EntityOfflineCache> _result = new ArrayList<EntityOfflineCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityOfflineCache(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteAllEntitiesOfflineCacheOlderThan(final long ageInHours) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEntitiesOfflineCacheOlderThan.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ageInHours);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEntitiesOfflineCacheOlderThan.release(_stmt);
    }
  }

  @Override
  public void updateOneEntityOfflineCache(final EntityOfflineCache entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Goes through the REPLACE insert, so every column is rewritten from the entity. Fields that
      // are null on the entity are stored as NULL rather than kept from the old row.
      __insertionAdapterOfEntityOfflineCache.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Columns are looked up by name for each row, and a missing one throws IllegalArgumentException.
  // source_url fills the offline URL argument and the date column fills the release date.
  private EntityOfflineCache __entityCursorConverter_EntityOfflineCache(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfOnlineUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "online_url");
    final int _cursorIndexOfOfflineUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "source_url");
    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
    final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
    final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
    final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_date");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final Integer _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpOnlineUrl;
    _tmpOnlineUrl = _cursor.getString(_cursorIndexOfOnlineUrl);
    final String _tmpOfflineUrl;
    _tmpOfflineUrl = _cursor.getString(_cursorIndexOfOfflineUrl);
    final String _tmpImageUrl;
    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
    final String _tmpTitle;
    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    final String _tmpSubtitle;
    _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
    final Date _tmpReleaseDate;
    final Long _tmpLongReleaseDate;
    // A NULL date is passed to longToDate as a null Long, so it is not read as a number. Whatever
    // longToDate returns for null becomes the entity's date.
    if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
      _tmpLongReleaseDate = null;
    } else {
      _tmpLongReleaseDate = _cursor.getLong(_cursorIndexOfReleaseDate);
    }
    _tmpReleaseDate = __typeConverterDatabase.longToDate(_tmpLongReleaseDate);
    final String _tmpRegion;
    _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
    final String _tmpLocalPath;
    _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
    final Date _tmpDownloadDate;
    final Long _tmpLongDownloadDate;
    if (_cursor.isNull(_cursorIndexOfDownloadDate)) {
      _tmpLongDownloadDate = null;
    } else {
      _tmpLongDownloadDate = _cursor.getLong(_cursorIndexOfDownloadDate);
    }
    _tmpDownloadDate = __typeConverterDatabase.longToDate(_tmpLongDownloadDate);
    final String _tmpType;
    _tmpType = _cursor.getString(_cursorIndexOfType);
    // The argument order must match EntityOfflineCache's constructor; several neighbouring
    // arguments are Strings, so a swap would still compile.
    final EntityOfflineCache _entity = new EntityOfflineCache(_tmpId,_tmpOnlineUrl,_tmpOfflineUrl,_tmpImageUrl,_tmpTitle,_tmpSubtitle,_tmpReleaseDate,_tmpRegion,_tmpLocalPath,_tmpDownloadDate,_tmpType);
    return _entity;
  }
}
