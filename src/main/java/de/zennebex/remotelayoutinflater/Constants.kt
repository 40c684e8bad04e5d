/*
 * Holds the intent-extra key that carries the remote layout URL.
 */
package de.zennebex.remotelayoutinflater

object Constants {

    const val BUNDLE_PAYLOAD_REMOTE_LAYOUT_URL: String = "remote_layout_url"
}
