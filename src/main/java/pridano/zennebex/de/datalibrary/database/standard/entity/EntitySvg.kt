/*
 * Room table row holding an SVG payload, its source URL and a date that defaults to creation time.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class EntitySvg (
    @PrimaryKey(autoGenerate = true)
    var id : Int?,
    var svgUrl : String,
    var svgPayload : String,
    var date : Date? = Date()
)
