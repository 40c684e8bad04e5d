/*
 * Holds user data for the kiosk cover-flow screen and works out the user's selected region. The
 * user is read once when the view model is built, both as LiveData and as a plain fallback.
 * getUserSelectedRegion then matches that user's selected_region against the repository's regions
 * and caches the match in a private MutableLiveData.
 */
package de.zennebex.coverflowkiosk

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class KioskCoverflowFragmentViewModel(application: Application) : BaseRepositoryViewModel(application) {

    lateinit var kioskJsonLiveData: LiveData<EntityContent>
    val userData: LiveData<EntityUser> = repo.getUser()
    /**
     * Evaluated once at construction. If userData holds no value yet, the plain repository lookup
     * is used, and later user updates do not refresh this field.
     */
    private val userDataPlain: EntityUser? = userData.value ?: repo.getUserPlain()
    private val _userSelectedRegion: MutableLiveData<EntityRegion> = MutableLiveData<EntityRegion>()

    val job: CompletableJob = Job()
    /**
     * IO-dispatched scope; its parent job lets all of its coroutines be cancelled together.
     */
    val mScope: CoroutineScope = CoroutineScope(Dispatchers.IO + job)

    fun checkUserPermissions(permissions: List<EntityPermission>): Boolean = repo.checkUserPermissions(permissions)

    fun getUserSelectedRegion(): LiveData<EntityRegion> {
        // The search runs only while nothing is cached, and setting value must happen on the main
        // thread. With no user the id falls back to -1. If no region matches, the returned
        // LiveData stays empty.
        if (_userSelectedRegion.value == null) {
            for (region in repo.getRegionsPlain()) {
                val selectedRegionId = userDataPlain?.selected_region ?: -1
                if (selectedRegionId == region._id) {
                    _userSelectedRegion.value = region
                    break
                }
            }
        }
        return _userSelectedRegion
    }
}
