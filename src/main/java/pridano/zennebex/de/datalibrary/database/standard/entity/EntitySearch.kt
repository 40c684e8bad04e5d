/*
 * Holds an id, sourceType, template and set, any of which may be null.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

data class EntitySearch(
    var id: Int?,
    var sourceType: String?,
    var template: String?,
    var set: String?
)
