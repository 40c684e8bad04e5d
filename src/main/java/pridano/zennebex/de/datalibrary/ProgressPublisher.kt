package pridano.zennebex.de.datalibrary

/**
 * Implemented by objects, which will be used to report the progress of a
 * download. Each phase reports a string which describes the state of the phase.
 */
interface ProgressPublisher {

    /**
     * Updates the current state.
     * @param progress  State
     * @param downloadJustStarted Flag if download just started
     */
    fun publishProgress(progress: String?, downloadJustStarted: Boolean)

    /**
     * Returns true when the publisher is no longer interested in state updates.
     * @return Flag if the download has been cancelled
     */
    fun hasBeenCancelled(): Boolean

}
