/*
 * Grids as nested integer lists for landscape and portrait, both nullable.
 */
package elnevo.zennebex.de.apppublishing.gridlayout.json_objects

data class OrientationsJsonObject(
    val landscape: ArrayList<ArrayList<Int>>?,
    val portrait: ArrayList<ArrayList<Int>>?
)
