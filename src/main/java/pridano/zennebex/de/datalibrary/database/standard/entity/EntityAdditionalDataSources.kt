/*
 * Room entity storing one key/value text pair per row under a generated id.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Nothing in the entity makes key unique, so duplicate keys can coexist.
 */
@Entity(tableName = "globefish_additional_data_sources")
data class EntityAdditionalDataSources (
    @PrimaryKey(autoGenerate = true) var id: Int?,
    @ColumnInfo(name = "key") var key: String,
    @ColumnInfo(name = "value") var value: String
)
