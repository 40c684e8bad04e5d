/*
 * Key/value pair for a news ticker target URL, compared and hashed by id, key and value together.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

data class EntityNewsTickerTargetUrls(
    var id: Int?,
    var key: String,
    var value: String
){
    override fun equals(other: Any?): Boolean{
        if(this === other)
            return true
        if(other is EntityNewsTickerTargetUrls){
            return id == other.id && key == other.key && value == other.value
        }
        return false
    }

    override fun hashCode(): Int {
        // A null id adds 0 before key and value are folded in with the 31 multiplier.
        var result = id?.hashCode() ?: 0
        result = 31 * result + key.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }
}
