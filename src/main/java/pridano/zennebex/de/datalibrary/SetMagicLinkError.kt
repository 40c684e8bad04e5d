/*
 * Stores the given error message, then resets the magic-link success flag to false.
 */
package pridano.zennebex.de.datalibrary

suspend inline fun setMagicLinkError(repository: Repository, errorMessage: String)
{
    repository.magicLinkError.value = errorMessage
    repository.magicLinkSuccess.value = false
}
