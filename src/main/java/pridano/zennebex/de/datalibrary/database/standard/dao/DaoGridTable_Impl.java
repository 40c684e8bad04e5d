/*
 * Read-only lookups in the grid table of key/value string rows on a Room database: one entry by
 * key, or all entries. Both run synchronously after checking that no suspending transaction is
 * active. They map rows by column name through one converter and release the cursor and statement
 * in finally.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityGrid;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoGridTable_Impl implements DaoGridTable {
  private final RoomDatabase __db;

  public DaoGridTable_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public EntityGrid getGridEntryWithKey(final String key) {
    // key is backquoted in the SQL because KEY is an SQL keyword. A null key binds NULL, which
    // matches no row, so the method returns null.
    final String _sql = "SELECT * FROM grid WHERE `key` = ?";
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
      final EntityGrid _result;
      // Only the first matching row is returned, and any further rows with the same key are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityGrid(_cursor);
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
  public List<EntityGrid> getAllGridEntries() {
    final String _sql = "SELECT * FROM grid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives an empty list, not null.
      final List<EntityGrid> _result = new ArrayList<EntityGrid>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityGrid(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private EntityGrid __entityCursorConverter_EntityGrid(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    // The key and value columns are looked up by these upper-case names. A cursor that lacks
    // either one makes the lookup throw.
    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "KEY");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "VALUE");
    // _id is kept as a nullable Integer so that a NULL id is not turned into 0.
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
    // The arguments follow EntityGrid's constructor order: id, key, value.
    final EntityGrid _entity = new EntityGrid(_tmpId,_tmpKey,_tmpValue);
    return _entity;
  }
}
