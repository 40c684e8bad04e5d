/*
 * Holds the grid definitions for smartphone and tablet, each one optional.
 */
package elnevo.zennebex.de.apppublishing.gridlayout.json_objects

data class DefinitionJsonObject(
    val smartphone: OrientationsJsonObject?,
    val tablet: OrientationsJsonObject?
)
