/*
 * Teaser-text settings for whether to crop and the maximum length.
 */
package pridano.zennebex.de.datalibrary.parser.data_json

data class TeasertextJsonObject(
    val croptext: Boolean?,
    val maxlength: Int?
)
