/*
 * Backs the registration and login screens: it passes repository LiveData (ads, layouts, user,
 * regions) through and owns paired progress, success and error LiveData for login and registration
 * that the UI observes. Network calls run in mScope on the IO dispatcher, and every state change
 * is posted back through withContext(Dispatchers.Main), because LiveData.value may only be set on
 * the main thread. Form input builds up in formValues through formValueChanged and is merged with
 * the caller's payload in register. onCleared cancels the shared job, which stops any coroutine
 * still running.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.app.Application
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAd
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser
import pridano.zennebex.de.datalibrary.exceptions.ConnectionErrorException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

class RegisterLoginViewModel(application: Application) : BaseRepositoryViewModel(application) {

    /**
     * Parent of every coroutine launched in mScope, so cancelling it in onCleared cancels them
     * all.
     */
    private val job = Job()
    private val mScope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Field id to entered value; register merges its payload into this same map.
     */
    private val formValues = MutableLiveData<HashMap<String, String>>()

    /**
     * Runs after the formValues initializer above, so the map is non-null before formValueChanged
     * or getFormValueById can touch it.
     */
    init {
        if (formValues.value == null) {
            formValues.value = hashMapOf()
        }
    }

    /**
     * Lazy, so the repository query is first made when getAdConfig is called.
     */
    private val _adConfig: LiveData<List<EntityAd>> by lazy {
        repo.getAdConfig()
    }

    var registerLayout = repo.getStaticLayout()

    var userData: LiveData<EntityUser> = repo.getUser()

    private val _regions: LiveData<List<EntityRegion>> = repo.regions
    private val _registerProgress = MutableLiveData<String>()
    private val _registerSuccess = MutableLiveData<Boolean>()
    private val _registerError = MutableLiveData<String>()
    private val _loginProgress = MutableLiveData<String>()
    private val _loginError = MutableLiveData<String>()
    private val _loginSuccess = MutableLiveData<Boolean>()

    fun getAdConfig(): LiveData<List<EntityAd>> {
        return _adConfig
    }

    fun getRegions() = _regions

    fun getRegisterProgress(): LiveData<String> = _registerProgress

    fun getRegisterSuccess(): LiveData<Boolean> = _registerSuccess

    fun getRegisterError(): LiveData<String> = _registerError

    fun getLoginProgress(): LiveData<String> = _loginProgress

    fun getLoginError(): LiveData<String> = _loginError

    fun getLoginSuccess(): LiveData<Boolean> = _loginSuccess


    /**
     * Runs only while online; the result of getRegionData is dropped, so this view model's
     * LiveData is not updated by it.
     */
    fun fetchRegions() {
        if (AppUtils.isNetworkOnline(getApplication())) {
            mScope.launch {
                // Failures while loading the regions are ignored here
                try {
                    repo.getRegionData("", "")
                } catch (e: ConnectionErrorException) {
                } catch (e: JSONException) {
                }
            }
        }
    }

    /**
     * Resets the error and success state synchronously, so it must be called on the main thread.
     * The body carries trimmed credentials plus version tags, e.g. SDK 30 gives "ANDROID_30", and
     * app name "X" with version code 12 gives "X_12".
     */
    fun login(username: String, password: String) {
        val body = HashMap<String, String>();
        val headerParams: HashMap<String, String>
        _loginError.value = ""
        _loginSuccess.value = false
        body["username"] = username.trim()
        body["password"] = password.trim()

        val packageInfo = getApplication<Application>().packageManager.getPackageInfo(getApplication<Application>().packageName, 0)
        headerParams = HashMap()
        body["systemversion"] = "ANDROID_" + Build.VERSION.SDK_INT
        // longVersionCode exists only from API 28 (P); older devices fall back to the int
        // versionCode.
        val appVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode

        } else {
            packageInfo.versionCode.toLong()
        }
        body["appversion"] = getApplication<Application>().getString(R.string.app_name) + "_" + appVersion
        mScope.launch {
            var success = false
            var err: String? = ""
            withContext(Dispatchers.Main) {
                _loginProgress.value = "Anmeldung läuft"
            }
            // The login URL comes from the first stored region. If the list is empty, loginUrl
            // stays "". A relative path such as "/auth" is joined to currSchemeAndHost, and
            // anything starting with "http", including "https", is kept as it is.
            val res = repo.getRegionsPlain()
            var loginUrl = ""
            if (res is ArrayList<EntityRegion> && res.isNotEmpty()) {
                val first: EntityRegion = res[0]
                val schemeAndHost = first.currSchemeAndHost
                loginUrl = first.authLoginUrl
                if (!loginUrl.startsWith("http")) {
                    loginUrl = NetworkUtils.buildNetworkUri(schemeAndHost, loginUrl).toString()
                }
            }

            // The header token and the body's source field use the same joined pair of string
            // resources.
            headerParams["authtoken"] = (getApplication<Application>().resources.getString(R.string.error_message_string)
                    + getApplication<Application>().resources.getString(R.string.error_message_string_the_second))

            body["source"] = (getApplication<Application>().resources.getString(R.string.error_message_string)
                    + getApplication<Application>().resources.getString(R.string.error_message_string_the_second))

            // After either catch, execution goes on to the region check below with success still
            // false, and that check can replace the error message.
            try {
                success = repo.login(loginUrl, headerParams, body)
            } catch (e: ConnectionErrorException) {
                // An empty message becomes the generic German message; a null message is passed on
                // as null, since err is nullable.
                err = if (e.message == "") {
                    "Ein unbekannter Fehler ist aufgetreten, bitte versuchen Sie es später noch einmal."
                } else {
                    e.message
                }
                withContext(Dispatchers.Main) {
                    _loginError.value = err
                    _loginProgress.value = ""
                    _loginSuccess.value = false
                }
            } catch (e : JSONException) {
                withContext(Dispatchers.Main) {
                    _loginError.value = "Unverständliche Antwort vom Server, bitte versuchen Sie es später erneut."
                    _loginProgress.value = ""
                    _loginSuccess.value = false
                }
            }

            // Reads _regions' current value rather than observing it. Success is published only
            // when at least one region is present; otherwise the unreachable-server message is
            // shown even if repo.login returned true.
            if ((_regions.value?.size?:0) > 0) {
                var selectedRegion : EntityRegion? = null
                // A region is auto-selected only when exactly one exists; with two or more, no
                // selection is stored.
                selectedRegion = if (_regions.value?.get(0) != null && (_regions.value?.size?:0) == 1) {
                    _regions.value?.get(0)
                } else {
                    null
                }
                selectedRegion?.let { repo.setUserSelectedRegioId(it._id) }
                if (success) {
                    withContext(Dispatchers.Main) {
                        _loginError.value  = ""
                        _loginProgress.value = ""
                        _loginSuccess.value  = true
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    _loginError.value = "Server nicht erreichbar, versuchen Sie es später erneut."
                    _loginProgress.value = ""
                    _loginSuccess.value  = false
                }
            }




        }
    }
    /**
     * The payload is changed in place (appid added), and putAll lets payload keys overwrite
     * earlier form values. Because formFields is the same map as formValues.value, the stored form
     * values keep these entries too.
     */
    fun register(payload: HashMap<String, String>) {
        var url = ""
        val formFields: HashMap<String, String>
        val defaultFormValues = this.formValues.value ?: hashMapOf()
        // Set synchronously, so register must be called on the main thread.
        _registerError.value = ""

        payload["appid"] = "4711"

        defaultFormValues.putAll(payload)
        formFields = defaultFormValues

        mScope.launch {
            var err: String? = ""
            var success = false
            withContext(Dispatchers.Main) {
                _registerProgress.value = "Registrierung läuft"
            }

            try {
                val headerParams = HashMap<String, String>()
                headerParams["authtoken"] = getApplication<Application>().getString(R.string.error_message_string) + getApplication<Application>().getString(R.string.error_message_string_the_second)
                // The url variable is passed as declared at the top of register.
                success = repo.register(url, headerParams, formFields)
                withContext(Dispatchers.Main) {
                    _registerSuccess.value  = success
                    _registerProgress.value = ""
                    _registerError.value = ""
                }
            } catch (e: ConnectionErrorException) {
                err = if (e.message == "") {
                    "Ein unbekannter Fehler ist aufgetreten, bitte versuchen Sie es später noch einmal."
                } else {
                    e.message
                }
                withContext(Dispatchers.Main) {
                    _registerError.value = err
                }
            } catch (e: IllegalArgumentException) {
                withContext(Dispatchers.Main) {
                    _registerError.value = e.message
                    _registerProgress.value = ""
                    _registerSuccess.value  = false
                }

            } catch (e : JSONException) {
                withContext(Dispatchers.Main) {
                    _registerError.value = "Unverständliche Antwort vom Server, bitte versuchen Sie es später erneut."
                    _registerProgress.value = ""
                    _registerSuccess.value  = false
                }
            }
        }
    }

    /**
     * Called only for its side effect in the repository; registerLayout is where layout data is
     * observed.
     */
    fun fetchRegisterLayout() {
        if (AppUtils.isNetworkOnline(getApplication())) {
            mScope.launch {
                repo.getStaticLayoutLayout()
            }
        }
    }

    /**
     * Same pattern as fetchRegisterLayout: runs only while online and discards the result.
     */
    fun fetchLoginLayout() {
        if (AppUtils.isNetworkOnline(getApplication())) {
            mScope.launch {
                repo.getLoginLayout()
            }
        }
    }

    /**
     * Cancels outstanding network coroutines before the base class cleans up.
     */
    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    /**
     * Empty ids are ignored. The map is changed in place, so no LiveData change notification
     * fires.
     */
    fun formValueChanged(id: String, value: String) {
        if (id != "" ) {
            formValues.value?.put(id, value)
        }
    }

    /**
     * Stores the chosen region id through the repository, the same call login makes when only one
     * region exists.
     */
    fun setSelectedRegion(region: EntityRegion) {
        repo.setUserSelectedRegioId(region._id)
    }

    /**
     * Returns "" for an id that was never entered.
     */
    fun getFormValueById(id: String): String {
        return formValues.value?.get(id) ?: ""
    }
}
