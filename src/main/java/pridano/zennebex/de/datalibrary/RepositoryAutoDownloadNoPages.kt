/*
 * Passes the error callback a fixed German message saying the automatic download failed and to
 * download manually.
 */
package pridano.zennebex.de.datalibrary

internal class RepositoryAutoDownloadNoPages(
    private val downloadError: (String) -> Unit
) {

    fun invokeSuspend() {
        downloadError.invoke("Der automatische Download konnte nicht abgeschlossen werden, bitte versuchen Sie die Ausgabe manuell herunterzuladen.")
    }
}
