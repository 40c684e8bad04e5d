/*
 * Implements RessortEntityDao on a Room database for the single RessortEntity table with columns
 * ressortId, label and active. The constructor builds three reusable statements once: an
 * insert-or-replace, an update keyed by ressortId, and a delete-all. Each write runs in its own
 * transaction that commits only if no exception escapes, and the read maps every row of a SELECT
 * back into RessortEntity objects, turning the stored integer into a boolean.
 */
package pridano.zennebex.de.datalibrary.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RessortEntityDao_Impl implements RessortEntityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RessortEntity> __insertionAdapterOfRessortEntity;

  private final EntityDeletionOrUpdateAdapter<RessortEntity> __updateAdapterOfRessortEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEntities;

  public RessortEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A row whose ressortId already exists is replaced rather than rejected, so among duplicates
    // the last one written is kept.
    this.__insertionAdapterOfRessortEntity = new EntityInsertionAdapter<RessortEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RessortEntity` (`ressortId`,`label`,`active`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RessortEntity value) {
        // Null strings are bound as SQL NULL; the table is created with both text columns NOT NULL
        // and no default, so such a row makes the statement fail.
        if (value.getRessortId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRessortId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        final int _tmp;
        // Booleans are stored as INTEGER: true becomes 1, false becomes 0.
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__updateAdapterOfRessortEntity = new EntityDeletionOrUpdateAdapter<RessortEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `RessortEntity` SET `ressortId` = ?,`label` = ?,`active` = ? WHERE `ressortId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RessortEntity value) {
        if (value.getRessortId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRessortId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // Parameter 4 fills the WHERE clause with the same id as parameter 1, so an update
        // rewrites a row in place and never moves it to a new key.
        if (value.getRessortId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRessortId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllEntities = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from RessortEntity";
        return _query;
      }
    };
  }

  @Override
  public void insertRessortEntities(final List<RessortEntity> entitiesList) {
    // Room's guard against running this blocking method inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction around the whole list means either every entity is written or, if an
      // exception escapes, none are.
      __insertionAdapterOfRessortEntity.insert(entitiesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOneEntity(final RessortEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity without a row yet is added, as the DAO's insert-or-replace declares.
      if (__updateAdapterOfRessortEntity.handle(entity) == 0) {
        // Reached when handle reports zero updated rows; it runs in the same transaction as the
        // update, so both are committed together.
        __insertionAdapterOfRessortEntity.insert(entity);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllEntities() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to its pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEntities.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEntities.release(_stmt);
    }
  }

  @Override
  public List<RessortEntity> getAllRessortEntities() {
    // No ORDER BY, so rows come back in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM RessortEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once before the loop, so the mapping does not depend on the
      // column order of SELECT *; a missing column throws.
      final int _cursorIndexOfRessortId = CursorUtil.getColumnIndexOrThrow(_cursor, "ressortId");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      // An empty table gives an empty list, never null.
      final List<RessortEntity> _result = new ArrayList<RessortEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RessortEntity _item;
        final String _tmpRessortId;
        _tmpRessortId = _cursor.getString(_cursorIndexOfRessortId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored value maps to true: 1 gives true, 0 gives false.
        _tmpActive = _tmp != 0;
        _item = new RessortEntity(_tmpRessortId,_tmpLabel,_tmpActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
