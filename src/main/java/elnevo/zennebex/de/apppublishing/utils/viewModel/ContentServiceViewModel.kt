/*
 * Runs two background tasks for the UI on the IO dispatcher: refreshing the user's permissions
 * from the server and a once-a-day automatic download. Each task has its own coroutine scope and
 * reports to observers through LiveData pairs, a private-ish mutable field behind a read-only
 * getter. autoDownload checks a chain of guards first, records today's date in the user
 * configuration, and only then starts the repository download. Exceptions from the repository
 * become error messages that are set on the main thread.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.dagger.DaggerWrapper
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager

import pridano.zennebex.de.datalibrary.Repository
import pridano.zennebex.de.datalibrary.ServerErrorException
import pridano.zennebex.de.datalibrary.exceptions.ConnectionErrorException

import java.util.Calendar
import java.util.GregorianCalendar

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException

class ContentServiceViewModel(application: Application) :
    AndroidViewModel(application) {


    @Inject
    lateinit var repo: Repository

    init {
        // Injection must finish here before repo is read; if getComponent returns null, repo stays
        // uninitialised and any later access throws UninitializedPropertyAccessException.
        DaggerWrapper.getComponent(getApplication<Application>())?.inject(
            this
        )
    }

    private val job = Job()
    /**
     * Work launched here runs on the IO pool under job.
     */
    private val mScope = CoroutineScope(Dispatchers.IO + job)

    internal val _permissionRequestError = MutableLiveData<String>()
    val permissionRequestError: LiveData<String>
        get() = _permissionRequestError

    fun fetchPermissionsFromRemote() {
        // When offline nothing is launched and no error is posted, so observers see no change.
        if (AppUtils.isNetworkOnline(getApplication<Application>())) {
            mScope.launch {
                val wpData = HashMap<String, String>()
                // The token is assembled from two string resources
                var token =
                    getApplication<Application>().resources.getString(R.string.error_message_string) +
                            getApplication<Application>().resources.getString(R.string.error_message_string_the_second)
                HashMap<String, String>().put("authtoken", token)
                wpData["source"] =
                    getApplication<Application>().resources.getString(R.string.error_message_string) +
                            getApplication<Application>().resources.getString(R.string.error_message_string_the_second)
                try {
                    repo.updateUserPermissionFromRemote(token)
                } catch (e: ServerErrorException) {
                    // LiveData.value may only be set on the main thread, hence the switch from the
                    // IO scope.
                    withContext(Dispatchers.Main) { _permissionRequestError.value = e.message }
                } catch (e: ConnectionErrorException) {
                    withContext(Dispatchers.Main) { _permissionRequestError.value = e.message}
                } catch (e: JSONException) {
                    // A JSON parsing failure has no usable message of its own, so a fixed German
                    // text is shown instead.
                    withContext(Dispatchers.Main) { _permissionRequestError.value = "Unverständliche Serverantwort, bitte versuchen Sie es später nochmal." }
                }
            }
        }
    }


    fun autodownloadAllreadyRan(c: Context): Boolean {
        // Whether the download already ran is decided entirely by the repository.
        return repo.autodownloadAllreadyRan()
    }

    private fun setAutodownloadRanForToday(c: Context) {
        var today = GregorianCalendar.getInstance()
        // Stores the date as year-month-day with zero padding; Calendar.MONTH counts from zero, so
        // month index 2 becomes "03" and day 5 becomes "05".
        UserConfigurationManager.setProperty(
            c,
            "bundle_date",
            ""
                    + today[Calendar.YEAR] + "-" +
                    (if ((today[Calendar.MONTH] + 1) < 10) "0" + (today[Calendar.MONTH] + 1) else (today[Calendar.MONTH] + 1)) + "-" +
                    (if ((today[Calendar.DAY_OF_MONTH] < 10)) ("0" + today[Calendar.DAY_OF_MONTH]) else today[Calendar.DAY_OF_MONTH])
        )
    }

    private val autodownloadJob = Job()
    /**
     * Its own Job gives the download a parent independent of the permission work.
     */
    private val mAutodownloadScope = CoroutineScope(Dispatchers.IO + autodownloadJob)
    internal val _autodownloadProgress = MutableLiveData<String>("")
    internal val _autoDownloadError = MutableLiveData<String>("")
    /**
     * Null means no result yet; true or false is set once a download has reported.
     */
    internal val _autodownloadSuccess = MutableLiveData<Boolean>(null)
    val autodownloadProgress: LiveData<String>
        get() = _autodownloadProgress
    val autoDownloadError: LiveData<String>
        get() = _autoDownloadError
    val autodownloadSuccess: LiveData<Boolean>
        get() = _autodownloadSuccess

    private var isAutodownloadRunning: Boolean = false

    fun autoDownload() {
        // Autodownload ran today already? Then we can do nothing.
        // Or is there currently an autodownload running?
        if (repo.getUserPlain() == null || autodownloadAllreadyRan(getApplication<Application>()) || !AppUtils.isNetworkOnline(getApplication<Application>()) || isAutodownloadRunning)
            // Returns when there is no user, the download already ran, the device is offline or a
            // download is under way.
            return
        else
            isAutodownloadRunning = true
        // Today is marked before the active and Wi-Fi checks, so a day on which those checks
        // return still counts as done.
        setAutodownloadRanForToday(getApplication<Application>())
        if (!UserConfigurationManager.getAutoDownloadActive(getApplication<Application>())) {
            return
        }
        // "connectivity" is the connectivity service name; as? gives null for any other type,
        // leaving both flags false.
        val connectivityManager =
            getApplication<Application>().getSystemService("connectivity") as? ConnectivityManager
        var wifi = false
        var ethernet = false
        val nwInfo = connectivityManager?.activeNetworkInfo
        if            (nwInfo != null && nwInfo.type == ConnectivityManager.TYPE_WIFI)
            wifi = true
        if            (nwInfo != null && nwInfo.type == ConnectivityManager.TYPE_ETHERNET)
            ethernet = true
        // With the Wi-Fi-only setting, Wi-Fi or Ethernet is required; a null active network also
        // fails this check.
        if (UserConfigurationManager.getAutoDownloadWifiOnly(getApplication<Application>()) && !(wifi || ethernet)) {
            return
        }
        mAutodownloadScope.launch {
            try {
                var needsPermissions = false
                needsPermissions = repo.autoDownload(
                    getApplication<Application>(),
                    {
                        // Only a still-empty result becomes true, so a false already set by the
                        // error callback is kept.
                        if (_autodownloadSuccess.value == null)
                            _autodownloadSuccess.value = true
                    },
                    { err ->
                        _autoDownloadError.value = err
                        _autodownloadSuccess.value = false
                    },
                    { progress -> _autodownloadProgress.value = progress })
            } catch (e: ConnectionErrorException) {
                // The progress is reset in the finally block
            } catch (e: ServerErrorException) {
                withContext(Dispatchers.Main) {
                    _autoDownloadError.value = e.message
                    _autodownloadSuccess.value = false
                }
            } catch (e: JSONException) {
                withContext(Dispatchers.Main) {
                    _autoDownloadError.value =
                        "Ein unbekannter Fehler ist aufgetreten. Bitte versuchen Sie es später erneut."
                    _autodownloadSuccess.value = false
                }
            } finally {
                // Runs on every exit, so the progress text returns to empty after success or any
                // caught error.
                withContext(Dispatchers.Main) { _autodownloadProgress.value = "" }
            }
        }
    }


}
