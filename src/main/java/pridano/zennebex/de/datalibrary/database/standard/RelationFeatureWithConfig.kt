/*
 * Room query result that pairs one EntityFeature row with its related EntityFeatureConfig rows.
 * Room fills configList with the configs whose appUserGroup column equals the feature's id column.
 */
package pridano.zennebex.de.datalibrary.database.standard

import androidx.room.Embedded
import androidx.room.Relation
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeature
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeatureConfig

data class RelationFeatureWithConfig(
    @Embedded val entityFeature: EntityFeature,

    @Relation(
        parentColumn = "id",
        entityColumn = "appUserGroup"
        )
    val configList: List<EntityFeatureConfig>
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is RelationFeatureWithConfig) {
            return entityFeature == other.entityFeature && configList == other.configList
        }
        return false
    }
    override fun hashCode(): Int {
        var result = entityFeature.hashCode()
        // The hash covers the whole config list in order, which matches the list equality used in
        // equals.
        result = result * 31 + configList.hashCode()
        return result
    }
}
