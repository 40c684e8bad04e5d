/*
 * Calls the repository's magic-link execution with both arguments passed as null.
 */
package pridano.zennebex.de.datalibrary

suspend inline fun executeMagicLinkResume(repository: Repository)
{
    repository.executeMagicLink(null, null)
}
