/*
 * Loads the feature config for "cmp_wall" from the repository on an IO coroutine and publishes its
 * "url" and "exit_url" entries through two LiveData values, both starting as empty strings.
 * Callers observe url and exitUrl and then call getFeatureConfig. Clearing the view model cancels
 * the shared job, which stops a load that is still running.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeatureConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FullScreenWebViewViewModel constructor(application: Application): BaseRepositoryViewModel(application) {

    private val urlLiveData : MutableLiveData<String?> = MutableLiveData("")
    val url: LiveData<String?>
        get() =  urlLiveData
    private val _exitUrl : MutableLiveData<String?> = MutableLiveData("")
    val exitUrl: LiveData<String?>
        get() =  _exitUrl

    /**
     * Parent job of mScope, so cancelling it in onCleared cancels every launched load.
     */
    private val job = Job()
    private val mScope = CoroutineScope(Dispatchers.IO + job)

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun getFeatureConfig(){
        var listOfConfigs: List<EntityFeatureConfig>
        mScope.launch {
            listOfConfigs = repo.getFeatureConfig("cmp_wall")
            for(i in listOfConfigs.indices){
                if (listOfConfigs[i].key == "url"){
                    // LiveData.value may only be set on the main thread, hence the switch away
                    // from IO; if a key appears twice, the later entry wins.
                    withContext(Dispatchers.Main) { urlLiveData.value = listOfConfigs[i].value }
                }
                if (listOfConfigs[i].key == "exit_url"){
                    withContext(Dispatchers.Main) { _exitUrl.value = listOfConfigs[i].value }
                }
            }
        }
    }
}
