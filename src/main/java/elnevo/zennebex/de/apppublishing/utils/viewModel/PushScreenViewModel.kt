/*
 * Exposes the stored navigation entity as read-only LiveData and parses navigation JSON away from
 * the main thread. parseJson runs the parser in parseScope on the IO dispatcher and publishes the
 * ResponseObject through parsedNavigationJson. The shared job ties every parse coroutine to this
 * view model and is cancelled when it is cleared.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushScreenViewModel(application: Application) : BaseRepositoryViewModel(application) {

    private val _navigation : MutableLiveData<EntityContent>
    val navigation : LiveData<EntityContent> get() = _navigation

    init {
        _navigation = repo.get_navigationJson()
    }

    val job = Job()
    val parseScope = CoroutineScope(Dispatchers.IO + job)
    val parsedNavigationJson = MutableLiveData<ResponseObject>()

    fun parseJson(json : String){
        parseScope.launch {
            val parsedJson = JSONParser.transformJsonToDataObject(json)
            withContext(Dispatchers.Main){
                // LiveData.setValue must run on the main thread, so the result is handed back to
                // Main before it is assigned.
                parsedNavigationJson.value = parsedJson
            }
        }
    }

    override fun onCleared() {
        // Cancelling the job stops any parse still running, so no value is posted after the view
        // model is gone.
        job.cancel()
        super.onCleared()
    }
}
