/*
 * Stores and reads the content of the push_screen table: an insert that replaces conflicting rows,
 * a delete of every row, and a read of a single row. Writes run inside a transaction opened and
 * closed on the calling thread, so a failure rolls the whole call back. The insert SQL and the
 * delete statement are set up once in the constructor and reused by every call through the two
 * adapter fields.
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

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPushScreen;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoPushScreenTable_Impl implements DaoPushScreenTable {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and binds one EntityPushScreen per execution.
  private final EntityInsertionAdapter<EntityPushScreen> __insertionAdapterOfEntityPushScreen;

  // One shared DELETE statement, acquired and released around each deleteAllEntityPushScreen call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEntityPushScreen;

  public DaoPushScreenTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityPushScreen = new EntityInsertionAdapter<EntityPushScreen>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set is inserted
        // without an explicit _id, while id 7 stays 7. Under OR REPLACE, a row conflicting on a
        // unique key is deleted first.
        return "INSERT OR REPLACE INTO `push_screen` (`_id`,`headline`,`maintext`,`button_accept_text`,`button_deny_text`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityPushScreen value) {
        // The id is a primitive, so it is bound directly; each text field below is bound as NULL
        // when its getter returns null.
        stmt.bindLong(1, value.getId());
        if (value.getHeadline() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHeadline());
        }
        if (value.getMaintext() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMaintext());
        }
        if (value.getButtonAcceptText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getButtonAcceptText());
        }
        if (value.getButtonDenyText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getButtonDenyText());
        }
      }
    };
    this.__preparedStmtOfDeleteAllEntityPushScreen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM push_screen";
        return _query;
      }
    };
  }

  @Override
  public EntityPushScreen getOneEntityPushScreen() {
    final String _sql = "SELECT * FROM push_screen LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityPushScreen _result;
      // On an empty table moveToFirst is false and the method returns null, so callers must handle
      // having no screen.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityPushScreen(_cursor);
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
  public void insertEntityPushScreen(final EntityPushScreen... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All varargs entities go in one transaction: if any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls all of them back.
      __insertionAdapterOfEntityPushScreen.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllEntityPushScreen() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally, so the shared statement
    // returns to its holder even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEntityPushScreen.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEntityPushScreen.release(_stmt);
    }
  }

  private EntityPushScreen __entityCursorConverter_EntityPushScreen(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
    final int _cursorIndexOfMaintext = CursorUtil.getColumnIndexOrThrow(_cursor, "maintext");
    final int _cursorIndexOfButtonAcceptText = CursorUtil.getColumnIndexOrThrow(_cursor, "button_accept_text");
    final int _cursorIndexOfButtonDenyText = CursorUtil.getColumnIndexOrThrow(_cursor, "button_deny_text");
    final int _tmpId;
    _tmpId = _cursor.getInt(_cursorIndexOfId);
    final String _tmpHeadline;
    _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
    final String _tmpMaintext;
    _tmpMaintext = _cursor.getString(_cursorIndexOfMaintext);
    final String _tmpButtonAcceptText;
    _tmpButtonAcceptText = _cursor.getString(_cursorIndexOfButtonAcceptText);
    final String _tmpButtonDenyText;
    _tmpButtonDenyText = _cursor.getString(_cursorIndexOfButtonDenyText);
    // The constructor takes only the four texts; _id is read as a plain int and applied afterwards
    // through setId.
    final EntityPushScreen _entity = new EntityPushScreen(_tmpHeadline,_tmpMaintext,_tmpButtonAcceptText,_tmpButtonDenyText);
    _entity.setId(_tmpId);
    return _entity;
  }
}
