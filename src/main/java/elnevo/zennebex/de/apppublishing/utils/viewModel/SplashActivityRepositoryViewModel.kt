/*
 * Drives a splash screen's startup work: loading config, data migration, permission and region
 * refresh, navigation, settings, magic-link login, logout and push-topic subscription. Each
 * operation launches on its own IO-dispatched CoroutineScope backed by a dedicated Job, so a
 * failure or cancellation in one does not touch the others. Results reach the UI through LiveData,
 * either this class's own fields (posted, or set after switching to Main) or LiveData borrowed
 * from the repository. onCleared cancels the startup, permission and migration jobs.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.CustomApplication

import pridano.zennebex.de.datalibrary.ServerErrorException
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent
import pridano.zennebex.de.datalibrary.exceptions.ConnectionErrorException
import pridano.zennebex.de.datalibrary.exceptions.DataMigrationException

import com.google.firebase.messaging.FirebaseMessaging

import org.json.JSONException

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivityRepositoryViewModel(application: Application) : BaseRepositoryViewModel(application) {

    /**
     * Starts false and takes the repository's migration result once startMigration's coroutine
     * ends; if no migration is needed it stays false.
     */
    private val _migrationDone = MutableLiveData(false)
    /**
     * Empty until a DataMigrationException occurs, when it gets the localized migration error
     * text.
     */
    private val _migrationError = MutableLiveData("")
    private val _progress = MutableLiveData<String>()

    val migrationDone: LiveData<Boolean>
        get() = _migrationDone

    val migrationError: LiveData<String>
        get() = _migrationError

    /**
     * One Job per operation lets each scope be cancelled on its own; a failing child only cancels
     * its own Job's siblings.
     */
    private val logoutJob = Job()
    private val logoutScope = CoroutineScope(Dispatchers.IO + logoutJob)

    private val migrationJob = Job()
    private val mMigrationScope = CoroutineScope(Dispatchers.IO + migrationJob)

    private val magicLinkLoginJob = Job()
    private val magicLinkScope = CoroutineScope(Dispatchers.IO + magicLinkLoginJob)

    /**
     * Magic-link state lives in the repository; these are exposed read-only further down.
     */
    private val _userMagicLinkStart = repo.magicLinkStart
    private val _userMagicLinkSuccess = repo.magicLinkSuccess
    private val _userMagicLinkError = repo.magicLinkError

    /**
     * Sends empty parameter and slug maps; a connection failure is swallowed, so observers simply
     * see no change.
     */
    fun getNavigation() {
        navigationScope.launch {
            try {
                val params = HashMap<String, String>()
                val slugData = HashMap<String, String>()

                repo.getNavigationJson(params, slugData)

            } catch (exception: ConnectionErrorException) {

            }


        }
    }

    /**
     * postValue is used because the coroutine runs on Dispatchers.IO. Only
     * ConnectionErrorException yields false; any other exception leaves startupSuccessful
     * unposted.
     */
    fun beginStartUp() {
        coroutineScope.launch {
            try {
                repo.getConfig(getApplication<Application>().resources.getString(R.string.base_url), getApplication<Application>().getString(R.string.url_app_entry_point))
                _startupSuccessful.postValue(true)
            } catch (exception: ConnectionErrorException) {
                _startupSuccessful.postValue(false)

            }
        }
    }

    val progress: LiveData<String> get() = _progress

    private val _startupSuccessful = MutableLiveData<Boolean>()
    val startupSuccessful: LiveData<Boolean> get() = _startupSuccessful

    override fun onCleared() {
        job.cancel()
        permissionJob.cancel()
        migrationJob.cancel()
        super.onCleared()
    }

    val job = Job()
    val coroutineScope = CoroutineScope(Dispatchers.IO + job)


    val regions = repo.regions


    // Set when the server rejects the permission request with HTTP 400
    val needToNewLoginLiveData = MutableLiveData(false)


    /**
     * getUserPlain runs synchronously on the caller's thread. A null user passes the check, since
     * null != "" is true for both fields, so a fetch is launched. The else branch uses setValue
     * directly, which requires the caller to be on the main thread.
     */
    fun fetchPermissionsFromRemote() {
        val user = repo.getUserPlain()

        if (user?.username != "" && user?.hash_id != "") {
            permissionScope.launch {
                try {
                    repo.updateUserPermissionFromRemote(getApplication<Application>().getString(R.string.error_message_string) + getApplication<Application>().getString(R.string.error_message_string_the_second))

                } catch (exception: ConnectionErrorException) {

                } catch (exception: ServerErrorException) {

                    // Only HTTP 400 asks for a new login; other server codes fall through
                    // silently.
                    if (exception.requestCode == 400) {
                        withContext(Dispatchers.Main) {
                            needToNewLoginLiveData.value = true
                        }

                    }
                }

                // Runs after every caught failure too, so observers learn the attempt finished
                // even when it failed.
                withContext(Dispatchers.Main) {
                    permissionsFetched.value = true

                }

            }
        } else {
            permissionsFetched.value = true

        }
    }

    /**
     * Skipped entirely while offline, and then no LiveData changes. The two empty strings are
     * passed through as they are.
     */
    fun fetchRegions() {
        if (AppUtils.isNetworkOnline(getApplication<Application>())) {
            regionScope.launch {
                try {
                    repo.getRegionData("", "")
                } catch (exception: ConnectionErrorException) {

                } catch (exception: JSONException) {

                }


            }

        }
    }

    /**
     * Fire-and-forget with no try block. The repository receives the joined error-message text.
     */
    fun logout() {
        logoutScope.launch {
            repo.logout(getApplication<Application>().resources.getString(R.string.error_message_string) + getApplication<Application>().resources.getString(R.string.error_message_string_the_second))

        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun startMigration() {
        if (checkIfMigrationIsNeeded()) {
            val packageInfo = getApplication<Application>().packageManager.getPackageInfo(getApplication<Application>().packageName, 0)
            val currentVersionCode: Long
            // API 28+ provides a long version code; older releases only have the deprecated int,
            // widened to Long.
            currentVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                (packageInfo.versionCode).toLong()
            }
            val currentVersionName = packageInfo.versionName
            var migrationSuccessful = false

            mMigrationScope.launch {
                // The try expression yields the repository's result, or false after the error text
                // is set. The error is therefore published before migrationDone changes.
                migrationSuccessful = try {

                    repo.applyMigrationPolicies(currentVersionCode, currentVersionName, "1", getApplication<Application>())
                } catch (exception: DataMigrationException) {
                    withContext(Dispatchers.Main) {
                        _migrationError.value = getApplication<Application>().getString(R.string.data_migration_error)
                    }
                    false

                }

                withContext(Dispatchers.Main) {
                    _migrationDone.value = migrationSuccessful
                }


            }
        }
    }

    /**
     * Uses the same "1" literal that startMigration passes to applyMigrationPolicies.
     */
    private fun checkIfMigrationIsNeeded(): Boolean {
        return repo.checkIfMigrationIsNeeded("1")

    }


    val _navigation: LiveData<EntityContent> = repo.get_navigationJson()

    /**
     * Set to true once the permission attempt completes, whether or not it succeeded.
     */
    val permissionsFetched: MutableLiveData<Boolean> = MutableLiveData(false)

    val permissionJob = Job()
    val permissionScope = CoroutineScope(Dispatchers.IO + permissionJob)

    val regionJob = Job()
    val regionScope = CoroutineScope(Dispatchers.IO + regionJob)

    val navigationJob = Job()
    val navigationScope = CoroutineScope(Dispatchers.IO + navigationJob)

    val userMagicLinkStart: LiveData<Boolean>
        get() = _userMagicLinkStart
    val userMagicLinkSuccess: LiveData<Boolean>
        get() = _userMagicLinkSuccess
    val userMagicLinkError: LiveData<String>
        get() = _userMagicLinkError

    /**
     * The outcome reaches the UI only through the repository's magic-link LiveData. Server,
     * connection and JSON failures are swallowed here.
     */
    fun beginMagicLinkExecution(uri: Uri) {

        magicLinkScope.launch {
            try {
                repo.executeMagicLink(uri, getApplication<Application>().getString(R.string.error_message_string) + getApplication<Application>().getString(R.string.error_message_string_the_second))


            } catch (exception: ServerErrorException) {

            } catch (exception: ConnectionErrorException) {

            } catch (exception: JSONException) {

            }


        }
    }

    val userConfig = repo.userConfig

    private val settingsJsonJob = Job()
    private val settingsScope = CoroutineScope(Dispatchers.IO + settingsJsonJob)


    /**
     * Settings are expected to land in repository state such as userConfig. The three listed
     * failures are ignored.
     */
    fun getSettings() {
        settingsScope.launch {

            try {
                repo.getSettings(getApplication<Application>().getString(R.string.error_message_string) + getApplication<Application>().getString(R.string.error_message_string_the_second))
            } catch (e: ConnectionErrorException) {

            } catch (exception: ServerErrorException) {

            } catch (exception: JSONException) {

            }
        }
    }

    fun resetUserAutoChangeText() {
        repo.resetUserAutoChangeText()
    }

    private val _regionAutoChangeText = repo._userSelectedRegionAutoChangeText
    val regionAutoChangedText: LiveData<String>
        get() = _regionAutoChangeText


    /**
     * Runs only when Firebase auto-init is enabled and "segment_subscribed" is still empty.
     */
    fun registerForFirebaseMessagingSegments() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        if (firebaseMessaging.isAutoInitEnabled) {

            if (repo.getUserConfigData("segment_subscribed") == "") {
                val ab_test_value = repo.getUserConfigData("ab_test_value")

                if (ab_test_value != "") {

                    var segment = -1

                    try {
                        // An unparsable value leaves segment at -1, which skips subscription and
                        // leaves the flag unset, so a later call retries.
                        segment = ab_test_value.toInt()
                    } catch (e: NumberFormatException) {


                    }

                    if (segment > -1) {

                        // Scale the A/B test value (percent) to the configured number of push segments
                        segment = (segment * 1f * getApplication<CustomApplication>().resources.getInteger(R.integer.push_max_segment) / 100).roundToInt()

                        // The increment makes topics start at 1. In the example above, 4 becomes 5
                        // and the subscription is to "android_5"; a value of 0 gives "android_1".
                        if (segment >= 0) {
                            segment++
                            firebaseMessaging.subscribeToTopic("android_$segment")
                        }


                        // Marking this flag stops later calls from subscribing again.
                        repo.setUserConfigData("segment_subscribed", "true")


                    }
                }
            }
        }
    }


}
