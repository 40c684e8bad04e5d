/*
 * Key–value pair with a nullable id and an optional defaultActive string.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

data class EntityRessort(
    var id: Int?,
    var key: String,
    var value: String,
    var defaultActive: String?
)
