/*
 * Builds views from remote layout descriptions and keeps the result across configuration changes.
 * Construction injects the repository through the shared component. getLayout fetches JSON on an
 * IO coroutine and posts the inflated view to LiveData. Clearing the view model cancels the job
 * behind every launched fetch.
 */
package de.zennebex.remotelayoutinflater.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pridano.zennebex.de.datalibrary.Repository
import de.zennebex.remotelayoutinflater.RemoteLayoutInflater
import de.zennebex.remotelayoutinflater.dagger.DaggerWrapper
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RemoteLayoutInflaterViewModel(application: Application):AndroidViewModel(application) {

    @Inject
    lateinit var repo:Repository

    init {

        DaggerWrapper.getComponent(application)?.inject(this)

    }

    private val _layout = MutableLiveData<View?>()
    val layout:LiveData<View?>
    get() = _layout

    // Inflation runs asynchronously on the IO scope; the method itself always returns null
    fun getLayout(remoteUrl:String, layoutDescriptionKey:String):View? {

        mScope.launch {

            // A null response becomes an empty string, so inflation still runs.
            val json = repo.getContentJsonGeneric(remoteUrl, HashMap(), "", String::class.java) ?: ""
            // postValue is needed here because this runs off the main thread.
            _layout.postValue(RemoteLayoutInflater.instance.inflate(getApplication(), json, layoutDescriptionKey))

        }

        return null
    }

    val job: CompletableJob = Job()
    val mScope = CoroutineScope(Dispatchers.IO + job)

    override fun onCleared() {
        // Cancelling the parent job stops every coroutine launched in mScope.
        job.cancel()
        super.onCleared()
    }

}
