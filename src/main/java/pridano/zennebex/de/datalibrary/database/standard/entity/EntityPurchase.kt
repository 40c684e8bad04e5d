package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Data-Entity für Purchaseoptionen des Users
 *
 * id                      :Int        -> Interne ID
 * purchaseId              :String     -> Einkaufs GUID
 * name                    :String     -> Name vom Einkaufspaket
 * duration                :Int        -> Länge der Verfügbarkeit
 * description             :String     -> Längere Beschreibung für den Einkauf
 * visible                 :Int        -> Sichtbarkeit
 * deactivated             :Int        -> Deaktiviert
 *
*/
@Entity()
data class EntityPurchase (
    @PrimaryKey(autoGenerate = true) var id: Int?,
    var purchaseId : String,
    @ColumnInfo(name = "name") var name : String,
    @ColumnInfo(name = "duration") var duration : Int?,
    @ColumnInfo(name = "description") var description : String?,
    @ColumnInfo(name = "visible") var visible : Int?,
    @ColumnInfo(name = "deactivated") var deactivated : Int?,
)
