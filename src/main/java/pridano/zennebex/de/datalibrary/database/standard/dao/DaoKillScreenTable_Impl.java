/*
 * Reads rows of the kill_screen table and turns each one into an EntityKillScreen. Both queries
 * follow one pattern: take a pooled RoomSQLiteQuery, bind any arguments, run it on the calling
 * thread through DBUtil.query, and map rows with the private converter. The cursor is closed and
 * the statement released in a finally block, so both are returned even if conversion throws. Apart
 * from the database handle, the class keeps no state between calls.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityKillScreen;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoKillScreenTable_Impl implements DaoKillScreenTable {
  // Database that every query runs against; it is set once in the constructor and never replaced.
  private final RoomDatabase __db;

  public DaoKillScreenTable_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<EntityKillScreen> getKillScreenEntity() {
    final String _sql = "SELECT * FROM kill_screen";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if the calling thread is inside a suspending (coroutine) transaction, because this
    // blocking query must not run there.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list before the loop. An empty table gives an empty list, never null.
      final List<EntityKillScreen> _result = new ArrayList<EntityKillScreen>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityKillScreen(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EntityKillScreen getKillScreenById(final int mId) {
    final String _sql = "SELECT * FROM kill_screen WHERE _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Index 1 is the single ? in the WHERE clause, and mId is widened to long for binding.
    _statement.bindLong(_argIndex, mId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityKillScreen _result;
      // Only the first row is read. When no row matches, the method returns null, so callers must
      // check for it.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityKillScreen(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Column indexes are looked up by name for each row, so the mapping works whatever order SELECT
  // * returns. If any of the ten columns is missing, getColumnIndexOrThrow throws
  // IllegalArgumentException.
  private EntityKillScreen __entityCursorConverter_EntityKillScreen(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
    final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_url");
    final int _cursorIndexOfLinkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "link_title");
    final int _cursorIndexOfLinkText = CursorUtil.getColumnIndexOrThrow(_cursor, "link_text");
    final int _cursorIndexOfLinkActive = CursorUtil.getColumnIndexOrThrow(_cursor, "link_active");
    final int _cursorIndexOfDeactivateApp = CursorUtil.getColumnIndexOrThrow(_cursor, "deactivate_app");
    final int _cursorIndexOfDisplayFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "display_freq");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_from");
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_to");
    final Integer _tmpId;
    // _id, link_active and deactivate_app are nullable Integers, so each is checked for SQL NULL
    // first. A NULL then stays null instead of being read as a number.
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpVersion;
    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
    final String _tmpLinkUrl;
    _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
    final String _tmpLinkTitle;
    _tmpLinkTitle = _cursor.getString(_cursorIndexOfLinkTitle);
    final String _tmpLinkText;
    _tmpLinkText = _cursor.getString(_cursorIndexOfLinkText);
    final Integer _tmpLinkActive;
    if (_cursor.isNull(_cursorIndexOfLinkActive)) {
      _tmpLinkActive = null;
    } else {
      _tmpLinkActive = _cursor.getInt(_cursorIndexOfLinkActive);
    }
    final Integer _tmpDeactivateApp;
    if (_cursor.isNull(_cursorIndexOfDeactivateApp)) {
      _tmpDeactivateApp = null;
    } else {
      _tmpDeactivateApp = _cursor.getInt(_cursorIndexOfDeactivateApp);
    }
    final String _tmpDisplayFrequency;
    _tmpDisplayFrequency = _cursor.getString(_cursorIndexOfDisplayFrequency);
    final String _tmpStartDate;
    _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
    final String _tmpEndDate;
    _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
    // The arguments must follow the order of EntityKillScreen's constructor. Swapping two of the
    // String values would still compile but would put data in the wrong fields.
    final EntityKillScreen _entity = new EntityKillScreen(_tmpId,_tmpVersion,_tmpLinkUrl,_tmpLinkTitle,_tmpLinkText,_tmpLinkActive,_tmpDeactivateApp,_tmpDisplayFrequency,_tmpStartDate,_tmpEndDate);
    return _entity;
  }
}
