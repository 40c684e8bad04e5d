/*
 * Supplies the region picker with the regions the current user may see and starts a network
 * refresh of the region data. Dagger injects the repository in the constructor before anything
 * else reads it. getRegionData returns either the repository's live region list or a one-off
 * filtered copy. getRegions fetches on the IO dispatcher, using the base URL from resources.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.dagger.DaggerWrapper
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import pridano.zennebex.de.datalibrary.Repository
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion
import pridano.zennebex.de.datalibrary.exceptions.ConnectionErrorException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

class RegionPickerActivityViewModel(application: Application) : AndroidViewModel(application) {

    private lateinit var _regionData : LiveData<List<EntityRegion>>

    @Inject
    lateinit var repo : Repository

    private val job = Job()
    private val mScope = CoroutineScope(Dispatchers.IO + job)

    init{
        // The injection must come first, because reading the lateinit repo in the next line would
        // throw if it had not been set.
        DaggerWrapper.getComponent(application)?.inject(this)

        _regionData = repo.regions

    }

    /**
     * The filtered list is only a snapshot: it is built once here and is not refreshed when the
     * stored regions change later.
     */
    fun getRegionData() : LiveData<List<EntityRegion>>{
        // Filtering applies only when a user record exists with a non-empty hash_id; otherwise
        // callers get the repository's unfiltered region LiveData.
        if (repo.getUserPlain() != null && repo.getUserPlain()?.hash_id != "") {
            val copyList: MutableLiveData<List<EntityRegion>> = MutableLiveData(ArrayList())
            val regionList = repo.getRegionsPlain()
            val permissionsFromUser: MutableList<String?> = ArrayList()
            for (permission in repo.getPermissionsPlain()) {
                // Only permissions whose source is "LOGIN", compared in upper case with the root
                // locale, count towards region access.
                if (permission.permission_source!!.uppercase(Locale.ROOT) == "LOGIN") {
                    permissionsFromUser.add(permission.permission_key)
                }
            }
            // If there are no plain regions, the repository LiveData is returned instead of an
            // empty copy.
            if (regionList.size == 0) {
                return _regionData
            }

            // Keep only the regions granted by one of the user's login permissions
            for (region in regionList){
                // A region with an empty permissions string is never included in the filtered
                // list.
                if (region.permissions != ""){
                    val jsonArray = JSONArray(region.permissions)
                    val size = jsonArray.length()
                    // For example, permissions ["a","b"] and a user key "b" add the region once;
                    // the break stops a second match from adding a duplicate.
                    for (j  in 0 until size) {
                        if (permissionsFromUser.contains(jsonArray.getString(j))) {
                            (copyList.value as ArrayList<EntityRegion>).add(region)
                            break
                        }
                    }
                }
            }
            return copyList
        }
        return _regionData
    }

    fun setUserSelectedRegio(regionId : Int) = repo.setUserSelectedRegioId(regionId)

    fun getRegions(){
        // The fetch starts only when the device is online; otherwise the call does nothing.
        if (AppUtils.isNetworkOnline(getApplication())) {
            mScope.launch {
                try {
                    val url =
                        getApplication<Application>().resources.getString(R.string.base_url)
                    // The request runs on the IO scope, and ConnectionErrorException and
                    // JSONException end it without reaching the caller.
                    repo.getRegionData(url, "")
                } catch (e: ConnectionErrorException) {
                } catch (e: JSONException) {
                }
            }
        }
    }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

}
