/*
 * Holds the state for one screen: a layout from the repository, plus the outcome of resending a
 * verification email. The repository is injected at construction and supplies the layout LiveData
 * directly. Resend requests run on an IO-dispatched scope tied to one Job, and their results are
 * posted to LiveData on the main thread. Clearing the view model cancels that Job, and with it any
 * request still running.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.usermanagement.dagger.DaggerWrapper

import pridano.zennebex.de.datalibrary.Repository
import pridano.zennebex.de.datalibrary.ServerErrorException
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.exceptions.ConnectionErrorException

import javax.inject.Inject

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterDoneViewModel(application: Application) : AndroidViewModel(application) {
    @Inject
    lateinit var repo: Repository
    /**
     * Assigned from the repository in init rather than created here; the public layout property
     * exposes it read-only.
     */
    private var _layout: MutableLiveData<ResponseObject?>
    val layout: LiveData<ResponseObject?>
        get() = _layout

    private val job: CompletableJob
    private val mScope: CoroutineScope

    internal val _resendVerificationEmailSuccess: MutableLiveData<Boolean?>
    val resendVerificationEmailSuccess: LiveData<Boolean?>
        get() = _resendVerificationEmailSuccess

    internal val _resendVerificationEmailError: MutableLiveData<String?>
    val resendVerificationEmailError: LiveData<String?>
        get() = _resendVerificationEmailError

    init {
        // Injection must run before the next line reads repo; if getComponent returns null, inject
        // is skipped and reading the lateinit repo throws UninitializedPropertyAccessException.
        DaggerWrapper.getComponent(application)?.inject(this)
        _layout = repo.getStaticLayout()
        job = Job()
        // Every coroutine launched from mScope is a child of job, so cancelling job in onCleared
        // stops all of them.
        mScope = CoroutineScope(Dispatchers.IO + job)
        // These starting values, false and an empty string, are the same ones the finally block
        // restores.
        _resendVerificationEmailSuccess = MutableLiveData(false)
        _resendVerificationEmailError = MutableLiveData("")
    }


    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Starts the repository call on the IO scope and returns at once; nothing here publishes a
     * result.
     */
    fun getLayout(){
        mScope.launch {
            repo.getStaticLayoutLayout()
        }
    }

    fun resendVerificationEmail() {
        mScope.launch {
            var resendVerificationEmailSuccess = false
            try {
                // The two string resources are joined with nothing between them and passed to the
                // repository call.
                val resendVerificationEmailError =
                          getApplication<Application>().resources.getString(R.string.error_message_string) +
                         getApplication<Application>().resources.getString(R.string.error_message_string_the_second)
                resendVerificationEmailSuccess = repo.resendVerificationEmail(resendVerificationEmailError)
                // LiveData.setValue must run on the main thread, so each update switches off the
                // IO dispatcher with withContext.
                withContext(Dispatchers.Main) {
                    _resendVerificationEmailSuccess.setValue(resendVerificationEmailSuccess)
                    _resendVerificationEmailError.setValue("")
                }
            } catch (e: ServerErrorException) {
                withContext(Dispatchers.Main){
                    _resendVerificationEmailSuccess.setValue(false)
                    _resendVerificationEmailError.setValue(e.message)
                }

            } catch (e: ConnectionErrorException) {
                withContext(Dispatchers.Main) {
                    _resendVerificationEmailSuccess.setValue(false)
                    _resendVerificationEmailError.setValue(e.message)
                }
            }finally {
                // The state is reset after every attempt
                withContext(Dispatchers.Main){
                    _resendVerificationEmailSuccess.setValue(false)
                    _resendVerificationEmailError.setValue("")
                }
            }

        }
    }
}
