/*
 * Header holding the app version and checksum, both as nullable strings.
 */
package pridano.zennebex.de.datalibrary.parser.data_json

data class HeaderJsonObject(
    val app_version: String?,
    val checksum: String?
)
