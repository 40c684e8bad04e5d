/*
 * Holds a response of two booleans and a message; unlike the other data classes here, it is not
 * Serializable.
 */
package pridano.zennebex.de.datalibrary.data

class RegisterResponse(
    val success: Boolean,
    val message: String,
    val hadSuccessFlag: Boolean
)
