/*
 * Tracks whether the device is online and can ask the repository to refresh user permissions.
 * Building the view model registers a connectivity receiver with the application, injects the
 * repository and creates the LiveData. Each connectivity broadcast reaches onNetworkChanged
 * through the receiver, which publishes the current online state. onCleared unregisters the
 * receiver, which ties the listening to the view model's lifetime.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.dagger.DaggerWrapper
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import pridano.zennebex.de.datalibrary.Repository
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch

class BaseActivityViewModel(private val mApplication: Application) :
    BaseViewModel(mApplication) {

    private val receiver = ConnectionReceiver(this).also {
        try {
            // A failure to register is swallowed, so construction still succeeds but
            // networkOnlineLiveData never updates.
            mApplication.registerReceiver(it, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        } catch (e: RuntimeException) {
        }
    }

    @Inject
    lateinit var repo: Repository

    val networkOnlineLiveData: LiveData<Boolean>
        get() = internalNetworkOnlineLiveData

    private val internalNetworkOnlineLiveData: MutableLiveData<Boolean>

    init {
        DaggerWrapper.getComponent(mApplication)?.inject(this)
        internalNetworkOnlineLiveData = MutableLiveData()
    }

    private fun onNetworkChanged() {
        // setValue is allowed only on the main thread, and a receiver registered without a handler
        // gets onReceive there.
        internalNetworkOnlineLiveData.value = AppUtils.isNetworkOnline(mApplication.applicationContext)
    }

    override fun onCleared() {
        try {
            mApplication.unregisterReceiver(receiver)
        } catch (e: RuntimeException) {
        }
        super.onCleared()
    }

    class ConnectionReceiver(parent: BaseActivityViewModel) : BroadcastReceiver() {
        /**
         * The reference is weak so that the registration held by the application does not keep a
         * cleared view model reachable. Once the parent is collected, broadcasts do nothing.
         */
        private val parent: WeakReference<BaseActivityViewModel> = WeakReference(parent)

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) return

            if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                parent.get()?.onNetworkChanged()
            }
        }
    }

    fun checkPermissions() {
        // The two strings are joined with no separator.
        val errorMessage = getApplication<Application>().resources.getString(R.string.error_message_string) + getApplication<Application>().resources.getString(R.string.error_message_string_the_second)
        viewModelScope.launch {
            // This runs in viewModelScope, so it is cancelled on clear. Any failure is swallowed
            // and the caller gets no signal.
            try {
                repo.updateUserPermissionFromRemote(errorMessage)
            } catch (e: Exception) {

            }
        }
    }

}
