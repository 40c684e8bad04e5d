/*
 * Stores and reads regions and the region-to-permission pairs of the regions DAO in two SQLite
 * tables, `region` and `permissions_for_region`, through a Room database. The constructor builds
 * one insertion adapter and one shared DELETE statement per table, and every method then runs
 * against that same database. Writes run inside their own transaction, so a failure rolls the
 * whole call back. Reads open a cursor, look up each column by name, copy every row into a new
 * entity object, and then close the cursor and release the pooled query. One read returns LiveData
 * that re-runs its query whenever Room reports a change to the `region` table.
 */
package elnevo.zennebex.de.apppublishing.utils.database.regions;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.regions.EntityPermissionsForRegionsComplex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DaoDatabaseRegions_Impl implements DaoDatabaseRegions {
  /**
   * Database that every adapter, statement and query in this class runs against; it is set once in
   * the constructor and passed to each helper, so all of them share its connection and transaction
   * state.
   */
  private final RoomDatabase __db;

  /**
   * Adapter that writes permission pairs; as a shared statement, its compiled INSERT is reused
   * across rows and calls rather than rebuilt for each entity.
   */
  private final EntityInsertionAdapter<EntityPermissionsForRegionsComplex> __insertionAdapterOfEntityPermissionsForRegionsComplex;

  /**
   * Adapter that writes full region rows with the same reuse of one compiled INSERT; it binds all
   * thirteen columns on every insert.
   */
  private final EntityInsertionAdapter<EntityRegionsComplex> __insertionAdapterOfEntityRegionsComplex;

  /**
   * Reusable DELETE for the permissions table; each call acquires it before use and hands it back
   * in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEntityPermissions;

  /**
   * Reusable DELETE for the region table, acquired and released around each call in the same way
   * as the permissions delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEntityRegions;

  public DaoDatabaseRegions_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityPermissionsForRegionsComplex = new EntityInsertionAdapter<EntityPermissionsForRegionsComplex>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that hits a uniqueness constraint of the table replaces the
        // stored row instead of raising an error, so inserting the same list twice does not fail.
        return "INSERT OR REPLACE INTO `permissions_for_region` (`region_key`,`permission_key`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityPermissionsForRegionsComplex value) {
        if (value.getRegionKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegionKey());
        }
        if (value.getPermissionKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPermissionKey());
        }
      }
    };
    this.__insertionAdapterOfEntityRegionsComplex = new EntityInsertionAdapter<EntityRegionsComplex>(__db) {
      @Override
      public String createQuery() {
        // The thirteen column names and the thirteen placeholders must stay aligned with the bind
        // indices below. Adding or reordering a column means changing this list, the bind method
        // and every read that builds the entity.
        return "INSERT OR REPLACE INTO `region` (`region_key`,`label`,`sublabel`,`url`,`abo_order_url`,`base_url`,`kiosk_url`,`search_url`,`auth_login_url`,`auth_permission_url`,`auth_register_url`,`auth_product_buy_url`,`image_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityRegionsComplex value) {
        if (value.getRegionKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegionKey());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        if (value.getSublabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSublabel());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getAboOrderUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAboOrderUrl());
        }
        if (value.getBaseUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBaseUrl());
        }
        if (value.getKioskUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKioskUrl());
        }
        if (value.getSearchUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSearchUrl());
        }
        if (value.getAuthLoginUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAuthLoginUrl());
        }
        if (value.getAuthPermissionUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAuthPermissionUrl());
        }
        if (value.getAuthRegisterUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAuthRegisterUrl());
        }
        if (value.getAuthProductBuyUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAuthProductBuyUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImageUrl());
        }
      }
    };
    this.__preparedStmtOfDeleteAllEntityPermissions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed, while the table itself remains.
        final String _query = "DELETE FROM permissions_for_region";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEntityRegions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM region";
        return _query;
      }
    };
  }

  @Override
  public void insertEntitiesPermissions(final List<EntityPermissionsForRegionsComplex> entitiesList) {
    // Room rejects this blocking call when the current thread is inside a suspending transaction,
    // which guards against a blocking call waiting on a connection held by that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityPermissionsForRegionsComplex.insert(entitiesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEntitiesRegions(final List<EntityRegionsComplex> entitiesList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityRegionsComplex.insert(entitiesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllEntityPermissions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEntityPermissions.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEntityPermissions.release(_stmt);
    }
  }

  @Override
  public void deleteAllEntityRegions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEntityRegions.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEntityRegions.release(_stmt);
    }
  }

  @Override
  public List<EntityPermissionsForRegionsComplex> getAllEntityPermissions() {
    final String _sql = "SELECT * FROM permissions_for_region";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled query both have to be given back, which is why they are closed and
    // released in the finally block even when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With SELECT *, columns are found by name rather than by position. If a column is missing,
      // getColumnIndexOrThrow throws at once rather than reading the wrong field.
      final int _cursorIndexOfRegionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "region_key");
      final int _cursorIndexOfPermissionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "permission_key");
      final List<EntityPermissionsForRegionsComplex> _result = new ArrayList<EntityPermissionsForRegionsComplex>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityPermissionsForRegionsComplex _item;
        final String _tmpRegion_key;
        _tmpRegion_key = _cursor.getString(_cursorIndexOfRegionKey);
        final String _tmpPermission_key;
        _tmpPermission_key = _cursor.getString(_cursorIndexOfPermissionKey);
        _item = new EntityPermissionsForRegionsComplex(_tmpRegion_key,_tmpPermission_key);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EntityRegionsComplex getOneEntityRegion(final String region_key) {
    final String _sql = "SELECT * FROM region WHERE region_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (region_key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, region_key);
    }
    __db.assertNotSuspendingTransaction();
    // The query carries its one bound argument from above. The cursor and statement are freed in
    // the finally block below, whether or not a row is found.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRegionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "region_key");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSublabel = CursorUtil.getColumnIndexOrThrow(_cursor, "sublabel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAboOrderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "abo_order_url");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
      final int _cursorIndexOfKioskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "kiosk_url");
      final int _cursorIndexOfSearchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "search_url");
      final int _cursorIndexOfAuthLoginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_login_url");
      final int _cursorIndexOfAuthPermissionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_permission_url");
      final int _cursorIndexOfAuthRegisterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_register_url");
      final int _cursorIndexOfAuthProductBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_product_buy_url");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final EntityRegionsComplex _result;
      // Only the first row is read. If the table held several rows with the same key, the rest
      // would be ignored, and an empty result takes the else branch and returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpRegion_key;
        _tmpRegion_key = _cursor.getString(_cursorIndexOfRegionKey);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final String _tmpSublabel;
        _tmpSublabel = _cursor.getString(_cursorIndexOfSublabel);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpAbo_order_url;
        _tmpAbo_order_url = _cursor.getString(_cursorIndexOfAboOrderUrl);
        final String _tmpBase_url;
        _tmpBase_url = _cursor.getString(_cursorIndexOfBaseUrl);
        final String _tmpKiosk_url;
        _tmpKiosk_url = _cursor.getString(_cursorIndexOfKioskUrl);
        final String _tmpSearch_url;
        _tmpSearch_url = _cursor.getString(_cursorIndexOfSearchUrl);
        final String _tmpAuth_login_url;
        _tmpAuth_login_url = _cursor.getString(_cursorIndexOfAuthLoginUrl);
        final String _tmpAuth_permission_url;
        _tmpAuth_permission_url = _cursor.getString(_cursorIndexOfAuthPermissionUrl);
        final String _tmpAuth_register_url;
        _tmpAuth_register_url = _cursor.getString(_cursorIndexOfAuthRegisterUrl);
        final String _tmpAuth_product_buy_url;
        _tmpAuth_product_buy_url = _cursor.getString(_cursorIndexOfAuthProductBuyUrl);
        final String _tmpImage_url;
        _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
        // The constructor arguments follow the table's column order, the same order the insert
        // adapter binds, so a stored region comes back with each field in its place.
        _result = new EntityRegionsComplex(_tmpRegion_key,_tmpLabel,_tmpSublabel,_tmpUrl,_tmpAbo_order_url,_tmpBase_url,_tmpKiosk_url,_tmpSearch_url,_tmpAuth_login_url,_tmpAuth_permission_url,_tmpAuth_register_url,_tmpAuth_product_buy_url,_tmpImage_url);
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
  public List<EntityRegionsComplex> getAllEntityRegions() {
    final String _sql = "SELECT * FROM region";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRegionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "region_key");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSublabel = CursorUtil.getColumnIndexOrThrow(_cursor, "sublabel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAboOrderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "abo_order_url");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
      final int _cursorIndexOfKioskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "kiosk_url");
      final int _cursorIndexOfSearchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "search_url");
      final int _cursorIndexOfAuthLoginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_login_url");
      final int _cursorIndexOfAuthPermissionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_permission_url");
      final int _cursorIndexOfAuthRegisterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_register_url");
      final int _cursorIndexOfAuthProductBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_product_buy_url");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final List<EntityRegionsComplex> _result = new ArrayList<EntityRegionsComplex>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityRegionsComplex _item;
        final String _tmpRegion_key;
        _tmpRegion_key = _cursor.getString(_cursorIndexOfRegionKey);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final String _tmpSublabel;
        _tmpSublabel = _cursor.getString(_cursorIndexOfSublabel);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpAbo_order_url;
        _tmpAbo_order_url = _cursor.getString(_cursorIndexOfAboOrderUrl);
        final String _tmpBase_url;
        _tmpBase_url = _cursor.getString(_cursorIndexOfBaseUrl);
        final String _tmpKiosk_url;
        _tmpKiosk_url = _cursor.getString(_cursorIndexOfKioskUrl);
        final String _tmpSearch_url;
        _tmpSearch_url = _cursor.getString(_cursorIndexOfSearchUrl);
        final String _tmpAuth_login_url;
        _tmpAuth_login_url = _cursor.getString(_cursorIndexOfAuthLoginUrl);
        final String _tmpAuth_permission_url;
        _tmpAuth_permission_url = _cursor.getString(_cursorIndexOfAuthPermissionUrl);
        final String _tmpAuth_register_url;
        _tmpAuth_register_url = _cursor.getString(_cursorIndexOfAuthRegisterUrl);
        final String _tmpAuth_product_buy_url;
        _tmpAuth_product_buy_url = _cursor.getString(_cursorIndexOfAuthProductBuyUrl);
        final String _tmpImage_url;
        _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
        _item = new EntityRegionsComplex(_tmpRegion_key,_tmpLabel,_tmpSublabel,_tmpUrl,_tmpAbo_order_url,_tmpBase_url,_tmpKiosk_url,_tmpSearch_url,_tmpAuth_login_url,_tmpAuth_permission_url,_tmpAuth_register_url,_tmpAuth_product_buy_url,_tmpImage_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<EntityRegionsComplex>> getAllEntityRegionsLiveData() {
    final String _sql = "SELECT * FROM region";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"region"}, false, new Callable<List<EntityRegionsComplex>>() {
      @Override
      public List<EntityRegionsComplex> call() throws Exception {
        // Runs on each refresh. Every run opens and closes its own cursor and builds a new list,
        // so earlier lists are not changed in place.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRegionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "region_key");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfSublabel = CursorUtil.getColumnIndexOrThrow(_cursor, "sublabel");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfAboOrderUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "abo_order_url");
          final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
          final int _cursorIndexOfKioskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "kiosk_url");
          final int _cursorIndexOfSearchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "search_url");
          final int _cursorIndexOfAuthLoginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_login_url");
          final int _cursorIndexOfAuthPermissionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_permission_url");
          final int _cursorIndexOfAuthRegisterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_register_url");
          final int _cursorIndexOfAuthProductBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_product_buy_url");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final List<EntityRegionsComplex> _result = new ArrayList<EntityRegionsComplex>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EntityRegionsComplex _item;
            final String _tmpRegion_key;
            _tmpRegion_key = _cursor.getString(_cursorIndexOfRegionKey);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpSublabel;
            _tmpSublabel = _cursor.getString(_cursorIndexOfSublabel);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpAbo_order_url;
            _tmpAbo_order_url = _cursor.getString(_cursorIndexOfAboOrderUrl);
            final String _tmpBase_url;
            _tmpBase_url = _cursor.getString(_cursorIndexOfBaseUrl);
            final String _tmpKiosk_url;
            _tmpKiosk_url = _cursor.getString(_cursorIndexOfKioskUrl);
            final String _tmpSearch_url;
            _tmpSearch_url = _cursor.getString(_cursorIndexOfSearchUrl);
            final String _tmpAuth_login_url;
            _tmpAuth_login_url = _cursor.getString(_cursorIndexOfAuthLoginUrl);
            final String _tmpAuth_permission_url;
            _tmpAuth_permission_url = _cursor.getString(_cursorIndexOfAuthPermissionUrl);
            final String _tmpAuth_register_url;
            _tmpAuth_register_url = _cursor.getString(_cursorIndexOfAuthRegisterUrl);
            final String _tmpAuth_product_buy_url;
            _tmpAuth_product_buy_url = _cursor.getString(_cursorIndexOfAuthProductBuyUrl);
            final String _tmpImage_url;
            _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
            _item = new EntityRegionsComplex(_tmpRegion_key,_tmpLabel,_tmpSublabel,_tmpUrl,_tmpAbo_order_url,_tmpBase_url,_tmpKiosk_url,_tmpSearch_url,_tmpAuth_login_url,_tmpAuth_permission_url,_tmpAuth_register_url,_tmpAuth_product_buy_url,_tmpImage_url);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays acquired because each later
          // refresh runs it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
