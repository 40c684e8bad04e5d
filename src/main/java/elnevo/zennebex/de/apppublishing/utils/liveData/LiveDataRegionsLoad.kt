/*
 * Runs region loads on a private thread pool and publishes each finished list of RegionData as the
 * value of this LiveData. loadRegions builds an AsyncRegionsLoadTask and passes this object to it
 * as the ResultInterface. message is the callback that sets the value.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.utils.AsyncRegionsLoadTask
import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions

import pridano.zennebex.de.datalibrary.data.RegionData

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LiveDataRegionsLoad : MutableLiveData<ArrayList<RegionData>>(), AsyncRegionsLoadTask.ResultInterface {
    private val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    private val KEEP_ALIVE_TIME = 30
    private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS

    private val mTaskQueue = LinkedBlockingQueue<Runnable>()
    /**
     * The queue is unbounded, so the pool keeps its core size of half the processors. For example,
     * eight processors give four threads, and any further tasks wait in mTaskQueue.
     */
    private val mRegionsLoadExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
            NUMBER_OF_CORES shr 1,
            NUMBER_OF_CORES,
            KEEP_ALIVE_TIME.toLong(),
            KEEP_ALIVE_TIME_UNIT, mTaskQueue
    )

    /**
     * Assigning value needs the main thread, so message must be called there.
     */
    override fun message(result: ArrayList<RegionData>) {
        value = result
    }

    fun loadRegions(url: String, requestMethod: String, databaseRegions: DatabaseRegions?, payload: HashMap<String, String>) {

        val nwRequestTask = AsyncRegionsLoadTask(url, requestMethod, databaseRegions, this, payload)

        nwRequestTask.executeOnExecutor(
                mRegionsLoadExecutor)
    }
}
