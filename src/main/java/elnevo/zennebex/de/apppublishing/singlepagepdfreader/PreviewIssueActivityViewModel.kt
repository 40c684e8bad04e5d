package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.dagger.DaggerWrapper
import pridano.zennebex.de.datalibrary.Repository
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Exposes preview issue download results as LiveData; the repository comes from injection in init.
 */
class PreviewIssueActivityViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This viewModel holds responsibility for:
     * @property repo
     * @property previewIssueJson
     * @property errorLiveData
     */

    @Inject
    // the repository
    lateinit var repo: Repository

    init {
        // If the component is null, injection is skipped and any later read of repo throws
        // UninitializedPropertyAccessException.
        DaggerWrapper.getComponent(application)?.inject(this)
    }

    // a livedata for progress updates
    private val _progressLiveData = MutableLiveData<String>()
    val progressLiveData: LiveData<String> get() = _progressLiveData

    // a livedata for errors
    private val _errorLiveData = MutableLiveData<String>()
    val errorLiveData: LiveData<String> get() = _errorLiveData

    // a livedata that delivers the preview issue from the repo after download
    internal val _previewIssueJson = MutableLiveData<DataObjectRefactored>()
    val previewIssueJson: LiveData<DataObjectRefactored> get() = _previewIssueJson

    // indicates download success
    private val _downloadSuccessLiveData = MutableLiveData(false)
    val downloadSuccessLiveData: LiveData<Boolean> get() = _downloadSuccessLiveData


    fun downloadPreviewIssue(url: String){
        mScope.launch {
            // The two error strings are joined with no separator into one message for the
            // repository.
            val result = repo.downloadPreviewIssue(
                url,
                getApplication<Application>().resources.getString(R.string.error_message_string)+
                    getApplication<Application>().resources.getString(R.string.error_message_string_the_second)
            )
            // deliver the result on the main thread
            withContext(Dispatchers.Main) {
                // LiveData.setValue must run on the main thread, hence the switch away from the IO
                // scope.
                _previewIssueJson.value = result
            }
        }

    }


    // scope for issue downloads
    private val job = Job()
    /**
     * Downloads run on the IO dispatcher, and every launch shares one Job, so cancelling it stops
     * all downloads started here.
     */
    private val mScope = CoroutineScope(Dispatchers.IO + job)

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }



}
