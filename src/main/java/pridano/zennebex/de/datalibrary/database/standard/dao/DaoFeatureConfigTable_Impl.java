/*
 * Writes feature configuration rows and reads features together with their configuration rows.
 * Each read queries `feature` and, in a first pass over the cursor, puts every row's label into an
 * `ArrayMap` with an empty list. `__fetchRelationshipFeatureConfig` then fills those lists from
 * `feature_config` using one IN query over the labels. The cursor is rewound, and a second pass
 * pairs each `EntityFeature` with its label's list in a `RelationFeatureWithConfig`. That map is
 * the state the two passes share, so the fetch must run between them. Only `getFeatureWithConfig`
 * wraps both queries in a transaction.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.standard.RelationFeatureWithConfig;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeature;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeatureConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DaoFeatureConfigTable_Impl implements DaoFeatureConfigTable {
  private final RoomDatabase db;

  /**
   * Built once in the constructor. `bind` fills `key`, `value` and `feature_label` as placeholders
   * 1 to 3.
   */
  private final EntityInsertionAdapter<EntityFeatureConfig> __insertionAdapterOfEntityFeatureConfig;

  public DaoFeatureConfigTable_Impl(RoomDatabase __db) {
    db = __db;
    __insertionAdapterOfEntityFeatureConfig = new EntityInsertionAdapter<EntityFeatureConfig>(__db) {
      @Override
      public String createQuery() {
        // A row whose key and feature label already exist is kept, as the DAO declares.
        return "INSERT OR IGNORE INTO `feature_config` (`key`,`value`,`feature_label`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityFeatureConfig value) {
        // Null fields are bound as SQL NULL instead of being passed to `bindString`.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        if (value.getFeatureLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFeatureLabel());
        }
      }
    };
  }

  @Override
  public void insertFeatureConfigs(final EntityFeatureConfig... featureConfigs) {
    db.assertNotSuspendingTransaction();
    // Every vararg element is inserted in one transaction. If any insert throws, all are rolled
    // back; with no arguments, nothing is written.
    db.beginTransaction();
    try {
      __insertionAdapterOfEntityFeatureConfig.insert(featureConfigs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<RelationFeatureWithConfig> getFeatureWithConfig() {
    final String _sql = "SELECT * FROM feature";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // The transaction starts before the `feature` query, so it and the later `feature_config`
    // query run in the same transaction.
    db.beginTransaction();
    final Cursor _cursor;
    try {
      _cursor = DBUtil.query(db, _statement, true, null);
    } catch (RuntimeException e) {
      db.endTransaction();
      throw e;
    }
    try {
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfAbtestingnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "abtestingnumber");
      final int _cursorIndexOfMinAppVersionAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app_version_android");
      // Maps each feature label to the list its config rows will be added to. Rows with the same
      // label share one list.
      final ArrayMap<String, ArrayList<EntityFeatureConfig>> _collectionFeatureConfig = new ArrayMap<String, ArrayList<EntityFeatureConfig>>();
      while (_cursor.moveToNext()) {
        final String _key = _cursor.getString(_cursorIndexOfLabel);
        ArrayList<EntityFeatureConfig> _tmpRelation = _collectionFeatureConfig.get(_key);
        if (_tmpRelation == null) {
          _tmpRelation = new ArrayList<EntityFeatureConfig>();
          _collectionFeatureConfig.put(_key, _tmpRelation);
        }
      }
      // Rewinds to before the first row so the second loop starts again at row one.
      _cursor.moveToPosition(-1);
      // Must run before the second pass, which reads the lists this call fills.
      __fetchRelationshipFeatureConfig(_collectionFeatureConfig);
      final List<RelationFeatureWithConfig> _result = new ArrayList<RelationFeatureWithConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArrayList<EntityFeatureConfig> _tmpFeatureConfig;
        final EntityFeature _tmpFeature;
        // The feature is null only when all four columns are NULL. If at least one holds a value,
        // an entity is built and the other columns may be null.
        if (! (_cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfAbtestingnumber) && _cursor.isNull(_cursorIndexOfMinAppVersionAndroid))) {
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          final boolean _tmpEnabled;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEnabled);
          // `enabled` is stored as an integer: 0 maps to false, and any other value, for example 1
          // or 2, maps to true.
          _tmpEnabled = _tmp != 0;
          final String _tmpAbtestingnumber;
          _tmpAbtestingnumber = _cursor.getString(_cursorIndexOfAbtestingnumber);
          final String _tmpMinAppVersionAndroid;
          _tmpMinAppVersionAndroid = _cursor.getString(_cursorIndexOfMinAppVersionAndroid);
          _tmpFeature = new EntityFeature(_tmpLabel,_tmpEnabled,_tmpAbtestingnumber,_tmpMinAppVersionAndroid);
        }  else  {
          _tmpFeature = null;
        }
        // Looks the list up by label again. If nothing is found, a fresh empty list is used, so
        // every item gets a non-null config list.
        final ArrayList<EntityFeatureConfig> _tmpFeatureConfigCollection = _collectionFeatureConfig.get(_cursor.getString(_cursorIndexOfLabel));
        if(_tmpFeatureConfigCollection != null) {
          _tmpFeatureConfig = _tmpFeatureConfigCollection;
        } else  {
          _tmpFeatureConfig = new ArrayList<EntityFeatureConfig>();
        }
        final RelationFeatureWithConfig _item = new RelationFeatureWithConfig(_tmpFeature,_tmpFeatureConfig);
        _result.add(_item);
      }
      // Marked successful only after every row has been built. An exception before this point ends
      // the transaction without success.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      // Ended last, after the cursor is closed and the query is released.
      db.endTransaction();
    }
  }

  @Override
  public RelationFeatureWithConfig getFeatureWithConfigWithLabel(final String label) {
    // A null label binds NULL, matches no row, and makes the method return null.
    final String _sql = "SELECT * FROM feature WHERE label=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (label == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, label);
    }
    db.assertNotSuspendingTransaction();
    // Unlike `getFeatureWithConfig`, this runs without a transaction, so the `feature` row and its
    // config rows are read by two separate queries.
    final Cursor _cursor = DBUtil.query(db, _statement, true, null);
    try {
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfAbtestingnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "abtestingnumber");
      final int _cursorIndexOfMinAppVersionAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app_version_android");
      final ArrayMap<String, ArrayList<EntityFeatureConfig>> _collectionFeatureConfig = new ArrayMap<String, ArrayList<EntityFeatureConfig>>();
      // `LIMIT 1` leaves at most one row, so the map holds at most one label.
      while (_cursor.moveToNext()) {
        final String _key = _cursor.getString(_cursorIndexOfLabel);
        ArrayList<EntityFeatureConfig> _tmpRelation = _collectionFeatureConfig.get(_key);
        if (_tmpRelation == null) {
          _tmpRelation = new ArrayList<EntityFeatureConfig>();
          _collectionFeatureConfig.put(_key, _tmpRelation);
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipFeatureConfig(_collectionFeatureConfig);
      final RelationFeatureWithConfig _result;
      // `moveToFirst` repositions the cursor after the rewind, so the single row is read again.
      if(_cursor.moveToFirst()) {
        final ArrayList<EntityFeatureConfig> _tmpFeatureConfig;
        final EntityFeature _tmpFeature;
        if (! (_cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfAbtestingnumber) && _cursor.isNull(_cursorIndexOfMinAppVersionAndroid))) {
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          final boolean _tmpEnabled;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEnabled);
          _tmpEnabled = _tmp != 0;
          final String _tmpAbtestingnumber;
          _tmpAbtestingnumber = _cursor.getString(_cursorIndexOfAbtestingnumber);
          final String _tmpMinAppVersionAndroid;
          _tmpMinAppVersionAndroid = _cursor.getString(_cursorIndexOfMinAppVersionAndroid);
          _tmpFeature = new EntityFeature(_tmpLabel,_tmpEnabled,_tmpAbtestingnumber,_tmpMinAppVersionAndroid);
        }  else  {
          _tmpFeature = null;
        }
        final ArrayList<EntityFeatureConfig> _tmpFeatureConfigCollection = _collectionFeatureConfig.get(_cursor.getString(_cursorIndexOfLabel));
        if(_tmpFeatureConfigCollection != null) {
          _tmpFeatureConfig = _tmpFeatureConfigCollection;
        } else  {
          _tmpFeatureConfig = new ArrayList<EntityFeatureConfig>();
        }
        _result = new RelationFeatureWithConfig(_tmpFeature,_tmpFeatureConfig);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds every `feature_config` row whose `feature_label` is a key in `_map` to that key's list,
   * in place. Callers see the results through the same list objects they put in the map.
   */
  private void __fetchRelationshipFeatureConfig(final ArrayMap<String, ArrayList<EntityFeatureConfig>> _map) {
    final Set<String> __mapKeys = _map.keySet();
    // With no keys there is nothing to look up, so no query is built.
    if (__mapKeys.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks of 999 keys
    if (_map.size() > 999) {
      final ArrayMap<String, ArrayList<EntityFeatureConfig>> _tmpInnerMap = new ArrayMap<String, ArrayList<EntityFeatureConfig>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the caller's own list objects, so filling the chunk fills the caller's
        // lists. For example, 2000 keys are handled as chunks of 999, 999 and 2.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipFeatureConfig(_tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      // Handles the last, partial chunk, for example the final 2 keys of 2000.
      if (_tmpIndex > 0) {
        __fetchRelationshipFeatureConfig(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `key`,`value`,`feature_label` FROM `feature_config` WHERE `feature_label` IN (");
    final int _inputSize = __mapKeys.size();
    // Appends one comma-separated `?` per key; three keys give `?,?,?`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set order, which matches the placeholder positions 1 to n.
    for (String _item : __mapKeys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "feature_label");
      // If the result has no `feature_label` column, rows cannot be matched to keys, so nothing is
      // added.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfFeatureLabel = CursorUtil.getColumnIndex(_cursor, "feature_label");
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose label is not a key in the map are skipped.
        final ArrayList<EntityFeatureConfig> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final EntityFeatureConfig _item_1;
          final String _tmpKey_1;
          // A column missing from the result (index -1) leaves that field null instead of
          // throwing.
          if (_cursorIndexOfKey == -1) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
          }
          final String _tmpValue;
          if (_cursorIndexOfValue == -1) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final String _tmpFeatureLabel;
          if (_cursorIndexOfFeatureLabel == -1) {
            _tmpFeatureLabel = null;
          } else {
            _tmpFeatureLabel = _cursor.getString(_cursorIndexOfFeatureLabel);
          }
          _item_1 = new EntityFeatureConfig(_tmpKey_1,_tmpValue,_tmpFeatureLabel);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
