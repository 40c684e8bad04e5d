package pridano.zennebex.de.datalibrary

/**
 * The text matches downloadGeometryRequestFailure word for word; keep both in step if either
 * changes.
 */
suspend inline fun downloadGeometryRequestError(downloadError : (String) -> Unit)
{
    downloadError("Ein unbekannter Fehler ist aufgetreten, bitte versuchen Sie es später noch einmal.")
}
