/*
 * Room entity for an ad record, whose Room key is _id, while id is a separate nullable text
 * column.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column other than _id and id is non-null text, time and touches included.
 */
@Entity(tableName = "globefish_ads")
data class EntityAd (
        @PrimaryKey(autoGenerate = true) var _id: Int?,
    @ColumnInfo(name = "id") val id: String?,
    @ColumnInfo(name = "unit_id") val unitId: String,
    @ColumnInfo(name = "layout") val layout: String,
    @ColumnInfo(name = "time") val time: String,
    @ColumnInfo(name = "touches") val touches: String,
    @ColumnInfo(name = "type") val type: String
)
