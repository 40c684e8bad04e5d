/*
 * Deletes a downloaded issue or PDF through LiveDataDeleteIssueOrPdf and exposes the outcome as a
 * Boolean and String pair. The two overloads differ only in the caller type they accept and in
 * tracking. A deletion started from SplashActivity is tracked as an automatic deletion, and one
 * started from MyDownloadsRefactored is tracked as a user delete from downloads.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import elnevo.zennebex.de.apppublishing.SplashActivity
import elnevo.zennebex.de.apppublishing.fragments.MyDownloadsRefactored
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataDeleteIssueOrPdf

class ViewModelDeleteIssueOrPdf(private val mApplication: Application) : AndroidViewModel(mApplication) {
    private val liveData: LiveDataDeleteIssueOrPdf = LiveDataDeleteIssueOrPdf(mApplication.applicationContext)

    val data: LiveData<Pair<Boolean,String>>
        get() = liveData

    fun deleteIssueOrPdf(sourceUrl: String, regionKey: String, calledFrom: Activity){
        liveData.deleteIssueOrPdf(sourceUrl, regionKey)

        // A deletion from any other activity still runs, but no tracking event is sent.
        if (calledFrom is SplashActivity){
            TrackingManager.getInstance().trackEventNew(mApplication.applicationContext, "feature", "automatic_deletion", sourceUrl, 0)
        }
    }

    fun deleteIssueOrPdf(sourceUrl: String, regionKey: String, calledFrom: Fragment){
        liveData.deleteIssueOrPdf(sourceUrl, regionKey)

        // Fragments other than MyDownloadsRefactored delete without sending a tracking event.
        if (calledFrom is MyDownloadsRefactored){
            TrackingManager.getInstance().trackEventNew(mApplication.applicationContext, "epaper_downloads", "delete", sourceUrl, 0)
        }
    }
}
