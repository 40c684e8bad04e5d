/*
 * Read-only access to the gdpr_info table on a Room database. One method returns every row and the
 * other at most one, and both map rows through the same cursor converter. Each query runs
 * synchronously after asserting that no suspending transaction is active, and its cursor and
 * pooled statement are freed in finally even when mapping throws.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityGDPR;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoGdprTable_Impl implements DaoGdprTable {
  private final RoomDatabase __db;

  public DaoGdprTable_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<EntityGDPR> getAllEntitiesGDPR() {
    final String _sql = "SELECT * FROM gdpr_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table yields an empty list rather than null.
      final List<EntityGDPR> _result = new ArrayList<EntityGDPR>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityGDPR(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EntityGDPR getOneEntityGDPR() {
    // LIMIT 1 with no ORDER BY returns whichever row SQLite yields first, so with several rows the
    // choice is not fixed. An empty table gives null.
    final String _sql = "SELECT * FROM gdpr_info LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityGDPR _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityGDPR(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps one row by column name. _id is read as a nullable Integer, so a NULL id stays null
  // instead of becoming 0. The text columns come back as null when they hold NULL.
  private EntityGDPR __entityCursorConverter_EntityGDPR(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
    final int _cursorIndexOfMaintext = CursorUtil.getColumnIndexOrThrow(_cursor, "maintext");
    final int _cursorIndexOfBoxtext = CursorUtil.getColumnIndexOrThrow(_cursor, "boxtext");
    final int _cursorIndexOfButtontext = CursorUtil.getColumnIndexOrThrow(_cursor, "buttontext");
    // The date column is carried as text, and no parsing happens here.
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
    final Integer _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpHeadline;
    _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
    final String _tmpMaintext;
    _tmpMaintext = _cursor.getString(_cursorIndexOfMaintext);
    final String _tmpBoxtext;
    _tmpBoxtext = _cursor.getString(_cursorIndexOfBoxtext);
    final String _tmpButtontext;
    _tmpButtontext = _cursor.getString(_cursorIndexOfButtontext);
    final String _tmpDate;
    _tmpDate = _cursor.getString(_cursorIndexOfDate);
    // The arguments must follow EntityGDPR's constructor order: id, headline, maintext, boxtext,
    // buttontext, date.
    final EntityGDPR _entity = new EntityGDPR(_tmpId,_tmpHeadline,_tmpMaintext,_tmpBoxtext,_tmpButtontext,_tmpDate);
    return _entity;
  }
}
