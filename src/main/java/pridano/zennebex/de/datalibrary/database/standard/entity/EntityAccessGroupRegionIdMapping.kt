/*
 * Room entity pairing one access group id with one region id per row.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id on insert lets SQLite assign the key.
 */
@Entity(tableName = "globefish_access_group_region_id_mapping")
data class EntityAccessGroupRegionIdMapping (
        @PrimaryKey(autoGenerate = true) var id: Int?,
        @ColumnInfo(name = "accessGroupId") var accessGroupId: Int,
        @ColumnInfo(name = "regionId") var regionId: Int
)
