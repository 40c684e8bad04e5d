/*
 * Mutable row model for the pages popup: a main or sub type, a headline, string extras in
 * additionalData, and a selection flag.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

class BottomBarPopupItem {
    companion object {
        val TYPE_MAIN = 0
        val TYPE_SUB = 1
    }

    var itemType = TYPE_MAIN
    var headline: String = ""
    val additionalData = hashMapOf<String, String>()
    var isSelected = false

    override fun equals(other: Any?): Boolean {
        if( other is BottomBarPopupItem ) {
            // Equality ignores additionalData and isSelected, so list lookups match the first row
            // with the same type and headline.
            return other.itemType == itemType && other.headline == headline
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return headline.hashCode() + itemType.hashCode()
    }
}
