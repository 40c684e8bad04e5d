/*
 * Wraps the list of rows, and that list itself may be null.
 */
package pridano.zennebex.de.datalibrary.parser.data_json

data class DataJsonObject(
    val rows: ArrayList<RowJsonObject>?
)
