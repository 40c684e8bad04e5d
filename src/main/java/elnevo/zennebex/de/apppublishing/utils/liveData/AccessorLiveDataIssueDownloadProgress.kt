/*
 * Wraps one private LiveDataIssueDownloadProgress that tracks downloads keyed by their online URL.
 * Callers register a download with startWith or continueWith, report each finished item with
 * finishedOneDownload or a failure with downloadFailed, and observers read the shared data. Both
 * status checks collect the database, two shared-preference files, the resources and a directory
 * path from the given Context and pass them to the tracker. Both return null when no Context is
 * given.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.content.Context
import androidx.lifecycle.MutableLiveData
import elnevo.zennebex.de.apppublishing.R
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

object AccessorLiveDataIssueDownloadProgress {

    private val progress : LiveDataIssueDownloadProgress = LiveDataIssueDownloadProgress()

    fun startWith(amountToBeDownloaded : Int, onlineUrl : String){

        progress.addDownloadToTrack(amountToBeDownloaded, onlineUrl)

    }

    fun continueWith(amountToBeDownloaded: Int, alreadyDownloaded : Int, onlineUrl : String){

        progress.addDownloadToTrack(amountToBeDownloaded, alreadyDownloaded, onlineUrl)

    }

    fun finishedOneDownload(onlineUrl: String){

        progress.increaseAlreadyDownloadedFor(onlineUrl)

    }

    fun isDownloading(url : String): Boolean{
        return progress.isDownloading(url)
    }

    fun downloadFailed(url: String){

        progress.downloadFailed(url)

    }

    /**
     * The suspending variant turns a null relevantUrl into an empty string and passes the files
     * directory, whereas checkDownloadStatus passes the cache directory.
     */
    suspend fun checkDownloadStatusSuspending(relevantUrl : String?, secondRelevantUrl: String?, context : Context?) : Pair<String, HashMap<String, Int>?>? {

        return if(context == null)
            null
        else return progress.checkDownloadStatusSuspending(relevantUrl ?: "", secondRelevantUrl, DatabaseStandard.getInstance(context), context.getSharedPreferences(context.getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE), context.getSharedPreferences("texture", Context.MODE_PRIVATE), context.resources, context.filesDir.absolutePath) as Pair<String, HashMap<String, Int>?>?

    }

    fun checkDownloadStatus(relevantUrl: String, secondRelevantUrl: String?, context : Context?) : Pair<String, HashMap<String, Int>?>? {

        return if(context == null)
            null
        else return progress.checkDownloadStatus(relevantUrl, secondRelevantUrl, DatabaseStandard.getInstance(context), context.getSharedPreferences(context.getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE), context.getSharedPreferences("texture", Context.MODE_PRIVATE), context.resources, context.cacheDir.absolutePath) as Pair<String, HashMap<String, Int>?>?

    }

    /**
     * Exposes the tracker itself, cast to MutableLiveData, so observers of data see every value
     * the tracker publishes.
     */
    val data : MutableLiveData<Pair<String, HashMap<String, Int>?>>
        get() = progress as MutableLiveData<Pair<String, HashMap<String, Int>?>>

}
