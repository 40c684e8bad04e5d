/*
 * Parsed set settings: display order and type, interval, label, layout_sequence and type; every
 * field is nullable.
 */
package elnevo.zennebex.de.apppublishing.gridlayout.json_objects

data class SetJsonObject(
    val display_order: String?,
    val display_type: String?,
    val interval: Int?,
    val label: String?,
    val layout_sequence: ArrayList<String>?,
    val type: String?
)
