/*
 * Runs pack-and-go tasks on a private thread pool and exposes the progress integer carried by each
 * handler message as a nullable LiveData value. A null value means that no progress was sent.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import elnevo.zennebex.de.apppublishing.utils.AsyncPackAndGoTask
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LiveDataPackAndGo : MutableLiveData<Int?>(){

    private val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS
    private val KEEP_ALIVE_TIME = 30

    private val mTaskQueue = LinkedBlockingQueue<Runnable>()
    private val mPackAndGoExecutor = ThreadPoolExecutor(NUMBER_OF_CORES shr 1,NUMBER_OF_CORES, KEEP_ALIVE_TIME.toLong(), KEEP_ALIVE_TIME_UNIT, mTaskQueue)

    fun packAndGo(serverAppOutputParamKey:String, serverAppOutputParamValue:String, preferredRequestMethod:String, database: DatabaseStandard, mBaseUrl: String){

        val asyncTaskPackAndGo = AsyncPackAndGoTask(PackAndGoHandler(
            WeakReference(
                this
            )
        ),serverAppOutputParamKey,
            serverAppOutputParamValue,preferredRequestMethod, database, mBaseUrl)
        asyncTaskPackAndGo.executeOnExecutor(mPackAndGoExecutor)
    }


    class PackAndGoHandler(private val parent: WeakReference<LiveDataPackAndGo>) : Handler(){

        override fun handleMessage(msg: Message) {

            // A missing key and an explicit -1 both map to null, so a message without progress
            // resets the value to null instead of keeping the last number.
            val progress = msg.data?.getInt("progress",-1)?.let {
                if(it == -1) null else it
            }

            // Messages that arrive after the LiveData has been collected are dropped. The handler
            // is bound to the Looper of the thread calling packAndGo, which must be the main
            // thread for value to be set.
            parent.get()?.apply {
                value = progress
            }
        }
    }
}
