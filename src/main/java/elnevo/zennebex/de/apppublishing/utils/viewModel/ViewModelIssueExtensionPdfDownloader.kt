/*
 * Starts and cancels issue or PDF downloads through LiveDataIssueExtensionPdfDownloader, which
 * this class exposes directly so observers see its progress. downloadIssue passes all of its
 * arguments through, adding the standard database and the application context.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataIssueExtensionPdfDownloader
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

class ViewModelIssueExtensionPdfDownloader(private val mApplication: Application) : AndroidViewModel(mApplication){
    private val liveData = LiveDataIssueExtensionPdfDownloader()

    val data: LiveDataIssueExtensionPdfDownloader
        get() = liveData

    fun downloadIssue(
        theOnlineUrl: String,
        type: String,
        title: String,
        subTitle: String,
        region: String,
        dateLong: Long?,
        imageUrl: String,
        imageUrlMaxTextureSize: String,
        baseUrl: String,
        preferredRequestMethod: String,
        cacheDir: String,
        filesDir: String
    ){
        val db = DatabaseStandard.getInstance(mApplication.applicationContext)
        // If no database instance is returned, the download is not started, and the caller is not
        // told.
        db?.let{
            liveData.downloadIssue(theOnlineUrl, type, title, subTitle, region, dateLong, imageUrl, imageUrlMaxTextureSize, baseUrl, preferredRequestMethod, cacheDir, filesDir, db, mApplication.applicationContext)
        }
    }

    fun cancelCurrentDownload(){
        // Cancellation is delegated to the LiveData, which holds the current download.
        liveData.cancelDownload()
    }
}
