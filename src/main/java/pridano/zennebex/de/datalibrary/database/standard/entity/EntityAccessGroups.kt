/*
 * Room entity for an access group, keyed by a generated row id that is separate from the string
 * accessGroupId in column access_group_id.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * visible and deactivated are plain Int columns, and only description may be null.
 */
@Entity(tableName = "globefish_access_groups")
data class EntityAccessGroups (
    @PrimaryKey(autoGenerate = true) var id: Int?,
    @ColumnInfo(name = "access_group_id") var accessGroupId: String,
    @ColumnInfo(name = "name") var name: String,
    @ColumnInfo(name = "description") var description: String?,
    @ColumnInfo(name = "visible") var visible: Int,
    @ColumnInfo(name = "deactivated") var deactivated: Int
)
