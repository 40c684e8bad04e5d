/*
 * Holds one media file record; two records are equal only when id, name, checksum, type and local
 * path all match.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

data class EntityMedia(
    var id: Int?,
    var name: String,
    var checksum: String,
    var type: String,
    var localPath: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is EntityMedia) {
            return id == other.id &&
                    name == other.name &&
                    checksum == other.checksum &&
                    type == other.type &&
                    localPath == other.localPath
        }
        return false
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        // Each field is folded in as 31 times the running value plus its hash, and a null id or
        // localPath adds 0.
        result = 31 * result + name.hashCode()
        result = 31 * result + checksum.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (localPath?.hashCode() ?: 0)
        return result
    }
}
