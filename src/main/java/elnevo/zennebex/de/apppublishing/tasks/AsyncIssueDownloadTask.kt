package elnevo.zennebex.de.apppublishing.tasks

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Build

import elnevo.zennebex.de.apppublishing.ContentService
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeature
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class AsyncIssueDownloadTask
/**
 * The constructor for this Task requires a context,
 * the resources, the database object and a reference to the ContentService.
 * @param context
 * @param database
 */
(
    val context: Context,
    private val resources: Resources,
    private val database: DatabaseStandard?,
    private val contentServiceReference: WeakReference<ContentService>
) : AsyncTask<Void, Void, HashMap<String, String>>() {

    override fun doInBackground(vararg params: Void?): HashMap<String, String>? {

        /**
         * The auto download of today's issue structure is not happening on the UI Thread,
         * hence the result will be processed by the onPostExecute method...
         */
        val dataObject = autoDownloadOfflineStructures(context)

        /**
         * Make some additional checks before entity is being inserted.
         */
        if (dataObject != null && (dataObject["URL"] != null) && (dataObject["offline_url"] != null) &&
            (dataObject["image_url"] != null) && (dataObject["title"] != null) && (dataObject["subTitle"] != null)) {

            val date = Date()
            /**
             * Entity saves that information
             * - Date
             * - URL
             * - offline_url
             * - image_url
             */
            if (dataObject["region_names"] != null) {
                val entityItem = EntityOfflineCache(
                    null, dataObject["URL"]!!, dataObject["offline_url"]!!, dataObject["image_url"]!!,
                    dataObject["title"]!!, dataObject["subTitle"]!!, date, dataObject["region_names"]!!,
                    null, null, dataObject["type"]
                )

                // With no database the entity is silently not stored, but the payload is still
                // returned and fetched.
                database?.daoOfflineCacheTable()?.insertEntitiesOfflineCache(entityItem)
            }
        }

        /**
         * Return the object for further processing (download offline and base_url)
         */
        return dataObject
    }

    /**
     * This method is called as soon as doInBackground method has finished, therefore
     * we are on UI Thread (no network tasks possible here)
     */
    override fun onPostExecute(result: HashMap<String, String>?) {
        super.onPostExecute(result)
        if (result != null) {
            /**
             * Fetch the issue from inside ContentService via a weak reference
             */
            this.contentServiceReference.get()?.fetchIssueFromRemote(result)
        }
    }

    private fun getOfflineStructureURL(context: Context) : String {
        val projection = arrayOf(
            "KEY",
            "VALUE"
        )

        val keysToInclude = arrayOf("kiosk", "currSchemeAndHost", "base")
        var structureURL = ""

        // Execute the query!
        val offlineStructureCursor = context.contentResolver.query(
            ConfigContract.UrlEntry.CONTENT_URI,
            projection,
            "KEY IN(?,?,?)",
            keysToInclude,
            null
        )

        if (offlineStructureCursor != null) {
            // Exactly three rows are needed, one for each key. A missing key or an extra row
            // leaves the URL empty.
            if (offlineStructureCursor.count == 3) {
                // We got the *three* required parameters...
                offlineStructureCursor.moveToFirst()
                var resultCounter = 0

                do {
                    val key = offlineStructureCursor.getString(offlineStructureCursor.getColumnIndex("KEY"))
                    val value = offlineStructureCursor.getString(offlineStructureCursor.getColumnIndex("VALUE"))

                    // Stop at the first incomplete entry
                    if (key == null || key == "" || value == null || value == "") {
                        break
                    }

                    if (key == "kiosk") {
                        structureURL += value
                    } else if (key == "currSchemeAndHost") {
                        // The scheme and host are put in front and kiosk is appended, so the row
                        // order does not matter. For example, "S" and "K" always give "SK". The
                        // "base" row is only counted and adds nothing to the URL.
                        structureURL = value + structureURL
                    }

                    resultCounter++

                    offlineStructureCursor.moveToNext()
                } while (!offlineStructureCursor.isAfterLast)

                // Any empty key or value stops the loop early, so the counter stays below 3 and
                // the whole URL is dropped.
                if (structureURL == "" || resultCounter != 3) {
                    structureURL = ""
                }
            }

            offlineStructureCursor.close()
        }

        return structureURL
    }

    /**
     * This method is used to download the structures automatically for the current date.
     * @return the payload which is used to fetch the issue afterwards.
     */
    private fun autoDownloadOfflineStructures(context: Context) : HashMap<String, String>? {

        val structureUrlWparams = getOfflineStructureURL(context)
        var urlFront = ""
        var offlineUrl = ""
        var imageUrl = ""
        val date = GregorianCalendar.getInstance()
        var latestDate = "" + date.get(Calendar.YEAR) + date.get(Calendar.MONTH) + date.get(Calendar.DAY_OF_MONTH)
        var type: String? = null
        UserConfigurationManager.readPreferredEdition(context)

        /**
         * Store the date of this auto download run
         */
        UserConfigurationManager.setAutodownloadLastRun(context, latestDate)

        // Check network, only wifi or ethernet is accepted if wifi only is enabled
        val wifiEnabledOnly = UserConfigurationManager.getAutoDownloadWifiOnly(context)
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        var activeNetworkInfo: NetworkInfo? = null
        var wifiConnected = 0

        if (connectivityManager is ConnectivityManager) {
            activeNetworkInfo = connectivityManager.activeNetworkInfo

            // getActiveNetwork and getNetworkCapabilities need API 23, so older devices fall back
            // to NetworkInfo.type.
            if (Build.VERSION.SDK_INT > 22 && connectivityManager.activeNetwork != null) {
                val nCap = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

                if (nCap != null && nCap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    wifiConnected = 1
                }

            } else if (activeNetworkInfo != null && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
                wifiConnected = 1
            }
        }

        // When wifi-only is off, no connection check is made. A failed request is caught below and
        // just leaves jsonString null.
        if (connectivityManager is ConnectivityManager &&
            (!wifiEnabledOnly || (wifiConnected == 1 || (activeNetworkInfo?.type == ConnectivityManager.TYPE_ETHERNET)))) {
            // 2. Download structure JSON

            UserConfigurationManager.getUserPermissions(context)

            /**
             * If the link is absolute, only take scheme and host for the ht access lookup
             */
            val firstIndexOfSlash = 8  // where to start search...
            val urlHostOnly: String = if (structureUrlWparams.startsWith("http")) {
                val indexFound = structureUrlWparams.indexOf('/', firstIndexOfSlash)
                structureUrlWparams.substring(0, indexFound)
            } else {
                structureUrlWparams
            }

            var jsonString: String? = null
            val databaseInstance = DatabaseStandard.getInstance(context)
            // Credentials are looked up by scheme and host only, so every path on one host shares
            // the same entry.
            val htAccessData = databaseInstance?.daoHtAccessTable()?.getHtAccessByBaseUrl(urlHostOnly)
            val httpParamsHeader = HashMap<String, String>()
            if (htAccessData != null) {
                httpParamsHeader["HT_ACCESS_USERNAME"] = htAccessData.username
                httpParamsHeader["HT_ACCESS_PASSWORD"] = htAccessData.password
            }

            try {
                // IO and server errors are swallowed. jsonString then stays null, and the payload
                // is built with empty issue URLs.
                jsonString = NetworkUtils.loadJsonFromRemote(
                    structureUrlWparams,
                    context.getString(R.string.server_preferred_request_method), false, httpParamsHeader
                )
            } catch (e: IOException) {
                // Error with this request (network, ...)
            } catch (e: ServerErrorException) {
            }

            /**
             * Parse the structure JSON and get the URLs of today's regular issue
             */
            if (jsonString != null) {
                // Parse Object
                val porterPackageArticle = JSONParser.transformJsonToDataObject(jsonString)

                // Check for today's date in meta object of latest issue article...
                if (porterPackageArticle != null && porterPackageArticle.dataObject != null) {
                    // Get type of structure
                    type = porterPackageArticle.dataObject.meta?.type

                    /**
                     * Only today's date is acceptable...
                     */
                    if (porterPackageArticle.dataObject.children != null && porterPackageArticle.dataObject.children.size > 0) {
                        // Get Children content object
                        val collectiveObjectChildren = porterPackageArticle.dataObject.children[0]?.children
                        // Depending on CO children:
                        if (collectiveObjectChildren != null) {
                            // Iterate over the children, the first regular issue of today is taken
                            for (i in collectiveObjectChildren.indices) {
                                // Only the children of the first top-level child are scanned. The
                                // first one dated today with type "regular" wins.
                                val meta = collectiveObjectChildren[i].meta

                                // Check if this is todays date...
                                if (meta != null) {
                                    val timestampString = meta.publication_timestamp

                                    if (AppUtils.isDateStringEqualsToToday(timestampString)
                                        && meta.type != null
                                        && meta.type == "regular") {
                                        /**
                                         * Get the offline link and the JSON link via the META object
                                         */

                                        // Is the offline PDF reader feature enabled
                                        var pdfRemoteFeature: EntityFeature? = null
                                        this.database?.let {
                                            pdfRemoteFeature = it.daoFeatureTable()?.getFeatureWithLabel("offline_pdf_reader")
                                        }

                                        // The debug flag or the enabled remote feature picks the
                                        // PDF, falling back to offline_url and then to "".
                                        // Otherwise only offline_url is used.
                                        offlineUrl = if (resources.getBoolean(R.bool.enable_debug_pdf_offline_view)
                                            || (pdfRemoteFeature != null && pdfRemoteFeature?.enabled == true)) {
                                                meta.offline_pdf
                                                    ?: (meta.offline_url ?: "")
                                            } else {
                                                meta.offline_url ?: ""
                                            }

                                        urlFront = meta.url

                                        // Search for picture of this object (ContentObject Type 11)...
                                        val findContentObject = AppUtils.findContentObjectByType(collectiveObjectChildren[i], 11)

                                        // Search for image ...
                                        if (findContentObject != null) {
                                            imageUrl = findContentObject.url
                                        }

                                        // Only the first matching issue is used
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        var baseUrl = ""

        try {
            // Only protocol, host and port are kept; the path is dropped. A relative structure URL
            // throws here, so baseUrl is "" and the payload URLs stay relative.
            val url = URL(structureUrlWparams)
            baseUrl = url.protocol + "://" + url.authority
        } catch (e: MalformedURLException) {
            baseUrl = ""
        }


        /**
         * Prepare payload for fetching the issue
         */
        if (urlFront == "") {
            return null
        }
        val payload = object : HashMap<String, String>() {}
        val dimen = "720x1184"
        payload["data"] = dimen
        // The issue URLs are appended to baseUrl as they are. If no issue matched, image_url,
        // offline_url and URL all equal baseUrl alone.
        payload["image_url"] = baseUrl + imageUrl
        val regioPlain = UserConfigurationManager.getProperty(context, "regio_plain", "")
        payload["title"] = regioPlain
        val regioObject = UserConfigurationManager.getProperty(context, "regio_object", "")
        payload["subTitle"] = regioObject
        val regioKey = UserConfigurationManager.getProperty(context, "regio_key", "")
        payload["region_names"] = regioKey
        payload["offline_url"] = baseUrl + offlineUrl
        payload["URL"] = baseUrl + urlFront
        payload["base_url"] = baseUrl
        payload["type"] = type ?: ""
        // This is the time of this run in milliseconds, not the publication timestamp of the
        // issue.
        payload["bundle_date"] = "" + date.timeInMillis

        return payload
    }
}
