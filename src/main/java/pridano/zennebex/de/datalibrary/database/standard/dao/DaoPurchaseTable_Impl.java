/*
 * Reads three tables through one RoomDatabase: access groups and purchases come back as LiveData,
 * which Room's invalidation tracker re-queries whenever the named table changes, and the
 * purchase-to-access-group mapping comes back as a plain list read on the calling thread. Each
 * public query takes a pooled RoomSQLiteQuery, runs it with DBUtil.query, and turns each cursor
 * row into an entity through a private converter that looks columns up by name. The LiveData
 * queries keep their statement for the observer's lifetime and release it only on finalization.
 * The synchronous query releases it in its finally block.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAccessGroups;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPurchase;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPurchaseAccessGroupMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoPurchaseTable_Impl implements DaoPurchaseTable {
  // Database every query runs against; the LiveData methods also use its invalidation tracker to
  // learn of table changes.
  private final RoomDatabase __db;

  public DaoPurchaseTable_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<EntityAccessGroups>> getAllAccessGroups() {
    final String _sql = "SELECT * FROM ACCESS_GROUPS";
    // Taken from Room's shared statement pool with zero bind arguments; it is reused on every
    // re-query, so it cannot be released after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only changes to ACCESS_GROUPS trigger a re-run, and false means the query is not wrapped in
    // a transaction; the Callable runs again each time the observed LiveData sees the table
    // invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ACCESS_GROUPS"}, false, new Callable<List<EntityAccessGroups>>() {
      @Override
      public List<EntityAccessGroups> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presizes the list to the row count; an empty table yields an empty list, never null.
          final List<EntityAccessGroups> _result = new ArrayList<EntityAccessGroups>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_EntityAccessGroups(_cursor));
          }
          return _result;
        } finally {
          // Closes the cursor even when a converter throws, for example on a column missing from
          // the result.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<EntityPurchase>> getAllPurchases() {
    // LIMIT 1 makes the emitted list hold at most one purchase even if the table has several rows;
    // without ORDER BY, which row comes back is up to SQLite.
    final String _sql = "SELECT * FROM PURCHASES LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches PURCHASES alone; writes to other tables do not refresh this LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PURCHASES"}, false, new Callable<List<EntityPurchase>>() {
      @Override
      public List<EntityPurchase> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<EntityPurchase> _result = new ArrayList<EntityPurchase>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_EntityPurchase(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<EntityPurchaseAccessGroupMapping> getAccessGroupsPurchases() {
    final String _sql = "SELECT * FROM PURCHASE_ACCESSGROUP_MAPPING";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if the caller is inside a suspending transaction; this method blocks and reads on the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EntityPurchaseAccessGroupMapping> _result = new ArrayList<EntityPurchaseAccessGroupMapping>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_EntityPurchaseAccessGroupMapping(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one access group from the cursor's current row; column indexes are looked up by name on
  // every call, and getColumnIndexOrThrow throws if a column is absent. Only _id has a null
  // branch; visible and deactivated are read with getInt directly.
  private EntityAccessGroups __entityCursorConverter_EntityAccessGroups(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    // The text column "id" is separate from the integer key "_id".
    final int _cursorIndexOfAccessGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
    final int _cursorIndexOfDeactivated = CursorUtil.getColumnIndexOrThrow(_cursor, "deactivated");
    final Integer _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpAccessGroupId;
    _tmpAccessGroupId = _cursor.getString(_cursorIndexOfAccessGroupId);
    final String _tmpName;
    _tmpName = _cursor.getString(_cursorIndexOfName);
    final String _tmpDescription;
    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
    final int _tmpVisible;
    _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
    final int _tmpDeactivated;
    _tmpDeactivated = _cursor.getInt(_cursorIndexOfDeactivated);
    final EntityAccessGroups _entity = new EntityAccessGroups(_tmpId,_tmpAccessGroupId,_tmpName,_tmpDescription,_tmpVisible,_tmpDeactivated);
    return _entity;
  }

  // Follows the access-group converter, but duration, visible and deactivated are nullable
  // Integers: each is checked with isNull first, so a NULL column yields null rather than a
  // number.
  private EntityPurchase __entityCursorConverter_EntityPurchase(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
    final int _cursorIndexOfDeactivated = CursorUtil.getColumnIndexOrThrow(_cursor, "deactivated");
    final Integer _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpPurchaseId;
    _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
    final String _tmpName;
    _tmpName = _cursor.getString(_cursorIndexOfName);
    final Integer _tmpDuration;
    if (_cursor.isNull(_cursorIndexOfDuration)) {
      _tmpDuration = null;
    } else {
      _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
    }
    final String _tmpDescription;
    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
    final Integer _tmpVisible;
    if (_cursor.isNull(_cursorIndexOfVisible)) {
      _tmpVisible = null;
    } else {
      _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
    }
    final Integer _tmpDeactivated;
    if (_cursor.isNull(_cursorIndexOfDeactivated)) {
      _tmpDeactivated = null;
    } else {
      _tmpDeactivated = _cursor.getInt(_cursorIndexOfDeactivated);
    }
    final EntityPurchase _entity = new EntityPurchase(_tmpId,_tmpPurchaseId,_tmpName,_tmpDuration,_tmpDescription,_tmpVisible,_tmpDeactivated);
    return _entity;
  }

  // Maps a mapping row: a nullable _id, then accessgroup_id and region_id read as plain ints with
  // no null check.
  private EntityPurchaseAccessGroupMapping __entityCursorConverter_EntityPurchaseAccessGroupMapping(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfAccessGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "accessgroup_id");
    final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "region_id");
    final Integer _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    final int _tmpAccessGroupId;
    _tmpAccessGroupId = _cursor.getInt(_cursorIndexOfAccessGroupId);
    final int _tmpRegionId;
    _tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId);
    final EntityPurchaseAccessGroupMapping _entity = new EntityPurchaseAccessGroupMapping(_tmpId,_tmpAccessGroupId,_tmpRegionId);
    return _entity;
  }
}
