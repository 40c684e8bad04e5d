/*
 * Key–value pair with a nullable integer id; the generated equality compares all three fields.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

data class EntityRegionId(
    var id: Int?,
    var key: String,
    var value: String
)
