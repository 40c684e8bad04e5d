/*
 * Parsed layout entry with a label, a type and a grid_sequence of strings.
 */
package elnevo.zennebex.de.apppublishing.gridlayout.json_objects

data class LayoutJsonObject(
    val label: String?,
    val type: String?,
    val grid_sequence: ArrayList<String>?
)
