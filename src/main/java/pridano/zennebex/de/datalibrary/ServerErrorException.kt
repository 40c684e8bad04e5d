package pridano.zennebex.de.datalibrary

/**
 * Exception for server errors, carrying the request code (-1 if unknown)
 */
class ServerErrorException(val requestCode : Int = -1): Exception()
