/*
 * Room row in the host table that pairs a key with a value. The foreign key requires each key to
 * match an existing region's regionKey, and a null id lets Room generate one on insert.
 */
package elnevo.zennebex.de.apppublishing.utils.database.regions

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName="host",
    foreignKeys=[ForeignKey(
        entity= EntityRegionsComplex::class,
        parentColumns=["regionKey"],
        childColumns=["key"]
    )]
)
data class EntityHostsForRegionsComplex(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    @ColumnInfo()
    var key: String,
    @ColumnInfo()
    var value: String)
