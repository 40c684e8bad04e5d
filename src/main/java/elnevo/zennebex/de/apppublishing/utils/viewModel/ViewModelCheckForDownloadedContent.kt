/*
 * Lets a screen ask whether content for a URL has been downloaded and observe the outcome as a
 * nullable pair of an Int and a Boolean. The work and the emitted value both come from the wrapped
 * LiveDataCheckForDownloadedContent.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataCheckForDownloadedContent

class ViewModelCheckForDownloadedContent(application: Application) : AndroidViewModel(application) {
    private val liveData: LiveDataCheckForDownloadedContent = LiveDataCheckForDownloadedContent(application.applicationContext)

    val data: LiveData<Pair<Int,Boolean>?>
        get() = liveData

    fun checkForDownloadedContent(imageViewId: Int, relevantUrl: String){
        // The image view id travels with the URL into the check.
        liveData.checkForDownloadedContent(Pair(imageViewId, relevantUrl))
    }
}
