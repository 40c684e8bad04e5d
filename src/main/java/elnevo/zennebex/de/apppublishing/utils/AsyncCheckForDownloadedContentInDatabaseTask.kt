/*
 * Checks on a background thread whether the content behind an id and URL is fully available
 * offline, then passes the id and a yes/no answer to an optional listener on the main thread.
 * doInBackground makes relative URLs absolute with a scheme-and-host stored in the database and
 * looks up the offline cache row for that URL. A PDF counts as available when its local file
 * exists. Other content is judged by parsing its stored JSON and checking that every child has its
 * PDF or image on disk. A null result means no check was possible.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.content.SharedPreferences
import android.content.res.Resources
import android.os.AsyncTask

import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent

import java.io.File
import java.security.NoSuchAlgorithmException
import java.util.ArrayList

/**
 * A null listener means results are dropped, and a null database makes every check return null.
 */
class AsyncCheckForDownloadedContentInDatabaseTask(private val contentCheckMessageListener: ContentCheckMessageInterface?,
                                                   private val database: DatabaseStandard?,
                                                   private val resources: Resources,
                                                   private val textureValuePreferences: SharedPreferences,
                                                   private val propertySerializablePreferences: SharedPreferences,
                                                   private val absoluteCachDirPath: String) : AsyncTask<Pair<Int, String>, Unit, Pair<Int, Boolean>?>() {

    interface ContentCheckMessageInterface {
        fun message(result: Pair<Int, Boolean>?)
    }

    override fun doInBackground(vararg params: Pair<Int, String>?): Pair<Int, Boolean>? {

        if ((params.isEmpty()) || (database == null) || (params[0] == null)) {

            return null

        } else {

            val urlToCheck = params[0]

            if (urlToCheck != null) {

                var urlToCheckWorkingCopy = urlToCheck.second

                val contentId = urlToCheck.first

                // A relative URL is resolved against the "currSchemeAndHost" row of the URL table;
                // if that row is missing, the relative string is looked up unchanged.
                if (!urlToCheckWorkingCopy.startsWith("http")) {

                    val urlEntity = database.daoUrlTable().getUrlWithKey("currSchemeAndHost")

                    if (urlEntity != null) {

                        urlToCheckWorkingCopy = NetworkUtils.buildNetworkUri(urlEntity.value, urlToCheckWorkingCopy).toString()

                    }

                }

                // Without a cache row the result is null rather than false, so the content id is
                // not passed on either.
                val entityOfflineCache = database.daoOfflineCacheTable().getOneEntityOfflineCache(urlToCheckWorkingCopy)

                if (entityOfflineCache != null) {

                    // For a PDF, the cache row must carry a local path and a file must exist at
                    // that path.
                    if (urlToCheckWorkingCopy.endsWith(".pdf")) {

                        val path = entityOfflineCache.localPath

                        if (path != null) {

                            val file = File(path)

                            return Pair(contentId, file.exists())

                        } else {

                            return Pair(contentId, false)

                        }

                    } else {

                        // Other content is judged from its content-table row, which holds the JSON
                        // describing its children.
                        val entityContent = database.daoContentTable().getOneEntityContentWithRequestUrl(urlToCheckWorkingCopy)

                        if (entityContent != null) {

                            return Pair(contentId, checkIfIssueDownloadIsComplete(entityContent))

                        } else{

                            return Pair(contentId, false)

                        }

                    }

                } else {

                    return null

                }

            } else {

                return null

            }

        }

    }

    override fun onPostExecute(result: Pair<Int, Boolean>?) {

        contentCheckMessageListener?.message(result)

    }

    /**
     * Returns true only when every child of the first child of the parsed data object has a file
     * on disk. The expected count starts at -1, so missing or unparsable JSON gives 0 == -1, which
     * is false. With 3 children and 2 files found, 2 != 3 is false. An empty child list gives 0 ==
     * 0, which is true.
     */
    private fun checkIfIssueDownloadIsComplete(contentEntity: EntityContent): Boolean {

        var numberOfImagesToDownload = -1
        var numberOfImagesDownloaded = 0

        val requestUrl = contentEntity.requestUrl

        // The region is read from a serialized preference, and its scheme-and-host resolves the
        // relative URLs below.
        val regionData = UserConfigurationManager.stringToObject(propertySerializablePreferences.getString("user_selected_region", "")) as? RegionData

        val urlToCheck = if ((regionData != null) && (!requestUrl.startsWith("http"))) {

            NetworkUtils.buildNetworkUri(regionData.currSchemeAndHost, requestUrl).toString()

        } else {

            requestUrl

        }

        val json = contentEntity.json

        val responseObject : ResponseObject? = if ("" != json) {

            JSONParser.transformJsonToDataObject(json)

        } else{

            null

        }


        if (responseObject != null) {

            val dataObject = responseObject.dataObject

            val topParent = dataObject.children
            val parent = topParent?.firstOrNull()

            val children = parent?.children ?: ArrayList()

            numberOfImagesToDownload = children.size


            for (child in children) {

                // A child without a matching object, or with an empty URL, is never counted, so it
                // makes the whole result false.
                val actualObject = AppUtils.findContentObjectByType(child, 11)

                if ((actualObject != null) && (actualObject.url != "")) {

                    val objectTypeUrl = actualObject.url

                    // A PDF child counts when the file name derived from its absolute URL and the
                    // cache directory points to a non-empty regular file.
                    if (objectTypeUrl.endsWith("pdf")) {

                        var finalUrl = actualObject.url

                        if ((!finalUrl.startsWith("http")) && (regionData != null)) {

                            finalUrl = NetworkUtils.buildNetworkUri(regionData.currSchemeAndHost, finalUrl).toString()

                        }

                        var fileName = ""

                        try {

                            fileName = AppUtils.getRandomTempFileWithoutCreating(finalUrl, absoluteCachDirPath)

                        } catch (e: NoSuchAlgorithmException) {

                            // the file name stays empty and the child counts as not downloaded

                        }

                        if (fileName != "") {

                            val tmpFile = File(fileName)

                            if ((tmpFile.exists()) && (!tmpFile.isDirectory) && (tmpFile.length() > 0)) {

                                numberOfImagesDownloaded += 1

                            }

                        }

                    } else {

                        val database = database

                        if (database != null) {

                            val databaseIBim = database.daoImageTable()

                            if (databaseIBim != null) {

                                // There are two candidate URLs, one for the original size and one
                                // for the maximum texture size, and a stored file for either one
                                // counts for the child.
                                val imageUrls =
                                        arrayOf(AppUtils.buildUrlForImageWithBaseUrlInOriginalSize(this.database, actualObject.url, regionData?.currSchemeAndHost ?: ""),
                                                AppUtils.buildUrlForImageWithMaxTextureSize(this.database, resources, textureValuePreferences, actualObject.url, true))
                                val imageEntities = databaseIBim.getMultipleEntityImageWithImageUrls(imageUrls)

                                if (imageEntities != null) {

                                    for (imageEntity in imageEntities.filterNotNull()) {

                                        if (imageEntity.imageLocalPath != "") {

                                            val tmpFile = File(imageEntity.imageLocalPath)

                                            if (tmpFile.exists() && (!tmpFile.isDirectory)) {

                                                numberOfImagesDownloaded += 1

                                                // Stopping here keeps each child to at most one
                                                // increment, even when both image variants are on
                                                // disk.
                                                break

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }

        return numberOfImagesDownloaded == numberOfImagesToDownload

    }

}
