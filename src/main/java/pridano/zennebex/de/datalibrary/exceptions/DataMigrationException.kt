/*
 * Exception type with no message, cause or state of its own.
 */
package pridano.zennebex.de.datalibrary.exceptions

class DataMigrationException : Exception() {
}
