/*
 * Deletes a downloaded issue in the background. The repository is injected at construction, and
 * deleteIssue passes it the source URL plus the absolute path of the app's internal files
 * directory on an IO coroutine, so the caller does not wait for the deletion.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import elnevo.zennebex.de.apppublishing.dagger.DaggerWrapper
import pridano.zennebex.de.datalibrary.Repository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyDownloadViewModel constructor(application: Application): AndroidViewModel(application){

    @Inject
    lateinit var repo: Repository

    init {
        val dagger = DaggerWrapper.getComponent(application)
        dagger?.inject(this)
    }

    /**
     * Parent of mScope, so every delete launched here runs as a child of this one job.
     */
    private val job = Job()
    private val mScope = CoroutineScope(Dispatchers.IO + job)

    fun deleteIssue(sourceUrl: String){
        mScope.launch {
            val context: Context  = getApplication<Application>()
            val basePath = context.filesDir.absolutePath
            repo.deleteIssue(sourceUrl, basePath)
        }
    }
}
