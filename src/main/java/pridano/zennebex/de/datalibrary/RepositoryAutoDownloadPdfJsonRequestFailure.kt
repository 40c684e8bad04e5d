/*
 * Sends the error callback a fixed German text saying an unknown error occurred and to retry
 * later.
 */
package pridano.zennebex.de.datalibrary

internal class RepositoryAutoDownloadPdfJsonRequestFailure(
    private val downloadError: (String) -> Unit
) {

    fun invokeSuspend() {
        downloadError.invoke("Ein unbekannter Fehler ist aufgetreten, bitte versuchen Sie es später noch einmal.")
    }
}
