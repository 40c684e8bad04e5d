/*
 * Pairs an item's text with its url, and either may be null.
 */
package pridano.zennebex.de.datalibrary.parser.data_json

data class ContentJsonObject(
    val text: String?,
    val url: String?
)
