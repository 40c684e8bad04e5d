/*
 * Tracks download progress per url and publishes each change as a LiveData pair of the url and a
 * map holding the counts under "alreadyDownloaded" and "toBeDownloaded"; a null map means the
 * download was dropped. Callers register a url with addDownloadToTrack, then call
 * increaseAlreadyDownloadedFor after each finished file, and the entry is removed once both counts
 * match or when downloadFailed is called. Separately, checkDownloadStatus rebuilds the same pair
 * from the database and the files on disk without touching the tracked entries. A screen can use
 * it to show progress for downloads made earlier, and the suspending variant runs that check on
 * the default dispatcher.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.content.SharedPreferences
import android.content.res.Resources

import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager

import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent

import java.io.File
import java.security.NoSuchAlgorithmException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

	class LiveDataIssueDownloadProgress : MutableLiveData<Pair<String, HashMap<String, Int>?>>() {
	
		/**
		 * Keyed by url, and each inner map holds the two counters; an entry exists only between
		 * registration and completion or failure, which is what isDownloading reports.
		 */
		private val downloadsToTrack = HashMap<String, HashMap<String, Int>>()
	
		/**
		 * add issue that should be downloaded fully
		 */
		fun addDownloadToTrack(amountOfStuffToDownload: Int, url: String) {
			// A url that is already tracked is left unchanged, so a repeated call neither resets
			// its counts nor emits a value; the overload below behaves the same way.
			if (!downloadsToTrack.containsKey(url)) {
				downloadsToTrack[url] = hashMapOf("alreadyDownloaded" to 0, "toBeDownloaded" to amountOfStuffToDownload)
				// Assigning value directly calls setValue, which LiveData only allows on the main
				// thread, so every method here that emits must be called from there.
				value = Pair(url, downloadsToTrack[url])
			}
		}
	
		/**
		 * add issue that should be downloaded fully (or only some parts are missing), starting
		 * with the given amount of already downloaded files
		 */
		fun addDownloadToTrack(amountOfStuffToDownload: Int, alreadyDownloaded: Int, url: String) {
			if (!downloadsToTrack.containsKey(url)) {
				downloadsToTrack[url] = hashMapOf(
					"alreadyDownloaded" to alreadyDownloaded,
					"toBeDownloaded" to amountOfStuffToDownload
				)
				value = Pair(url, downloadsToTrack[url])
			}
		}
	
		fun downloadFailed(url: String) {
			downloadsToTrack.remove(url)
			// Observers get the url with a null map, the same shape checkDownloadStatus returns
			// when nothing is stored for a url.
			value = Pair(url, null)
		}
	
		fun isDownloading(url: String): Boolean = downloadsToTrack.keys.contains(url)
	
		/** call this every time some file has been successfully downloaded */
		fun increaseAlreadyDownloadedFor(url: String) {
			// Urls that are not tracked are ignored. Example: with toBeDownloaded 3, the third
			// call emits 3 of 3 and then removes the entry, so observers see the final count
			// before isDownloading turns false.
			downloadsToTrack[url]?.let { tempHash ->
				tempHash["alreadyDownloaded"] = (tempHash["alreadyDownloaded"] ?: 0).plus(1)
				val toBeDownloaded = tempHash["toBeDownloaded"]
				// The emitted map is the same instance that is stored here, so later increments
				// also change the object observers already received.
				value = Pair(url, tempHash)
				tempHash["alreadyDownloaded"]?.let {
					if (toBeDownloaded != null) {
						if(it == toBeDownloaded) downloadsToTrack.remove(url)
					}
				}
			}
		}
	
	
		/**
		 * relevantUrl should be url that calls the relevant content list, e.g. regional details
		 * secondRelevantUrl is only checked if nothing was found for relevantUrl; if null, only relevantUrl will be checked
		 */
		fun checkDownloadStatus(
			relevantUrl: String,
			secondRelevantUrl: String?,
			database: DatabaseStandard?,
			propertySerializablePreferences: SharedPreferences,
			textureValuePreferences: SharedPreferences,
			resources: Resources,
			absoluteCachDirPath: String
		): Pair<String, HashMap<String, Int>?>? {
			// Without a database no status can be derived, and null tells the caller there is
			// nothing to show.
			if(database == null) return null
			var toBeDownloaded = 0
			var alreadyDownloaded = 0
			var useRelevantUrl = relevantUrl
			var useSecondRelevantUrl = secondRelevantUrl
			var offlineCacheFound = false
			var checkSecondRelevantUrl = true
			var newRequestUrlFound = false
			// A relative url is resolved against the host of the user's selected region, or
			// failing that against the value stored under currSchemeAndHost; if neither exists,
			// the url stays relative.
			if(!relevantUrl.startsWith("http")) {
				val daoUser = database.daoUser()
				val daoRegions = database.daoRegions()
				// -1 is used as the region id when the user has none stored.
				val selectedRegion = daoRegions.getRegionById(daoUser.getUserRegionId() ?: -1)
				if (selectedRegion != null) {
					useRelevantUrl = NetworkUtils.buildNetworkUri(selectedRegion.currSchemeAndHost, relevantUrl).toString()
				} else {
					database.daoUrlTable().getUrlWithKey("currSchemeAndHost")?.let {
						useRelevantUrl = NetworkUtils.buildNetworkUri(it.value, relevantUrl).toString()
					}
				}
			}
			// Only urls with an offline cache entry are considered. A pdf counts as 1 of 1 when
			// its local file exists, and anything else is treated as a content list counted by
			// checkIfIssueDownloadIsComplete. If neither step produces counts,
			// checkSecondRelevantUrl stays true and the second url is tried.
			database.daoOfflineCacheTable().getOneEntityOfflineCache(useRelevantUrl)?.let { first ->
				offlineCacheFound = true
				if(useRelevantUrl.endsWith(".pdf")) {
					first.localPath?.let {
						if (File(it).exists()) {
							alreadyDownloaded = 1
							toBeDownloaded = 1
							checkSecondRelevantUrl = false
						}
					}
				} else {
					database.daoContentTable().getOneEntityContentWithRequestUrl(useRelevantUrl)?.let {
						checkIfIssueDownloadIsComplete(
							it,
							database,
							propertySerializablePreferences,
							textureValuePreferences,
							resources,
							absoluteCachDirPath
						).let { result ->
							toBeDownloaded = result.second
							alreadyDownloaded = result.first
							checkSecondRelevantUrl = false
						}
					}
				}
			}
			if(checkSecondRelevantUrl && secondRelevantUrl != null) {
				// Unlike the first url, the second one is resolved only against the stored
				// currSchemeAndHost and never against the selected region.
				if(!secondRelevantUrl.startsWith("http")) {
					database.daoUrlTable().getUrlWithKey("currSchemeAndHost")?.let {
						useSecondRelevantUrl = NetworkUtils.buildNetworkUri(it.value, secondRelevantUrl).toString()
					}
				}
				// The assertion holds because useSecondRelevantUrl starts as the non-null
				// secondRelevantUrl and is only ever reassigned a string.
				database.daoOfflineCacheTable().getOneEntityOfflineCache(useSecondRelevantUrl!!)?.let { first ->
					offlineCacheFound = true
					if(useSecondRelevantUrl!!.endsWith(".pdf")) {
						first.localPath?.let {
							if (File(it).exists()) {
								alreadyDownloaded = 1
								toBeDownloaded = 1
								newRequestUrlFound = true
							}
						}
					} else {
						database.daoContentTable().getOneEntityContentWithRequestUrl(useSecondRelevantUrl!!)?.let {
							checkIfIssueDownloadIsComplete(
								it,
								database,
								propertySerializablePreferences,
								textureValuePreferences,
								resources,
								absoluteCachDirPath
							).let { result ->
								toBeDownloaded = result.second
								alreadyDownloaded = result.first
								newRequestUrlFound = true
							}
						}
					}
				}
			}
			// The second url is reported only when it supplied the counts; otherwise the resolved
			// first url is returned.
			useRelevantUrl = if(newRequestUrlFound && useSecondRelevantUrl != null) useSecondRelevantUrl!! else useRelevantUrl
			// The map is null when no cache entry was found or the total is not positive. That
			// includes the -1 returned for empty or unparsed json and the 0 for an issue without
			// news. Example: 2 of 3 news files on disk gives the url with alreadyDownloaded 2 and
			// toBeDownloaded 3.
			return Pair(
				useRelevantUrl,
				if(!offlineCacheFound || toBeDownloaded <= 0) null else hashMapOf(
					"alreadyDownloaded" to alreadyDownloaded,
					"toBeDownloaded" to toBeDownloaded
				)
			)
		}
	
		suspend fun checkDownloadStatusSuspending(
			relevantUrl: String,
			secondRelevantUrl: String?,
			database: DatabaseStandard?,
			propertySerializablePreferences: SharedPreferences,
			textureValuePreferences: SharedPreferences,
			resources: Resources,
			absoluteCachDirPath: String
		): Pair<String, HashMap<String, Int>?>? {
			// The job is built from the caller's context, so it is a child of the caller's job and
			// is cancelled with it, while the database and file work runs on Dispatchers.Default.
			CoroutineScope(currentCoroutineContext()).async(Dispatchers.Default) {
				checkDownloadStatus(
					relevantUrl,
					secondRelevantUrl,
					database,
					propertySerializablePreferences,
					textureValuePreferences,
					resources,
					absoluteCachDirPath
				)
			}.let {
				// If the caller was cancelled in the meantime, null is returned without waiting
				// for the result.
				if(!currentCoroutineContext().isActive) return null
				return it.await()
			}
		}
	
	
		private fun checkIfIssueDownloadIsComplete(
			contentEntity: EntityContent, database: DatabaseStandard, propertySerializablePreferences: SharedPreferences,
			textureValuePreferences: SharedPreferences, resources: Resources, absoluteCachDirPath: String
		): Pair<Int, Int> {
			// Serves as the base for relative pdf and image urls; it is null when nothing is
			// stored or the stored object is not a RegionData.
			val region =
				UserConfigurationManager.stringToObject(propertySerializablePreferences.getString("user_selected_region", "") ?: "",) as? RegionData
			contentEntity.json.let {
				if("" != it) {
					JSONParser.transformJsonToDataObject(it)
				} else {
					null
				}
			}?.let { publication ->
				val newsList = publication.dataObject.children?.firstOrNull()?.children ?: ArrayList()
				var alreadyDownloaded = 0
				val toBeDownloaded = newsList.size
				for (news in newsList) {
					// content object of type 11 holds the url of the pdf or image
					AppUtils.findContentObjectByType(news, 11)?.let {ce ->
						if(ce.url != "") {
							if(ce.url.endsWith("pdf")) {
								var url = ce.url
								if(!ce.url.startsWith("http") && region != null) {
									url = NetworkUtils.buildNetworkUri(region.currSchemeAndHost, ce.url).toString()
								}
								var newTempFilePath = ""
								// If this throws NoSuchAlgorithmException, the path stays empty
								// and the pdf counts as not downloaded.
								try {
									newTempFilePath = AppUtils.getRandomTempFileWithoutCreating(url, absoluteCachDirPath)
								} catch (e: NoSuchAlgorithmException) { }
								if(newTempFilePath != "") {
									val downloadFile = File(newTempFilePath)
									// An empty file does not count, so a pdf whose download left
									// zero bytes is treated as missing.
									if (downloadFile.exists() && !downloadFile.isDirectory && downloadFile.length() > 0) {
										alreadyDownloaded++
									}
								}
							} else {
								// Either the original-size or the texture-sized variant counts,
								// and the break ensures a news item is counted at most once even
								// if both variants are stored.
								val imageUrls = arrayOf(
									AppUtils.buildUrlForImageWithBaseUrlInOriginalSize(database, ce.url, region?.currSchemeAndHost ?: ""),
									AppUtils.buildUrlForImageWithMaxTextureSize(database, resources, textureValuePreferences, ce.url, true)
								)
								val images = database.daoImageTable().getMultipleEntityImageWithImageUrls(imageUrls).orEmpty().filterNotNull()
								for (image in images) {
									if (image.imageLocalPath != "") {
										val downloadImage = File(image.imageLocalPath)
										if (downloadImage.exists() && !downloadImage.isDirectory) {
											alreadyDownloaded ++
											break
										}
									}
								}
							}
						}
					}
				}
				return Pair(alreadyDownloaded, toBeDownloaded)
			}
			// -1 marks an issue whose json is empty or could not be parsed, which
			// checkDownloadStatus turns into a null map.
			return Pair(0, -1)
		}
	}
