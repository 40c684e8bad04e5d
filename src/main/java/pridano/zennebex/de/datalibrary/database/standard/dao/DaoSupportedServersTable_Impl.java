/*
 * Loads all SUPPORTED_SERVERS rows on the calling thread as EntitySupportedServers objects. The
 * query takes a pooled statement, walks the cursor row by row through a name-based converter, and
 * frees cursor and statement in finally. An empty table yields an empty list, and a conversion
 * error still releases both.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntitySupportedServers;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoSupportedServersTable_Impl implements DaoSupportedServersTable {
  private final RoomDatabase __db;

  public DaoSupportedServersTable_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<EntitySupportedServers> getAllSupportedServers() {
    final String _sql = "SELECT * FROM SUPPORTED_SERVERS";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if invoked inside a suspending transaction; the read blocks the caller.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EntitySupportedServers> _result = new ArrayList<EntitySupportedServers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntitySupportedServers(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The address comes from the column spelled server_adress, and getColumnIndexOrThrow throws if
  // that column or salt is absent. Only _id is null-checked, becoming null for a NULL column.
  private EntitySupportedServers __entityCursorConverter_EntitySupportedServers(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfServerAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "server_adress");
    final int _cursorIndexOfSalt = CursorUtil.getColumnIndexOrThrow(_cursor, "salt");
    final Integer _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpServerAddress;
    _tmpServerAddress = _cursor.getString(_cursorIndexOfServerAddress);
    final String _tmpSalt;
    _tmpSalt = _cursor.getString(_cursorIndexOfSalt);
    final EntitySupportedServers _entity = new EntitySupportedServers(_tmpId,_tmpServerAddress,_tmpSalt);
    return _entity;
  }
}
