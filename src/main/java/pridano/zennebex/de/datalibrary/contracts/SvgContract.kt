/*
 * Holds the content-provider authority plus the URI, table and column names for an SVG cache
 * table.
 */
package pridano.zennebex.de.datalibrary.contracts

import android.net.Uri
import android.provider.BaseColumns

object SvgContract {

    val AUTHORITY = "pridano.zennebex.de.datalibrary"
    val BASE_URI: Uri = Uri.parse("content://$AUTHORITY")
    val CONTENT_PATH = "svg"

    class SvgEntry : BaseColumns {

        companion object {
            /**
             * This is BASE_URI with the svg path segment appended.
             */
            var CONTENT_URI: Uri = BASE_URI.buildUpon().appendPath(CONTENT_PATH).build()
            var TABLE_NAME = "svg_cache"
            var SVG_URL = "svg_url"
            var SVG_PAYLOAD = "svg_payload"
            var TIMESTAMP = "timestamp"
        }
    }
}
