/*
 * Resets the repository's magic-link success flag to false; nothing else changes.
 */
package pridano.zennebex.de.datalibrary

suspend inline fun clearMagicLinkSuccess(repository: Repository)
{
    repository.magicLinkSuccess.value = false
}
