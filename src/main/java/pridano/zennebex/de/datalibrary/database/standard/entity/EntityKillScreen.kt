/*
 * Data record for a kill screen: a version, link fields, two Int flags, a display frequency and a
 * date range.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

data class EntityKillScreen(
    var id: Int?,
    var version: String?,
    var linkUrl: String?,
    var linkTitle: String?,
    var linkText: String?,
    var linkActive: Int?,
    var deactivateApp: Int?,
    var displayFrequency: String?,
    var startDate: String?,
    var endDate: String?
) {
    override fun hashCode(): Int {
        // An id of 5 with a null linkText gives 5 + 291 = 296. A null id falls back to the
        // identity hash.
        var result = id
        if (result != null) {
            result += linkText?.hashCode() ?: 291
        } else {
            result = super.hashCode()
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        // This resolves to Any.equals, so only the same instance counts as equal.
        return super.equals(other)
    }
}
