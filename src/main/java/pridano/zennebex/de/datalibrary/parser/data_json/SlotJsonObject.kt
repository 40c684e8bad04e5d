/*
 * A slot holds a list of string-keyed item maps plus its own meta.
 */
package pridano.zennebex.de.datalibrary.parser.data_json

data class SlotJsonObject(
    val items: ArrayList<HashMap<String, ItemAttributesJsonObject>>?,
    val meta: MetaJsonObject?
)
