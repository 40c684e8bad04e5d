/*
 * Meta shared by slots and item attributes, with badge maps keyed by string, layout, size, id,
 * paywall flag and teaser-text settings; every field is nullable, so readers must handle null.
 */
package pridano.zennebex.de.datalibrary.parser.data_json

data class MetaJsonObject(
    val badges: ArrayList<HashMap<String, BadgeJsonObject>>?,
    val datum: String?,
    val emphasis_x: String?,
    val emphasis_y: String?,
    val height: Int?,
    val id: Long?,
    val layout: String?,
    val paywall: Boolean?,
    val ressort: String?,
    val source_type: String?,
    val teasertext: TeasertextJsonObject?,
    val type: String?,
    val url: String?,
    val width: Int?
)
