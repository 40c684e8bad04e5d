/*
 * Looks up stored basic-auth credentials for a URL and starts JSON loads through a
 * LiveDataLoadJson. The two remote methods cut the URL down to scheme plus host and use that as
 * the key into the ht-access table of DatabaseStandard. Any username and password found are passed
 * in an extras map along with the request. Local loads skip the lookup, and all results arrive as
 * Bundles on data.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataLoadJson
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

class ViewModelLoadJson(application: Application) : AndroidViewModel(application) {

    /**
     * Int codes grouped by purpose: where JSON is loaded from, and in what form it is returned.
     */
    companion object {
        const val LOAD_TYPE_REMOTE = 1
        const val LOAD_TYPE_LOCAL = 0
        const val LOAD_TYPE_REMOTE_AND_LOCAL = 2

        const val RETURN_TYPE_STRING = 0
        const val RETURN_TYPE_RESPONSE_OBJECT = 1
    }

    private val dataSource: LiveDataLoadJson = LiveDataLoadJson(application.applicationContext)

    /**
     * Typed as LiveData so observers cannot post values; loads start only through the methods
     * below.
     */
    val data: LiveData<Bundle>
        get() = dataSource

    fun loadJsonFromRemote(
        url: String,
        returnType: Int,
        doChecksumCheck: Boolean,
        id: Int
    ) {

        // Base URL is everything up to the first slash after the scheme
        val baseUrl = if (url.startsWith("http") && url.indexOf('/', startIndex = 8) > -1) {
            url.substring(0, url.indexOf('/', startIndex = 8))
        } else url

        // Null when the database, the DAO or a matching row is missing; extras then stays empty
        // and no credentials are sent.
        val userData =
            DatabaseStandard.getInstance(getApplication())
                ?.daoHtAccessTable()
                ?.getHtAccessByBaseUrl(baseUrl)

        val extras: HashMap<String, String> = HashMap()

        if (userData != null) {
            extras["HT_ACCESS_USERNAME"] = userData.username
            extras["HT_ACCESS_PASSWORD"] = userData.password
        }

        dataSource.loadJsonFromRemote(
            url,
            returnType,
            doChecksumCheck,
            id = id,
            extras
        )
    }

    fun loadJsonLocally(url: String, returnType: Int, id: Int) {
        dataSource.loadJsonLocally(url, returnType, id)
    }

    fun loadJsonFromRemoteAndLocally(
        url: String,
        returnType: Int,
        doChecksumCheck: Boolean,
        id: Int
    ) {

        // Base URL is everything up to the first slash after the scheme
        val baseUrl = when {
            // The generic rule would keep this exact URL whole, since it has no slash after the
            // host; instead it is looked up under a variant with a slash before the query.
            url == "https://www.news.example?output=app" -> {
                "https://www.news.example/?output=app"
            }
            url.startsWith("http") -> {
                if (url.indexOf('/', startIndex = 8) > -1) {
                    url.substring(0, url.indexOf('/', startIndex = 8))
                } else url
            }
            else -> url
        }

        val userData =
            DatabaseStandard.getInstance(getApplication())
                ?.daoHtAccessTable()
                ?.getHtAccessByBaseUrl(baseUrl)

        val extras: HashMap<String, String> = HashMap()

        if (userData != null) {
            extras["HT_ACCESS_USERNAME"] = userData.username
            extras["HT_ACCESS_PASSWORD"] = userData.password
        }

        dataSource.loadJsonFromRemoteAndLocally(
            url,
            returnType,
            doChecksumCheck,
            id = id,
            extras
        )
    }
}
