/*
 * Starts PDF downloads on a private thread pool and forwards every message received by the handler
 * passed to the task as the LiveData value. Without a database, no task is created and only an
 * error is logged.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.lifecycle.MutableLiveData
import elnevo.zennebex.de.apppublishing.utils.AsyncPdfLoaderTask
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LiveDataPdfLoader : MutableLiveData<Message>() {

    private val tag = LiveDataPdfLoader::class.java.simpleName


    //Pool
    private val numberOfCores = Runtime.getRuntime().availableProcessors()
    private val keepAliveTimeUnit = TimeUnit.SECONDS
    private val keepAliveTime = 30
    private val mLocalTaskQueue = LinkedBlockingQueue<Runnable>()
    private val mPdfDownloadExecutor = ThreadPoolExecutor(
        numberOfCores shr 1,
        numberOfCores, keepAliveTime.toLong(),
        keepAliveTimeUnit,
        mLocalTaskQueue
    )

    fun downloadPdf(mUrl: String, mDirToSave:String, publishDate:String, regionId: String, urlToThumbnail:String, pdfHeadline:String, pdfOverline:String, database: DatabaseStandard?){
        val downloadPdfTask =  database?.let { AsyncPdfLoaderTask(mUrl, mDirToSave, publishDate,regionId, urlToThumbnail, pdfHeadline, pdfOverline,
            PdfDownloadHandler(WeakReference(this)), it
        ) }
        downloadPdfTask?.executeOnExecutor(mPdfDownloadExecutor)

        // This only logs when database was null; when it exists, the task has already been started
        // on the line above.
        downloadPdfTask ?: Log.e(tag,"Pdf Download Database Error")
    }


    class PdfDownloadHandler(private val parentReference: WeakReference<LiveDataPdfLoader>) : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The message is copied because the Looper recycles the original once handleMessage
            // returns, which would clear the fields that observers read later.
            parentReference.get()?.value = Message.obtain(msg)
        }
    }
}
