/*
 * Implements the feature DAO on a Room database, where each row holds a label, an enabled flag
 * stored as an integer, an abtestingnumber value and a minimum Android app version. Reads acquire
 * a pooled RoomSQLiteQuery and run it synchronously through DBUtil.query. They map rows with one
 * shared cursor converter and close the cursor and release the statement in finally. Writes run
 * inside a database transaction that is marked successful only after the statement finishes, so a
 * failure rolls the whole call back. Every public method first asserts that no suspending
 * transaction is in progress.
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

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeature;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoFeatureTable_Impl implements DaoFeatureTable {
  // The database that every query and transaction runs against. The insertion adapter and the
  // delete statement are built from it in the constructor.
  private final RoomDatabase __db;

  // Insert statement built once and reused for every insertFeatures call.
  private final EntityInsertionAdapter<EntityFeature> __insertionAdapterOfEntityFeature;

  // Shared DELETE statement that is acquired and released on each call, so its compiled form can
  // be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEntityFeature;

  public DaoFeatureTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityFeature = new EntityInsertionAdapter<EntityFeature>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bind indexes 1 to 4 below; changing one without the
        // other stores values in the wrong columns. OR REPLACE makes a row that collides on a
        // unique or primary key overwrite the old row instead of raising a constraint error.
        return "INSERT OR REPLACE INTO `feature` (`label`,`enabled`,`abtestingnumber`,`min_app_version_android`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityFeature value) {
        // Null strings are bound as SQL NULL explicitly, since bindString takes a non-null value.
        if (value.getLabel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLabel());
        }
        final int _tmp2;
        // SQLite has no boolean type, so enabled is stored as 1 for true and 0 for false.
        _tmp2 = value.getEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp2);
        if (value.getAbtestingnumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAbtestingnumber());
        }
        if (value.getMinAppVersionAndroid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMinAppVersionAndroid());
        }
      }
    };
    this.__preparedStmtOfDeleteAllEntityFeature = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM feature";
        return _query;
      }
    };
  }

  @Override
  public Boolean getIsFeatureWithLabelEnabled(final String label) {
    // Reads only the enabled column, so a label with no row yields null rather than false.
    final String _sql = "SELECT enabled FROM feature WHERE label=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null label binds NULL, and label=NULL is never true in SQL, so a null argument always
    // produces a null result.
    if (label == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, label);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        // Converts the stored integer back: 1 gives true, 0 gives false, a stored NULL gives null,
        // and any other nonzero value, such as 2, also gives true.
        _result = _tmp == null ? null : _tmp != 0;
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
  public EntityFeature getFeatureWithLabel(final String label) {
    // Returns the first row for the label as a full EntityFeature, or null when nothing matches,
    // which includes a null label.
    final String _sql = "SELECT * FROM feature WHERE label=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (label == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, label);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EntityFeature _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_EntityFeature(_cursor);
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
  public List<EntityFeature> getAllEntityFeature() {
    final String _sql = "SELECT * FROM feature";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front. An empty table gives an empty list, never null.
      final List<EntityFeature> _result = new ArrayList<EntityFeature>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityFeature(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertFeatures(final EntityFeature... elements) {
    __db.assertNotSuspendingTransaction();
    // Wrapping the varargs insert in one transaction makes the batch atomic: if any element fails,
    // endTransaction runs without setTransactionSuccessful and the rows already written are rolled
    // back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityFeature.insert(elements);
      // This must come after the insert and before endTransaction, because only then does
      // endTransaction commit.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllEntityFeature() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally, so it goes
    // back for reuse whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEntityFeature.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in feature. The affected-row count it returns is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEntityFeature.release(_stmt);
    }
  }

  // Columns are looked up by name rather than position, so the mapping works for SELECT * in any
  // column order. A missing column makes the lookup throw.
  private EntityFeature __entityCursorConverter_EntityFeature(Cursor _cursor) {
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
    final int _cursorIndexOfAbtestingnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "abtestingnumber");
    final int _cursorIndexOfMinAppVersionAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app_version_android");
    final String _tmpLabel;
    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
    final boolean _tmpEnabled;
    final int _tmpInt;
    _tmpInt = _cursor.getInt(_cursorIndexOfEnabled);
    // Any nonzero integer maps to true here. Unlike getIsFeatureWithLabelEnabled there is no null
    // case, because the entity receives a primitive boolean.
    _tmpEnabled = _tmpInt != 0;
    final String _tmpAbtestingnumber;
    _tmpAbtestingnumber = _cursor.getString(_cursorIndexOfAbtestingnumber);
    final String _tmpMinAppVersionAndroid;
    _tmpMinAppVersionAndroid = _cursor.getString(_cursorIndexOfMinAppVersionAndroid);
    // The arguments follow EntityFeature's constructor order: label, enabled, abtestingnumber,
    // min_app_version_android.
    final EntityFeature _entity = new EntityFeature(_tmpLabel,_tmpEnabled,_tmpAbtestingnumber,_tmpMinAppVersionAndroid);
    return _entity;
  }
}
