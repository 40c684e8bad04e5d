/*
 * Immutable description of one bottom bar entry, with string constants for its kind (button,
 * space, progress) and for what it opens or shows.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

data class BottomBarItem(
    val title: String,
    val iconUrl: String,
    val sourceType : String,
    val type : String,
    val width: String
) {

    companion object {
        const val TYPE_BUTTON : String = "button"
        const val TYPE_SPACE : String = "space"
        const val TYPE_PROGRESS : String = "progress"

        const val SOURCE_TYPE_BACK : String = "back"
        const val SOURCE_TYPE_PAGES : String = "content_pages"
        const val SOURCE_TYPE_SECTIONS : String = "content_sections"
        const val SOURCE_TYPE_PROGRESS : String = "progress"

    }

    override fun equals(other: Any?): Boolean {

        if( other is BottomBarItem ) {
            // Two items are equal only when all five fields match.
            return other.title == title && other.sourceType == sourceType && other.type == type && other.width == width && other.iconUrl == iconUrl
        }

        // Any object that is not a BottomBarItem falls back to identity comparison, which is false
        // here.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Hashing the list of the same five fields keeps hashCode consistent with equals.
        return listOf(title, iconUrl, sourceType, type, width).hashCode()
    }
}
