/*
 * Room entity keyed by ressortId whose equality and hash use only label, so rows with different
 * ids but the same label compare equal.
 */
package pridano.zennebex.de.datalibrary.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RessortEntity(
    @PrimaryKey
    var ressortId: String = "",
    var label: String,
    var active: Boolean
) {

    override fun equals(other: Any?): Boolean {

        if (other is RessortEntity)
            return other.label == label
        else if (other is String)
            // A plain String equal to the label also counts as equal.
            return label == other

        return super.equals(other)
    }

    override fun hashCode(): Int {

        return label.hashCode()
    }
}
