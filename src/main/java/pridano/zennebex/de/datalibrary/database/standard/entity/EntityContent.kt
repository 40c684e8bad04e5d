/*
 * Room entity pairing a request URL with a JSON text and a date, under a generated id.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * date defaults to the object's creation time in Kotlin, and the CURRENT_TIMESTAMP default applies
 * only when SQL omits the column.
 */
@Entity(tableName = "globefish_content")
data class EntityContent (
        @PrimaryKey(autoGenerate = true) var id: Int?,
        @ColumnInfo(name = "request_url") var requestUrl: String,
        @ColumnInfo(name = "json") var json: String,
        @ColumnInfo(name = "date", defaultValue = "CURRENT_TIMESTAMP") var date: Date? = Date()
)
