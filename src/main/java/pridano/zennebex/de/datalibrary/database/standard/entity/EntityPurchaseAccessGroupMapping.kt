package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Data-Entity für Mapping Beziehungen für AccessID und RegionID
 *
 * id                      :Int        -> Interne ID
 * accessGroupId           :Int        -> AccessGroupID
 * regionId                :Int        -> RegionID
 *
*/
@Entity()
data class EntityPurchaseAccessGroupMapping (
    @PrimaryKey(autoGenerate = true) var id: Int?,
    var accessGroupId : Int,
    var regionId : Int
)
