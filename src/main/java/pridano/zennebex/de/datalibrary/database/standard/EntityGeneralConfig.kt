package pridano.zennebex.de.datalibrary.database.standard

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EntityGeneralConfig (
    var urlAppEntryPoint: String = ""
){
    /**
     * _id is declared outside the constructor, so the data-class copy and toString ignore it, and
     * equals compares only the URL. An id left at 0 is assigned by Room on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is EntityGeneralConfig) {
            return urlAppEntryPoint == other.urlAppEntryPoint
        }
        return false
    }
    override fun hashCode(): Int {
        var result = urlAppEntryPoint.hashCode()
        return result
    }
}
