/*
 * Holds one region's labels, URLs, image and permissions as mutable strings. Only label and
 * subLabel may be null.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

data class EntityRegion(
    var idString: String,
    var currSchemeAndHost: String,
    var label: String?,
    var subLabel: String?,
    var url: String,
    var aboOrderUrl: String,
    var baseUrl: String,
    var kioskUrl: String,
    var searchUrl: String,
    var authLoginUrl: String,
    var authPermissionUrl: String,
    var authRegisterUrl: String,
    var authProductBuyUrl: String,
    var epaperNewsUrl: String,
    var image: String,
    var permissions: String
) {
    /**
     * Declared in the body, so toString() leaves it out and copy() resets it to 0.
     */
    var _id: Int = 0

    // Regions are identified by idString alone
    override fun equals(other: Any?): Boolean {
        // Replaces the generated equality, so regions that differ only in URLs or _id are equal in
        // sets and maps.
        return other is EntityRegion && other.idString == this.idString
    }

    override fun hashCode(): Int {
        // Hashed on idString alone, matching equals.
        return idString.hashCode()
    }
}
