/*
 * Holds the badge URL string parsed from media JSON; it may be null.
 */
package pridano.zennebex.de.datalibrary.parser.media_json

data class BadgeUrlJsonObject (val badge: String?)
