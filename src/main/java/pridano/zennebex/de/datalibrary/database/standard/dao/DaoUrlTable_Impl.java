/*
 * Keeps key/value rows in the URLS table through a list insert with replace-on-conflict, a lookup
 * of the highest-_id row for one key, a lookup for many keys at once, and a full read. Every
 * method runs synchronously on the caller's thread and maps rows through one converter that reads
 * _id, KEY and VALUE by name. Lookups return null or an empty list when nothing matches.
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

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUrl;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoUrlTable_Impl implements DaoUrlTable {
  private final RoomDatabase __db;

  // Set up once; binds _id, KEY and VALUE for each entity inserted.
  private final EntityInsertionAdapter<EntityUrl> __insertionAdapterOfEntityUrl;

  public DaoUrlTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityUrl = new EntityInsertionAdapter<EntityUrl>(__db) {
      @Override
      public String createQuery() {
        // Unlike push_screen, _id is bound as given, with a null id sent as NULL; OR REPLACE
        // removes any row that conflicts on a unique key before inserting.
        return "INSERT OR REPLACE INTO `URLS` (`_id`,`KEY`,`VALUE`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityUrl value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
      }
    };
  }

  @Override
  public EntityUrl getUrlWithKey(final String key) {
    // Rows are ordered by _id descending and cut to one, so if several rows hold the key, the
    // highest _id wins. The lowercase `key` still matches the KEY column because SQLite column
    // names ignore case.
    final String _sql = "SELECT * FROM URLS WHERE `key`=? ORDER BY _id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL; `key`=NULL is never true in SQL, so the result is then null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityUrl _result;
      // No match leaves the cursor empty, and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityUrl(_cursor);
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
  public EntityUrl getUrlWithKeyLiveData(final String key) {
    // Runs once on the calling thread and returns a plain entity; otherwise it matches
    // getUrlWithKey.
    final String _sql = "SELECT DISTINCT * FROM URLS WHERE `key`=? ORDER BY _id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityUrl _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityUrl(_cursor);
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
  public List<EntityUrl> getAllEntitiesUrl() {
    final String _sql = "SELECT * FROM URLS";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EntityUrl> _result = new ArrayList<EntityUrl>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityUrl(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityUrl> getMultipleEntityUrlWithKeys(final String[] keysList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM URLS WHERE `key` in (");
    // A null array still needs one placeholder so the SQL stays valid. For example, three keys
    // give "in (?,?,?)" and three bind arguments, while null gives "in (?)".
    final int _inputSize = keysList == null ? 1 : keysList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (keysList == null) {
      // Bound as NULL, which matches no row, so a null array yields an empty list.
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : keysList) {
        // Null entries are bound as NULL and match nothing; the others are bound in order,
        // starting at index 1.
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EntityUrl> _result = new ArrayList<EntityUrl>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityUrl(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertEntityUrl(final List<EntityUrl> entitiesList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: if any row fails, endTransaction rolls back every
      // row of this call.
      __insertionAdapterOfEntityUrl.insert(entitiesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads the current row by column name; _id is null-checked, while KEY and VALUE are taken as
  // strings.
  private EntityUrl __entityCursorConverter_EntityUrl(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "KEY");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "VALUE");
    final Integer _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpKey;
    _tmpKey = _cursor.getString(_cursorIndexOfKey);
    final String _tmpValue;
    _tmpValue = _cursor.getString(_cursorIndexOfValue);
    final EntityUrl _entity = new EntityUrl(_tmpId,_tmpKey,_tmpValue);
    return _entity;
  }
}
