/*
 * Stores and lists conditional messages in the conditional_messages table; each row pairs an
 * integer _id with a string _data payload. Inserts run in a transaction through an adapter built
 * once in the constructor. Listing reads the whole table on the calling thread.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityConditionalMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoConditionalMessages_Impl implements DaoConditionalMessages {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntityConditionalMessage> __insertionAdapterOfEntityConditionalMessage;

  public DaoConditionalMessages_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityConditionalMessage = new EntityInsertionAdapter<EntityConditionalMessage>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE: a row with a conflicting key is skipped and the stored message is kept.
        return "INSERT OR IGNORE INTO `conditional_messages` (`_id`,`_data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityConditionalMessage value) {
        // _id is always bound as a number and never as NULL, so the key comes entirely from the
        // entity.
        stmt.bindLong(1, value.get_id());
        if (value.get_data() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.get_data());
        }
      }
    };
  }

  @Override
  public void insertConditionalMessage(final EntityConditionalMessage entity) {
    // Must not run inside a suspending transaction; endTransaction in finally rolls the insert
    // back if it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityConditionalMessage.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EntityConditionalMessage> selectAllConditionalMessage() {
    final String _sql = "SELECT * FROM conditional_messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor and the statement are both released in finally, and an empty table returns an
    // empty list rather than null.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final List<EntityConditionalMessage> _result = new ArrayList<EntityConditionalMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityConditionalMessage _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        // Each row becomes one entity built from its _id and _data; getString passes a NULL _data
        // through as null.
        _item = new EntityConditionalMessage(_tmpId,_tmpData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
