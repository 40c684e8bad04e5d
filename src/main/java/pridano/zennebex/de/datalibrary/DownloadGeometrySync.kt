/*
 * Sends one fixed status message through the supplied progress callback.
 */
package pridano.zennebex.de.datalibrary

suspend inline fun downloadGeometrySync(progressDownload : (String) -> Unit)
{
    progressDownload("Artikeldaten werden synchronisiert.")
}
