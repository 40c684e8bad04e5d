/*
 * Top-level shape holding the data rows, a header and a list of error strings.
 */
package pridano.zennebex.de.datalibrary.parser.data_json

data class FullDataJsonObject(
    val data: DataJsonObject?,
    val header: HeaderJsonObject?,
    val errors: ArrayList<String>?
)
