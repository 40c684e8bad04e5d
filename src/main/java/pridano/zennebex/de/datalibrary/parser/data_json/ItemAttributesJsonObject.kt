/*
 * Joins an item's content with its meta, and either may be null.
 */
package pridano.zennebex.de.datalibrary.parser.data_json

data class ItemAttributesJsonObject(
    val content: ContentJsonObject?,
    val meta: MetaJsonObject?
)
