/*
 * Holds the main activity's state: the selected navigation item, the user, regions and the region
 * auto-change text, all read from an injected Repository. It also offers logout and permission
 * checks. Injection in init must happen before the repository-backed properties are read. Logout
 * runs on its own IO scope instead of the base scope.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.adapter.MainNavigationItem
import elnevo.zennebex.de.apppublishing.dagger.DaggerWrapper
import pridano.zennebex.de.datalibrary.Repository
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainActivityViewModel(application: Application): BaseViewModel(application) {
    /**
     * The setter ignores null, so once an item is selected the selection cannot be cleared.
     */
    var selectedItem: MainNavigationItem? = null
        set(value) {
            if (value != null) {
                field = value
            }
        }

    @Inject
    lateinit var repo: Repository

    init {
        DaggerWrapper.getComponent(application)?.inject(this)
    }

    /**
     * These properties are set after the init block because Kotlin runs initializers in
     * declaration order. If they move above init, or getComponent returns null, repo is read
     * before it is set and an exception is thrown.
     */
    var userData: LiveData<EntityUser> = repo.getUser()
    var regions: LiveData<List<EntityRegion>> = repo.regions
    val regionAutoChangeText: MutableLiveData<String> = repo._userSelectedRegionAutoChangeText

    fun resetRegionAutoChangeText() {
        // setValue must be called on the main thread.
        repo._userSelectedRegionAutoChangeText.value = ""
    }
    
    fun checkUserPermissions(): Boolean {
        // This runs synchronously on the caller's thread.
        return repo.checkUserPermissions(null)
    }

    fun getUserPermissions(): List<EntityPermission> {
        return repo.getPermissionsPlain()
    }

    fun logout() {
        // onCleared never cancels this scope's Job, so logout keeps running after the view model
        // is cleared.
        logoutCoroutineScope.launch {
            val errorMessage = getApplication<Application>().resources.getString(R.string.error_message_string) + getApplication<Application>().resources.getString(R.string.error_message_string_the_second)
            repo.logout(errorMessage)
        }
    }

    fun getUserSelectedRegion():EntityRegion {
        return repo.getUserSelectedRegion()
    }

    private val logoutJob = Job()
    private val logoutCoroutineScope = CoroutineScope(Dispatchers.IO + logoutJob)



}
