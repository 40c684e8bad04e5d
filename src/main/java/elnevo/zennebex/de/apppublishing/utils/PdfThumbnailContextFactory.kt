/*
 * Each call creates a new dispatcher with its own thread, which stays alive until that dispatcher
 * is closed.
 */
package elnevo.zennebex.de.apppublishing.utils

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.newSingleThreadContext

internal object PdfThumbnailContextFactory : () -> ExecutorCoroutineDispatcher {
    override fun invoke(): ExecutorCoroutineDispatcher {
        return newSingleThreadContext("pdfThumbnailContext")
    }
}
