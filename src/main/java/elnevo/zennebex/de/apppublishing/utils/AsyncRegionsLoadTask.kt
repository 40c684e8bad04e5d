/*
 * Fetches the region list by posting a payload to a URL, then turns each region into RegionData
 * for the caller and into rows for the regions database, replacing the rows stored before. A
 * network error, an empty body, or a body that is not an object with a "regions" array returns an
 * empty list and leaves the database unchanged. The parsed list is handed to
 * ResultInterface.message in onPostExecute, which AsyncTask runs on the main thread.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.os.AsyncTask

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions
import elnevo.zennebex.de.apppublishing.utils.database.regions.EntityRegionsComplex

import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.regions.EntityPermissionsForRegionsComplex

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

/**
 * When databaseRegions is null, parsing and the returned list are unchanged but nothing is
 * written; destroyInstance is still called.
 */
class AsyncRegionsLoadTask(private val theUrl: String,
                           private val requestMethod: String,
                           private val databaseRegions: DatabaseRegions?,
                           private val listener: ResultInterface,
                           private val payload: HashMap<String, String>): AsyncTask<Unit, Unit, ArrayList<RegionData>>() {

    override fun doInBackground(vararg params: Unit): ArrayList<RegionData> {
        val regions = ArrayList<RegionData>()
        // Stays empty when the request throws, and that empty body skips all parsing.
        var json = ""
        try{
            json = NetworkUtils.loadJsonFromRemote(theUrl, requestMethod, false, payload)
        }catch (e: ServerErrorException){
            e.printStackTrace()
        }catch (e: IOException){
            e.printStackTrace()
        }
        if(json != ""){

            // A body that is not a JSON object leaves the stored regions as they are and the
            // result empty.
            val rootJSON = try { JSONObject(json) } catch (e: JSONException) { e.printStackTrace(); return regions }
            if(rootJSON.has("regions"))
            {
                val regionComplexes = ArrayList<EntityRegionsComplex>()
                val permissionsComplex = ArrayList<EntityPermissionsForRegionsComplex>()
                    val regionsJSON = try { rootJSON.getJSONArray("regions") } catch (e: JSONException) { e.printStackTrace(); return regions }
                    // Expected shape: an array of objects, each mapping region ids to region
                    // objects, e.g. [{"r1":{...},"r2":{...}}]; elements and values that are not
                    // objects are skipped.
                    for (i in 0 until regionsJSON.length()) {
                        var regionJSON: JSONObject? = null
                        try { regionJSON = regionsJSON.getJSONObject(i) } catch (e: JSONException) { }
                        if (regionJSON == null) { continue }

                        val iterator = regionJSON.keys()
                        while (iterator.hasNext()) {
                            val currentKey = iterator.next()
                            val currentRegionJSON = regionJSON.optJSONObject(currentKey) ?: continue
                            //-------Basics----------------------------------//
                            val regionId = currentKey
                            // Missing basic fields default to empty strings rather than failing
                            // the region.
                            val image = currentRegionJSON.optString("image", "")
                            val label = currentRegionJSON.optString("label", "")
                            val sublabel = currentRegionJSON.optString("sublabel", "")
                            //-------Basics----------------------------------//

                            val permissions = ArrayList<String>()
                            // Each permission is added to the region's list and also as a
                            // (permission, region) row, e.g. ["premium"] on "r1" gives the row
                            // (premium, r1).
                            val rawPermissionsJSON = currentRegionJSON.optJSONArray("permissions")
                            if (rawPermissionsJSON != null) {
                                if (rawPermissionsJSON.length() > 0) {
                                    for (perm in 0 until rawPermissionsJSON.length()) {
                                        val permString = rawPermissionsJSON.optString(perm) ?: continue
                                        permissions.add(permString)
                                        permissionsComplex.add(EntityPermissionsForRegionsComplex(permissionKey = permString, regionKey = currentKey))
                                    }
                                }
                            }

                            //----- Urls ------//
                            val ressortSlug = currentRegionJSON.optString("url", "")
                            val kioskRessortSlug = currentRegionJSON.optString("kioskUrl", "")
                            val baseUrl = currentRegionJSON.optString("baseUrl", "")

                            val hosts : HashMap<String, String> = HashMap()
                            val rawHostsJSON = currentRegionJSON.optJSONObject("hosts")
                            if (rawHostsJSON != null)
                                // Every key of "hosts" is copied with its value read as a string.
                                for (hostKey in rawHostsJSON.keys()) {
                                    val hostString = rawHostsJSON.optString(hostKey) ?: continue
                                    hosts[hostKey] = hostString
                                }

                            val url = currentRegionJSON.optString("currSchemeAndHost", "")
                            val searchUrl = currentRegionJSON.optString("searchUrl", "")
                            val authLoginUrl = currentRegionJSON.optString("authLoginUrl", "")
                            val authPermissionUrl = currentRegionJSON.optString("authPermissionUrl", "")
                            val authRegisterUrl = currentRegionJSON.optString("authRegisterUrl", "")
                            val authProductBuyUrl = currentRegionJSON.optString("authProductBuyUrl","")
                            // With no default given, a missing "aboOrderUrl" also yields an empty
                            // string under org.json.
                            val aboOrderUrl = currentRegionJSON.optString("aboOrderUrl")

                            //----- Urls ------//


                            val regionData = RegionData(
                                    regionKey = regionId,
                                    regionLabel = label,
                                    regionImage = image,
                                    regionSubLabel = sublabel,
                                    permissions = permissions,
                                    url = ressortSlug,
                                    hosts = hosts,
                                    currSchemeAndHost = url,
                                    kioskUrl = kioskRessortSlug,
                                    baseUrl = baseUrl,
                                    searchUrl = searchUrl,
                                    authLoginUrl = authLoginUrl,
                                    authPermissionUrl = authPermissionUrl,
                                    authRegisterUrl = authRegisterUrl,
                                    authProductBuyUrl = authProductBuyUrl,
                                    aboOrderUrl = aboOrderUrl
                            )
                            // The returned list follows array order, then the key order of each
                            // object.
                            regions.add(regionData)
                            // The stored row keeps the basic fields and URLs but not hosts or
                            // permissions; permissions go to their own table.
                            regionComplexes.add(EntityRegionsComplex(
                                    regionId,
                                    label,
                                    sublabel,
                                    ressortSlug,
                                    aboOrderUrl,
                                    baseUrl,
                                    kioskRessortSlug,
                                    searchUrl,
                                    authLoginUrl,
                                    authPermissionUrl,
                                    authRegisterUrl,
                                    authProductBuyUrl,
                                    image
                            ))

                    }
                    }

                    // Runs whenever the regions array was read, so an empty array clears the
                    // stored regions and inserts nothing.
                    databaseRegions?.regionsDao()?.deleteAllEntityRegions()
                    if (regionComplexes.isNotEmpty()) {
                        databaseRegions?.regionsDao()?.insertEntitiesRegions(regionComplexes)
                        // Permission rows are written only together with at least one region row.
                        if (permissionsComplex.isNotEmpty())
                            databaseRegions?.regionsDao()?.insertEntitiesPermissions(permissionsComplex)
                    }
                    // Reached on every path that read the regions array, after all writes.
                    DatabaseRegions.destroyInstance()
            }
        }
        return regions
    }

    override fun onPostExecute(result: ArrayList<RegionData>) {
        listener.message(result)
    }

    /**
     * Implemented by the caller to receive the parsed regions, which may be an empty list.
     */
    interface ResultInterface{
        fun message(result: ArrayList<RegionData>)
    }
}
