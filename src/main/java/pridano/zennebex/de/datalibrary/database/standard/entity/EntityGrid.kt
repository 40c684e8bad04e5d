package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id is unique, so several rows may share the same key.
 */
@Entity(tableName = "tb_grid")
data class EntityGrid (
    @PrimaryKey(autoGenerate = true) var id : Int?,
    @ColumnInfo(name = "key_field") var key : String,
    @ColumnInfo(name = "value_field") var value : String,
)
