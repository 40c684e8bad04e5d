/*
 * Room entity holding one data string per caller-chosen integer key.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * _id must be supplied, since Room does not generate it.
 */
@Entity(tableName = "globefish_conditional_message")
data class EntityConditionalMessage (

    @PrimaryKey(autoGenerate = false) var _id: Int,

    @ColumnInfo(name = "data")  var _data: String
)
