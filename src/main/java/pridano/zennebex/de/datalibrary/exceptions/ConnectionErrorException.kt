/*
 * Exception carrying a response code (-1 when not given) and optional extra text beside its
 * message.
 */
package pridano.zennebex.de.datalibrary.exceptions

class ConnectionErrorException (override var message: String = "") : Exception(message){

    private var responseCode = -1

    private var additionalData: String = ""

    /**
     * Chains through the code-and-message constructor down to the primary one, so the superclass
     * gets an empty message while the overridden property returns the given text.
     */
    constructor(responseCode: Int, message: String, additionalData: String) : this(responseCode, message) {
        this.additionalData = additionalData
    }

    constructor(responseCode: Int) : this() {
        this.responseCode = responseCode
    }

    constructor(responseCode: Int, message: String) : this(responseCode) {
        this.message = message
        this.responseCode = responseCode
    }
}
