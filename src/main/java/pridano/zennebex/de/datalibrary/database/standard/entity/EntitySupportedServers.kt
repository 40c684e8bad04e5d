/*
 * Pairs a required server address with an optional salt and a nullable integer id.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

data class EntitySupportedServers(
    var id: Int?,
    var serverAddress: String,
    var salt: String?
)
