/*
 * Caches mappings from image URLs to local file paths, with a timestamp, in the image_cache table
 * of a Room database. Dates pass through a TypeConverterDatabase instance: dateToLong when binding
 * inserts and longToDate when mapping rows, so the timestamp column holds a number. Inserts take
 * any number of entities in one transaction. Reads return all rows, the first row for one URL, or
 * every row whose URL appears in a given array, using an IN clause with one placeholder per
 * element. Each method asserts that no suspending transaction is active and runs synchronously.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.standard.TypeConverterDatabase;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoImageTable_Impl implements DaoImageTable {
  private final RoomDatabase __db;

  // Insert statement built once in the constructor and reused for every insertImages call.
  private final EntityInsertionAdapter<EntityImage> __insertionAdapterOfEntityImage;

  // One converter instance serves both directions, so whatever dateToLong writes must be what
  // longToDate reads back.
  private final TypeConverterDatabase __typeConverterDatabase = new TypeConverterDatabase();

  public DaoImageTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityImage = new EntityInsertionAdapter<EntityImage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means caching an entity whose key already exists overwrites the stored row
        // rather than failing. The column order must match bind indexes 1 to 4 below.
        return "INSERT OR REPLACE INTO `image_cache` (`_id`,`image_url`,`image_local_path`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityImage value) {
        // The id is a nullable Integer, and bindLong takes a primitive, so null is bound as NULL
        // explicitly to avoid an unboxing NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageUrl());
        }
        if (value.getImageLocalPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageLocalPath());
        }
        // The converted value is boxed. When the converter returns null the column gets NULL,
        // otherwise the number is stored.
        final Long _tmp4;
        _tmp4 = __typeConverterDatabase.dateToLong(value.getDate());
        if (_tmp4 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp4);
        }
      }
    };
  }

  @Override
  public void insertImages(final EntityImage... imageEntities) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole varargs batch. If any image fails, the rows already written
    // in this call are rolled back as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityImage.insert(imageEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EntityImage> getAllEntitiesImage() {
    final String _sql = "SELECT * FROM image_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EntityImage> _result = new ArrayList<EntityImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityImage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EntityImage getEntityImageWithImageUrl(final String url) {
    // Exact match on image_url that returns the first row found. An unknown URL, or a null url
    // (which binds NULL), returns null.
    final String _sql = "SELECT * FROM image_cache WHERE image_url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityImage _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityImage(_cursor);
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
  public List<EntityImage> getMultipleEntityImageWithImageUrls(final String[] imageUrls) {
    // Builds the IN list to fit the input. For example, three URLs give "image_url in (?,?,?)"
    // with the values bound at indexes 1, 2 and 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM image_cache WHERE image_url in (");
    // A null array still gets one placeholder, bound to NULL below, and that placeholder matches
    // nothing. An empty array adds no placeholders.
    final int _inputSize = imageUrls == null ? 1 : imageUrls.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders, so every "?" gets a binding.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (imageUrls == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : imageUrls) {
        // A null element binds NULL. NULL never equals any stored URL, so that element contributes
        // no rows.
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        // The index advances after every element, including null ones, so each value lands on its
        // own placeholder.
        _argIndex ++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Results follow the table's row order, not the array's order. A URL listed twice in the
      // array still yields its row only once.
      final List<EntityImage> _result = new ArrayList<EntityImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityImage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps one row by column name. The timestamp column feeds the entity's date field through the
  // converter.
  private EntityImage __entityCursorConverter_EntityImage(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
    final int _cursorIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
    final Integer _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpImageUrl;
    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
    final String _tmpImageLocalPath;
    _tmpImageLocalPath = _cursor.getString(_cursorIndexOfImageLocalPath);
    final Date _tmpDate;
    final Long _tmpLongDate;
    // A NULL timestamp becomes a null Long, so longToDate decides what a missing date maps to.
    // Otherwise the stored number is read with getLong.
    if (_cursor.isNull(_cursorIndexOfDate)) {
      _tmpLongDate = null;
    } else {
      _tmpLongDate = _cursor.getLong(_cursorIndexOfDate);
    }
    _tmpDate = __typeConverterDatabase.longToDate(_tmpLongDate);
    // The arguments follow EntityImage's constructor order: id, image URL, local path, date.
    final EntityImage _entity = new EntityImage(_tmpId,_tmpImageUrl,_tmpImageLocalPath,_tmpDate);
    return _entity;
  }
}
