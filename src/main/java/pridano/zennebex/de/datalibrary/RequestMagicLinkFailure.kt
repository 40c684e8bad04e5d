/*
 * Clears the success flag and stores the throwable's message, using an empty string when null.
 */
package pridano.zennebex.de.datalibrary

suspend inline fun requestMagicLinkFailure(repository: Repository, f: Throwable) {
    repository.magicLinkSuccess.value = false
    repository.magicLinkError.value = f.message ?: ""
}
