/*
 * Holds a badge's position, height and width, all as nullable strings.
 */
package pridano.zennebex.de.datalibrary.parser.data_json

data class BadgeJsonObject(
    val pos: String?,
    val height: String?,
    val width: String?
)
