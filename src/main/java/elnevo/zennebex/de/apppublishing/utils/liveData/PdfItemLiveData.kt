/*
 * Keeps one app-wide map from PDF URL to local file path and downloads missing files one at a
 * time. loadPdfFromRemote records a file that is already on disk directly. Otherwise it queues an
 * AsyncSinglePdfLoader, whose LoadHandler reports back through addItem, which adds the entry and
 * notifies observers.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.tasks.AsyncSinglePdfLoader

import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class PdfItemLiveData : MutableLiveData<HashMap<String,String>>() {
    companion object{
        /**
         * Created once with the companion, so every getInstance call returns the same object and
         * the same map.
         */
        private var instance = PdfItemLiveData()

        fun getInstance(): PdfItemLiveData {
            return instance
        }
    }

    var test = 0
        private set


    private val numberOfCores = Runtime.getRuntime().availableProcessors()
    private val keepAliveTime = 30
    private val keepAliveTimeUnit = TimeUnit.SECONDS

    private val mLocalTaskQueue = LinkedBlockingQueue<Runnable>()
    /**
     * With one core thread and one maximum thread, downloads run one after another in submission
     * order.
     */
    private val mJsonLocalLoadExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
            1,
            1,
            keepAliveTime.toLong(),
            keepAliveTimeUnit, mLocalTaskQueue
    )

    init {
        value = HashMap()
    }

    /**
     * The map is changed in place and put alone notifies no one, so reassigning the current value
     * is what triggers observers.
     */
    fun <T> notifyObserver(liveData: MutableLiveData<T>){
        liveData.value = liveData.value
    }
    fun addItem(url:String, localPath: String){
        value?.put(url, localPath)
        notifyObserver(this)
    }
    fun loadPdfFromRemote(url: String, localPath: String){

        val file = File(localPath)

        val bundle = Bundle()
        bundle.putString("URL", url)
        bundle.putString("localpath",localPath)

        if(file.exists()) {
            // This path does not notify, so observers learn of the entry only at the next
            // notification.
            value?.put(url, localPath)
        }
        else{
            val loadHandler = LoadHandler(this)
            AsyncSinglePdfLoader(loadHandler).executeOnExecutor(mJsonLocalLoadExecutor,bundle)
        }
    }
    /**
     * Only waiting downloads are removed; a download already running still completes and reaches
     * addItem.
     */
    fun cancel(){
        mJsonLocalLoadExecutor.queue.clear()
        mJsonLocalLoadExecutor.purge()
    }
    fun clearValues(){
        value?.clear()
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. So
     * loadPdfFromRemote must run on a looper thread, and since addItem sets the value, that thread
     * must be the main one.
     */
    class LoadHandler(liveData: PdfItemLiveData): Handler() {
        private var parent: WeakReference<PdfItemLiveData>? = WeakReference(liveData)
        override fun handleMessage(msg: Message) {
            if (msg.what == 67) {   //67 = 'C'
                val data = msg.data
                val url = data.getString("URL","")
                val localPath = data.getString("localpath","")
                if(localPath != null && localPath != "")
                    parent?.get()?.addItem(url,localPath)
            }
            super.handleMessage(msg)
        }
    }
}
