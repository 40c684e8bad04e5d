/*
 * Holds the normal and selected icon URL strings parsed from media JSON; either may be null.
 */
package pridano.zennebex.de.datalibrary.parser.media_json

data class IconUrlJsonObject(val icon: String?, val icon_selected: String?)
