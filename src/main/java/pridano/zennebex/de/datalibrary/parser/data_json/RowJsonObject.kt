/*
 * A row holds a single slot, which may be null.
 */
package pridano.zennebex.de.datalibrary.parser.data_json

data class RowJsonObject(
        val slot: SlotJsonObject?
)
