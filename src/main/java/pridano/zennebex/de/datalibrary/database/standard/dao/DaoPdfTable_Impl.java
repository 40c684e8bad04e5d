/*
 * Writes batches of EntityPdf objects into the pdf_data table; this class has no reads. One INSERT
 * OR REPLACE adapter binds nine columns, converting the entity's date through
 * TypeConverterDatabase into the timestamp column. insertEntityPdf runs the whole list in one
 * transaction.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import pridano.zennebex.de.datalibrary.database.standard.TypeConverterDatabase;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPdf;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoPdfTable_Impl implements DaoPdfTable {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntityPdf> __insertionAdapterOfEntityPdf;

  private final TypeConverterDatabase __typeConverterDatabase = new TypeConverterDatabase();

  public DaoPdfTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityPdf = new EntityInsertionAdapter<EntityPdf>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes bind indexes 1 to 9 in bind(). OR REPLACE deletes a row that
        // breaks a uniqueness constraint instead of failing.
        return "INSERT OR REPLACE INTO `pdf_data` (`_id`,`file_path`,`pdf_date`,`pdf_region`,`pdf_headline`,`pdf_overline`,`pdf_url`,`pdf_thumbnail`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityPdf value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        // pdf_date is stored as text exactly as given; only timestamp goes through a conversion.
        if (value.getPdfDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPdfDate());
        }
        if (value.getPdfRegion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPdfRegion());
        }
        if (value.getPdfHeadline() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPdfHeadline());
        }
        if (value.getPdfOverline() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPdfOverline());
        }
        if (value.getPdfUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPdfUrl());
        }
        if (value.getPdfThumbnail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPdfThumbnail());
        }
        final Long _tmp9;
        // getDate passes through dateToLong into timestamp, and a null result binds NULL.
        _tmp9 = __typeConverterDatabase.dateToLong(value.getDate());
        if (_tmp9 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp9);
        }
      }
    };
  }

  @Override
  public void insertEntityPdf(final List<EntityPdf> entitiesList) {
    // All entities share one transaction: if any insert throws, endTransaction runs without
    // setTransactionSuccessful and the whole list rolls back. An empty list writes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityPdf.insert(entitiesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
