/*
 * Raises the magic-link start flag, which setMagicLinkDone later lowers again.
 */
package pridano.zennebex.de.datalibrary

suspend inline fun setMagicLinkStart(repository: Repository)
{
    repository.magicLinkStart.value = true
}
