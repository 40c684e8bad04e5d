/*
 * Clears the success flag and stores the exception message, using an empty string when null.
 */
package pridano.zennebex.de.datalibrary

suspend inline fun requestMagicLinkError(repository: Repository, e : Exception
) {
    repository.magicLinkSuccess.value = false
    repository.magicLinkError.value = e.message ?: ""
}
