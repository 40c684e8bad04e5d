/*
 * Starts issue PDF downloads on a private thread pool and republishes the messages that reach its
 * handler as a LiveData triple: the startup-autodownload flag, the progress text and the local
 * path. downloadIssue creates the task, remembers it as the current one and preloads the cover
 * with Glide. cancelDownload clears the value and flags only that latest task. DownloadHandler
 * holds the LiveData weakly, so messages that arrive after it is gone are dropped.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import elnevo.zennebex.de.apppublishing.utils.AsyncIssueExtensionPdfDownloaderTask
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LiveDataIssueExtensionPdfDownloader : MutableLiveData<Triple<Boolean,String,String?>>() {

    /**
     * Only the most recently started task is kept, so after two downloadIssue calls cancelDownload
     * can flag only the second one.
     */
    private var currentTask: AsyncIssueExtensionPdfDownloaderTask? = null

    private var databaseStandard: DatabaseStandard? = null

    //Pool
    private val numberOfCores = Runtime.getRuntime().availableProcessors()
    private val keepAliveTimeUnit = TimeUnit.SECONDS
    private val keepAliveTime = 30

    private val mLocalTaskQueue = LinkedBlockingQueue<Runnable>()
    /**
     * The core size is half the cores and the maximum is all of them, for example 4 and 8 on an
     * eight-core device. Because the queue is unbounded, further tasks wait in it instead of
     * adding threads.
     */
    private val mIssueDownloadExecutor = ThreadPoolExecutor(
        numberOfCores shr 1,
        numberOfCores, keepAliveTime.toLong(),
        keepAliveTimeUnit,
        mLocalTaskQueue
    )

    fun downloadIssue(theOnlineUrl:String, type:String, title:String, subTitle:String, region:String, dateLong:Long?, imageUrl:String, imageUrlMaxTextureSize:String, baseUrl:String, preferredRequestMethod:String, cacheDir:String,filesDir:String, database: DatabaseStandard, context:Context){

        databaseStandard = database
        val task = AsyncIssueExtensionPdfDownloaderTask(theOnlineUrl,type,title,subTitle,region,dateLong,imageUrl,imageUrlMaxTextureSize,baseUrl,preferredRequestMethod, filesDir,filesDir, DownloadHandler(WeakReference(this)),database)
        currentTask = task
        task.executeOnExecutor(mIssueDownloadExecutor)

        //Preload issue cover
        Glide.with(context).load(imageUrlMaxTextureSize).preload()

    }

    fun cancelDownload(){
        //Clear last
        value = null
        // Observers receive null first; setting value this way must happen on the main thread,
        // because setValue checks for it.
        currentTask?.hasBeenCancelled = true
    }


    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that calls
     * downloadIssue, which must be the main thread because handleMessage sets value directly.
     */
    class DownloadHandler(private val parentReference:WeakReference<LiveDataIssueExtensionPdfDownloader>) : Handler(){

        override fun handleMessage(msg: Message) {

            val parent = parentReference.get() ?: return

            val data: Bundle? = msg.data

            data?.let {bundle ->

                val url = bundle.getString("localpath")
                val progress = bundle.getString("progress") ?: ""
                val startupAutodownloadEnabled = bundle.getBoolean("startup_autodownload_enabled", false)
                // Missing keys fall back to defaults: a bundle holding only progress "42" yields
                // Triple(false, "42", null).
                parent.value = Triple(startupAutodownloadEnabled, progress, url)
            }

        }
    }
}
