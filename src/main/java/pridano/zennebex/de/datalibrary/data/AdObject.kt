/*
 * Serializable ad settings whose fields, including time and touches, are all kept as strings.
 */
package pridano.zennebex.de.datalibrary.data

import java.io.Serializable

class AdObject(
    val unitId: String,
    val layout: String,
    val time: String,
    val touches: String,
    val type: String
) : Serializable
