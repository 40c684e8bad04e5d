package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id lets Room generate the primary key on insert.
 */
@Entity
data class EntityUrl (
    @PrimaryKey(autoGenerate = true)
    var id : Int?,
    var key : String,
    var value : String
)
