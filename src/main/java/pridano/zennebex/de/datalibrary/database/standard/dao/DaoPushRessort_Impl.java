/*
 * Reads every row of the ressorts table on the calling thread and turns each into an EntityRessort
 * by column name. The single query takes a pooled statement and frees both cursor and statement in
 * its finally block, whether or not conversion succeeds.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRessort;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoPushRessort_Impl implements DaoPushRessort {
  private final RoomDatabase __db;

  public DaoPushRessort_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<EntityRessort> getAllPushRessorts() {
    final String _sql = "SELECT * FROM ressorts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws when called from inside a suspending transaction; this read blocks the caller.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives an empty list.
      final List<EntityRessort> _result = new ArrayList<EntityRessort>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityRessort(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // getColumnIndexOrThrow throws if KEY, VALUE or default_active is missing from the result. Only
  // _id gets a null check; default_active is read as text and passed on unchanged.
  private EntityRessort __entityCursorConverter_EntityRessort(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "KEY");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "VALUE");
    final int _cursorIndexOfDefaultActive = CursorUtil.getColumnIndexOrThrow(_cursor, "default_active");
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
    final String _tmpDefaultActive;
    _tmpDefaultActive = _cursor.getString(_cursorIndexOfDefaultActive);
    final EntityRessort _entity = new EntityRessort(_tmpId,_tmpKey,_tmpValue,_tmpDefaultActive);
    return _entity;
  }
}
