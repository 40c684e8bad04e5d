/*
 * Calls the repository's geometry download with all three arguments null.
 */
package pridano.zennebex.de.datalibrary

suspend inline fun downloadGeometryResume(repository: Repository)
{
    repository.downloadGeometry(null, null, null)
}
