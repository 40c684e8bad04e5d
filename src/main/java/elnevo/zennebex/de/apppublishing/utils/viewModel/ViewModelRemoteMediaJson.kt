/*
 * Starts remote media JSON requests and exposes their ResponseObject results as read-only
 * LiveData.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataRemoteMediaJson
import pridano.zennebex.de.datalibrary.data.ResponseObject
import kotlin.Triple

class ViewModelRemoteMediaJson(application: Application): AndroidViewModel(application) {

    private val dataSource: LiveDataRemoteMediaJson = LiveDataRemoteMediaJson()

    val data: LiveData<ResponseObject>
        get() = dataSource

    fun loadRemoteMediaJson(
        requestMethod: String,
        downloadData: ArrayList<Triple<Int, String, String>>
    ) {
        // The request method and the whole list of Int-String-String triples are handed on
        // unchanged in a single call.
        dataSource.loadMediaJsonFromRemote(requestMethod, downloadData)
    }
}
