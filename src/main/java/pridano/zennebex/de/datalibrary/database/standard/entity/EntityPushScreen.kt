/*
 * Room table row holding a push screen's headline, main text and accept and deny button labels.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity()
data class EntityPushScreen (
    var headline : String,
    var maintext : String,
    var buttonAcceptText : String,
    var buttonDenyText : String
){
    /**
     * Room assigns this id on insert; declared in the body, it is left out of equals, hashCode and
     * copy.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
