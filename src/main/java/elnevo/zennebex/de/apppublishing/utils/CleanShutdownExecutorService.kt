package elnevo.zennebex.de.apppublishing.utils

import java.util.concurrent.Executor

/*
* Executor that silently drops every command it receives.
*/
class CleanShutdownExecutorService: Executor {

    /**
     * Runnables are neither run nor kept, so nothing is pending at shutdown.
     */
    override fun execute(command: Runnable?) {} //do nothing

    fun test() { }
}
