/*
 * Room entity for the tb_features table, one row per feature keyed by its label, with an enabled
 * flag that defaults to false.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Both optional text columns default to an empty string rather than null.
 */
@Entity(tableName = "tb_features")
data class EntityFeature (
    @PrimaryKey var label : String,
    @ColumnInfo(name = "enabled") var enabled : Boolean = false,
    @ColumnInfo(name = "abtestingnumber") var abtestingnumber : String? = "",
    @ColumnInfo(name = "minAppVersionAndroid") var minAppVersionAndroid : String? = "",
)
