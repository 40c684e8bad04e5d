/*
 * Fetches remote media JSON on a private thread pool and exposes each ResponseObject through this
 * LiveData. loadMediaJsonFromRemote starts an AsyncRemoteMediaJsonRequestTask with this object as
 * its RemoteMediaListener, and message sets the value.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import androidx.lifecycle.LiveData

import elnevo.zennebex.de.apppublishing.utils.AsyncRemoteMediaJsonRequestTask

import pridano.zennebex.de.datalibrary.data.ResponseObject

import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.Triple

/**
 * Extends LiveData rather than MutableLiveData, so outside code can only observe, and message is
 * the only place here that assigns the value.
 */
class LiveDataRemoteMediaJson : LiveData<ResponseObject>(),
        AsyncRemoteMediaJsonRequestTask.RemoteMediaListener {

    private val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    private val KEEP_ALIVE_TIME = 30
    private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS

    private val mTaskQueue = LinkedBlockingQueue<Runnable>()
    private val mRemoteMediaJsonExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
            NUMBER_OF_CORES shr 1,
            NUMBER_OF_CORES,
            KEEP_ALIVE_TIME.toLong(),
            KEEP_ALIVE_TIME_UNIT, mTaskQueue
    )

    override fun message(data: ResponseObject) {
        //set LiveData value
        value = data
    }

    /**
     * Each call starts a separate task, so with several in flight the value ends up as whichever
     * response arrives last.
     */
    fun loadMediaJsonFromRemote(requestMethod: String,
                                requestData:ArrayList<Triple<Int, String, String>>){
        AsyncRemoteMediaJsonRequestTask(this, requestMethod, requestData).executeOnExecutor(
            mRemoteMediaJsonExecutor, null)
    }
}
