/*
 * Room entity for app-wide values: app version, user agent, last auto-download time and a nullable
 * user config string.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Storing Date needs a Room TypeConverter, and the CURRENT_TIMESTAMP default applies only to SQL
 * inserts that omit the column.
 */
@Entity(tableName = "globefish_app_info")
data class EntityAppInfo (
        @ColumnInfo(name = "appVersion") var appVersion: String = "",
        @ColumnInfo(name = "userAgent") var userAgent: String = "",
        @ColumnInfo(name = "autoDownloadLastlyRan", defaultValue = "CURRENT_TIMESTAMP") var autoDownloadLastlyRan: Date = Date(),
        @ColumnInfo(name = "userConfig") var userConfig: String? = "") {

    /**
     * _id is not generated and defaults to 0, so inserts that keep the default share one key.
     */
    @PrimaryKey(autoGenerate = false)
    var _id: Int = 0
}
