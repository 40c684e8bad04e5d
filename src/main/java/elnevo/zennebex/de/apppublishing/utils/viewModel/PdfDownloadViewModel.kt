/*
 * Wraps a PdfLiveData, exposes it as read-only LiveData of Bundle and passes a remote URL and
 * local path to its loadPdfFromRemote.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import elnevo.zennebex.de.apppublishing.utils.liveData.PdfLiveData

class PdfDownloadViewModel(application: Application) : AndroidViewModel(application) {

    private val data = PdfLiveData()

    fun getData(): LiveData<Bundle> = data

    fun loadPdfFromRemote(url: String, localPath: String){
        data.loadPdfFromRemote(url, localPath)
    }
}
