/*
 * Serves data.db through the ContentProvider API by translating each URI path into a table name
 * and running the matching operation on Room's open helper. Every operation first resolves the
 * table through table() and only then touches the database. The static TABLES map is the only
 * routing state and is shared by all calls. The database is fetched on each operation rather than
 * in onCreate.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.ContentContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.ImageContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.PdfContract;

import pridano.zennebex.de.datalibrary.contracts.SvgContract;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves the tables of data.db under both authorities of the contracts
 * (content://de.moz.epaper/... and content://pridano.zennebex.de.datalibrary/...). Both use the
 * same paths, so a table is found by the path of the URI alone.
 */
public class AppContentProvider extends ContentProvider {

    /**
     * Keyed by the full URI path, so a contract's path must match the request path exactly.
     */
    private static final Map<String, String> TABLES = new HashMap<>();

    static {
        TABLES.put(ContentContract.ContentData.CONTENT_URI.getPath(), ContentContract.ContentData.TABLE_NAME);
        TABLES.put(ImageContract.ImageEntry.CONTENT_URI.getPath(), ImageContract.ImageEntry.TABLE_NAME);
        TABLES.put(PdfContract.PdfEntry.CONTENT_URI.getPath(), PdfContract.PdfEntry.TABLE_NAME);
        TABLES.put(SvgContract.SvgEntry.Companion.getCONTENT_URI().getPath(), SvgContract.SvgEntry.Companion.getTABLE_NAME());
        TABLES.put(ConfigContract.UrlEntry.CONTENT_URI.getPath(), ConfigContract.UrlEntry.TABLE_NAME);
        TABLES.put(ConfigContract.OfflineDocumentCache.CONTENT_URI.getPath(), ConfigContract.OfflineDocumentCache.TABLE_NAME);
        TABLES.put(ConfigContract.MediaEntry.CONTENT_URI.getPath(), ConfigContract.MediaEntry.TABLE_NAME);
        TABLES.put(ConfigContract.AccessGroupsEntry.CONTENT_URI.getPath(), ConfigContract.AccessGroupsEntry.TABLE_NAME);
        TABLES.put(ConfigContract.RegionIdEntry.CONTENT_URI.getPath(), ConfigContract.RegionIdEntry.TABLE_NAME);
        TABLES.put(ConfigContract.PurchaseEntry.CONTENT_URI.getPath(), ConfigContract.PurchaseEntry.TABLE_NAME);
        TABLES.put(ConfigContract.PurchaseAccessGroupMappingEntry.CONTENT_URI.getPath(), ConfigContract.PurchaseAccessGroupMappingEntry.TABLE_NAME);
        TABLES.put(ConfigContract.KillScreenEntry.CONTENT_URI.getPath(), ConfigContract.KillScreenEntry.TABLE_NAME);
        TABLES.put(ConfigContract.SupportedServersEntry.CONTENT_URI.getPath(), ConfigContract.SupportedServersEntry.TABLE_NAME);
        TABLES.put(ConfigContract.GridEntry.CONTENT_URI.getPath(), ConfigContract.GridEntry.TABLE_NAME);
        TABLES.put(ConfigContract.DataProtectionEntry.CONTENT_URI.getPath(), ConfigContract.DataProtectionEntry.TABLE_NAME);
        TABLES.put(ConfigContract.AdditionalDataSourcesEntry.CONTENT_URI.getPath(), ConfigContract.AdditionalDataSourcesEntry.TABLE_NAME);
    }

    /** data.db, whose schema Room's DatabaseStandard owns since it took over DBHelper's file. */
    private SupportSQLiteDatabase database() {
        // Resolved anew on every operation, so nothing is opened before the first query, insert,
        // update or delete.
        return DatabaseStandard.Companion.getInstance(getContext()).getOpenHelper().getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        // Does no setup, which defers opening the database to the first operation.
        return true;
    }

    private static String table(Uri uri) {
        // Matching uses the whole path, so a URI with an id appended, such as one returned by
        // insert, does not match and throws.
        String table = TABLES.get(uri.getPath());
        if (table == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection selects all columns, and a null sortOrder adds no ORDER BY.
        return database().query(SupportSQLiteQueryBuilder.builder(table(uri)).columns(projection)
                .selection(selection, selectionArgs).orderBy(sortOrder).create());
    }

    /**
     * A row with the same value in a UNIQUE column (a key, a request URL) is replaced.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A row that collides on a unique column is deleted and inserted again, so it gets a new
        // id.
        long id = database().insert(table(uri), SQLiteDatabase.CONFLICT_REPLACE, values);
        // -1 signals a failed insert; otherwise the id is appended, e.g. id 7 turns the table URI
        // into that URI plus "/7".
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // CONFLICT_NONE means a unique-column clash is not resolved; the count of changed rows is
        // returned.
        return database().update(table(uri), SQLiteDatabase.CONFLICT_NONE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of deleted rows; the selection is applied as given.
        return database().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
