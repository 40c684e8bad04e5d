/*
 * Loads region lists through a private LiveDataRegionsLoad, which callers reach only through
 * observe, removeObservers and loadRegions. Before a load it resolves ht-access credentials for
 * the URL's scheme-plus-host prefix from DatabaseStandard. The request, the DatabaseRegions
 * instance and any credentials then go to the LiveData.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataRegionsLoad
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

class ViewModelRegionsLoad(
    private val mApplication: Application
) : AndroidViewModel(mApplication) {

    private val data: LiveDataRegionsLoad =
        LiveDataRegionsLoad()

    /**
     * Observation is the only access to the LiveData, so outside code cannot post region lists
     * itself.
     */
    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<ArrayList<RegionData>>) {
        data.observe(lifecycleOwner, observer)
    }

    fun removeObservers(lifecycleOwner: LifecycleOwner) {
        data.removeObservers(lifecycleOwner)
    }

    fun loadRegions(url: String, requestMethod: String) {
        val userData =
            DatabaseStandard.getInstance(getApplication())?.daoHtAccessTable()

        val extras: HashMap<String, String> = HashMap()

        if (userData != null) {
            // Unlike the other view models, the scheme is not checked here. Any URL is cut at its
            // first slash from index 8 on, or kept whole if there is none.
            val slashIndex = url.indexOf('/', startIndex = 8)
            val baseUrl = if (slashIndex == -1) url else url.substring(0, slashIndex)
            val htAccessUserData = userData.getHtAccessByBaseUrl(baseUrl)
            // Credentials go into extras only when a row matches; otherwise the map stays empty.
            if (htAccessUserData != null) {
                extras["HT_ACCESS_USERNAME"] =
                    htAccessUserData.username
                extras["HT_ACCESS_PASSWORD"] =
                    htAccessUserData.password
            }
        }

        data.loadRegions(
            url,
            requestMethod,
            DatabaseRegions.getInstance(mApplication.applicationContext),
            extras
        )
    }
}
