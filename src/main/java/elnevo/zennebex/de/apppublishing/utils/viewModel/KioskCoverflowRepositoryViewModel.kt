package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser

/**
 * The Repository ViewModel is used to observe the LiveData of the Activity/Fragment data.
 * On changes, Activity/Fragment can act on the new data
 */
class KioskCoverflowRepositoryViewModel(application: Application) : BaseRepositoryViewModel(application){

    /**
     * Safe to read repo here because the base init has already injected it.
     */
    private val userData: LiveData<EntityUser> = repo.getUser()

    /**
     * Evaluated once at construction. If the LiveData has no value yet, this falls back to a plain
     * query, and later user changes are not seen here.
     */
    private val userDataPlain: EntityUser? = if( userData.value == null) repo.getUserPlain() else userData.value


    private val _userSelectedRegion: MutableLiveData<EntityRegion> = MutableLiveData()

    fun checkUserPermissions(permissions: List<EntityPermission>): Boolean {
        return repo.checkUserPermissions(permissions)
    }

    /* LiveData Observable **/

    /**
     * The Activity/Fragment can observe the data of this livedata and act on changes accordingly
     */
    fun getUserData(): LiveData<EntityUser> {
        return userData
    }
    fun getUserSelectedRegion(): LiveData<EntityRegion> {
        // Resolved only on the first call. If no region matches, the value stays null and the
        // lookup repeats on the next call.
        if(_userSelectedRegion.value == null){
            val regions = repo.getRegionsPlain()
            for(i in regions.indices){
                // A null selected_region becomes -1, which matches only a region whose _id is -1.
                val tmpSelectedRegionId = if(userDataPlain?.selected_region == null) -1 else userDataPlain?.selected_region
                if(tmpSelectedRegionId == regions[i]._id){
                    _userSelectedRegion.value = regions[i]
                    break
                }
            }
        }
        return _userSelectedRegion
    }


}
