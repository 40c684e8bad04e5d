/*
 * Exception type that carries only a message string.
 */
package de.zennebex.remotelayoutinflater.exceptions

class RemoteInflateException(s: String):Exception(s) {

}
