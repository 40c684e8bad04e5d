/*
 * Delivers one PDF at a time as a Bundle holding its URL and local path. The Bundle comes at once
 * when the file already exists, or after AsyncSinglePdfLoader finishes a download. The loader
 * reports through LoadHandler, which sets the data Bundle of the message as the value.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.tasks.AsyncSinglePdfLoader

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class PdfLiveData : MutableLiveData<Bundle>() {

    private val numberOfCores = Runtime.getRuntime().availableProcessors()
    private val keepAliveTime = 30
    private val keepAliveTimeUnit = TimeUnit.SECONDS

    private val mLocalTaskQueue = LinkedBlockingQueue<Runnable>()
    /**
     * Unlike PdfItemLiveData, this pool can run several downloads at once, so results may arrive
     * out of request order and the value holds only the latest one.
     */
    private val mJsonLocalLoadExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
            numberOfCores shr 1,
            numberOfCores,
            keepAliveTime.toLong(),
            keepAliveTimeUnit, mLocalTaskQueue
    )

    fun loadPdfFromRemote(url: String, localPath: String){

        val file = File(localPath)

        val bundle = Bundle()
        bundle.putString("URL", url)
        bundle.putString("localpath",localPath)

        if(file.exists()) {
            value = bundle
        }
        else{
            // The Handler is bound to the Looper of the calling thread, and only a message whose
            // what is 67 and that carries data changes the value.
            val loadHandler = LoadHandler(this)
            AsyncSinglePdfLoader(loadHandler).executeOnExecutor(mJsonLocalLoadExecutor,bundle)
        }
    }

    override fun setValue(value: Bundle?) {
        super.setValue(value)
    }

    class LoadHandler(liveData: PdfLiveData): Handler() {
        private var parent: WeakReference<PdfLiveData>? = WeakReference(liveData)
        override fun handleMessage(msg: Message) {
            if (msg.what == 67) {
                val data = msg.data
                if(data != null)
                    parent?.get()?.value = data
            }
            super.handleMessage(msg)
        }
    }
}
