/*
 * Downloads one PDF into a randomly named file under the app's files directory, preloads its cover
 * image through Glide and records the download in the offline document cache through the content
 * resolver. The loader must be started, because onStartLoading copies the argument Bundle into the
 * fields before it calls forceLoad, and loadInBackground reads only those fields. Download
 * progress reaches the optional Handler through publishProgress. After the download, the
 * hasBeenCancelled flag decides whether the file is deleted or registered in the cache.
 */
package elnevo.zennebex.de.apppublishing.tasks

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.loader.content.AsyncTaskLoader

import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.ProgressPublisher
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract

import com.bumptech.glide.Glide

import java.io.File
import java.util.Date

class AsyncIssueExtensionPdfDownloader(c: Context, val args: Bundle?, val handler: Handler?) : AsyncTaskLoader<String>(c), ProgressPublisher {
	var hasBeenCancelled: Boolean = false
	var offlineUrl = ""
	var onlineUrl = ""
	var title = ""
	var subTitle = ""
	var region = ""
	var imageUrl = ""
	var dateLong: Long? = 0
	var resolution = ""
	var width = ""
	var height = ""
	var baseUrl = ""
	
	override fun hasBeenCancelled(): Boolean = hasBeenCancelled
	
	override fun onStartLoading() {
		args?.apply {
			offlineUrl = getString("offline_url", "")
			onlineUrl = getString("URL", "")
			title = getString("title", "")
			subTitle = getString("subTitle", "")
			region = getString("region_names", "")
			// toLongOrNull gives null for a value that is not a number, such as "abc", and the
			// release date column is then left out of the cache row.
			dateLong = getString("bundle_date", "0").toLongOrNull()
			imageUrl = getString("image_url", "")
			baseUrl = getString("base_url", "")
		}
		// forceLoad starts loadInBackground every time the loader starts, and it runs only after
		// all fields above have been filled from the arguments.
		forceLoad()
		super.onStartLoading()
	}
	
	override fun loadInBackground(): String {
		// relative paths are resolved against the base url
		if (!onlineUrl.startsWith("http")) {
			onlineUrl = NetworkUtils.buildNetworkUri(baseUrl, onlineUrl).toString()
		}
		val lastIndex = onlineUrl.lastIndexOf('/')
		
		// The substring begins at the last slash and keeps it, so ".../issues/a.pdf" gives
		// "/a.pdf" as the name that is passed on to build the temp file.
		val filename = onlineUrl.substring(lastIndex, onlineUrl.length)
		val tempFile = AppUtils.getRandomTempFile(filename, context.filesDir.absolutePath)
		val targetFile = File(tempFile)
		
		// Passing this as the ProgressPublisher routes every progress update into publishProgress
		// below.
		NetworkUtils.writeFromRemoteToFile(onlineUrl, targetFile, this)
		
		val formattedImageUrl = AppUtils.buildUrlForImageWithMaxTextureSize(context, imageUrl, true)
		// Preloading fetches the resized cover image into Glide's cache while still on the
		// background thread, so a later display of the same URL can be served from that cache.
		Glide.with(context).load(formattedImageUrl).preload()
		
		// A cancelled download leaves no cache row, and its partly written file is removed.
		if (hasBeenCancelled) {
			if (targetFile.exists()) targetFile.delete()
		} else {
			val values = ContentValues().apply {
				put(ConfigContract.OfflineDocumentCache.OFFLINE_URL, onlineUrl)
				put(ConfigContract.OfflineDocumentCache.ONLINE_URL, onlineUrl)
				put(ConfigContract.OfflineDocumentCache.TITLE, title)
				put(ConfigContract.OfflineDocumentCache.SUBTITLE, subTitle)
				dateLong?.let { put(ConfigContract.OfflineDocumentCache.RELEASE_DATE, it) }
				put(ConfigContract.OfflineDocumentCache.REGION, region)
				put(ConfigContract.OfflineDocumentCache.IMAGE_URL, imageUrl)
				put(ConfigContract.OfflineDocumentCache.LOCAL_PATH, tempFile)
				put(ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE, Date().time)
			}
			
			// The row stores tempFile as LOCAL_PATH, which is the only link from the cache entry
			// to the downloaded file.
			context.contentResolver.insert(ConfigContract.OfflineDocumentCache.CONTENT_URI, values)
		}
		
		// The resolved absolute URL is returned whether or not the download was cancelled.
		return onlineUrl
	}
	
	/**
	 * Each update is posted as a message whose Bundle holds the progress text and the just-started
	 * flag. If the handler is null, the update is dropped.
	 */
	override fun publishProgress(progress: String?, downloadJustStarted: Boolean) {
		val message = Message()
		val bundle = Bundle().apply {
			putString("progress", progress)
			putBoolean("startup_autodownload_enabled", downloadJustStarted)
		}
		message.data = bundle
		handler?.sendMessage(message)
	}
}
