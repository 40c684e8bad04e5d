package pridano.zennebex.de.datalibrary

/**
 * Sends the same generic German error text as downloadGeometryRequestError, so users cannot tell
 * the two apart.
 */
suspend inline fun downloadGeometryRequestFailure(downloadError : (String) -> Unit)
{
    downloadError("Ein unbekannter Fehler ist aufgetreten, bitte versuchen Sie es später noch einmal.")
}
