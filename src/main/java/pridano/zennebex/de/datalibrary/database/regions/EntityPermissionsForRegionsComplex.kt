/*
 * Room join row linking a region key to a permission key. The pair is the composite primary key,
 * so each pair is stored at most once.
 */
package pridano.zennebex.de.datalibrary.database.regions

import androidx.room.Entity

@Entity( primaryKeys = [("regionKey"), ("permissionKey")])
data class EntityPermissionsForRegionsComplex(
    var regionKey: String,
    var permissionKey: String
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is EntityPermissionsForRegionsComplex) {
            return regionKey == other.regionKey && permissionKey == other.permissionKey
        }
        return false
    }
    override fun hashCode(): Int {
        var result = regionKey.hashCode()
        // Combines both hashes with factor 31 to match equals, which needs both keys equal. For
        // example, hashes 2 and 5 give 67.
        result = result * 31 + permissionKey.hashCode()
        return result
    }
}
