/*
 * Marks the magic link successful and clears the start flag set by setMagicLinkStart.
 */
package pridano.zennebex.de.datalibrary

suspend inline fun setMagicLinkDone(repository: Repository)
{
    repository.magicLinkSuccess.value = true
    repository.magicLinkStart.value = false
}
