/*
 * Shows a kiosk carousel of issues, previews and supplements in a DiscreteScrollView and turns
 * taps on its items into opening, downloading or reading actions. On view creation the fragment
 * fixes the user's selected region, checks login, binds ContentService, loads toolbar icons and
 * requests the kiosk JSON. The parsed response goes through handleFetchedJson into updateData,
 * which picks the items for one publication day and builds a new CoverflowRecyclerAdapter. Taps
 * arrive in onItemHolderClicked, which branches on meta type, network state and the adapter's
 * download state to one of the open or download helpers. dataToShow mirrors the adapter's list so
 * helpers can map an item back to its carousel position, and shared LiveData feeds download
 * progress into the adapter and a progress dialog.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import elnevo.zennebex.de.apppublishing.ContentService
import elnevo.zennebex.de.apppublishing.ContentServiceInterface
import elnevo.zennebex.de.apppublishing.MainContentActivity
import elnevo.zennebex.de.apppublishing.MainContentActivityTablet
import elnevo.zennebex.de.apppublishing.OfflineReaderActivity
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.SimplePdfReader
import elnevo.zennebex.de.apppublishing.SubscriptionExpirationActivity
import elnevo.zennebex.de.apppublishing.WebViewPdfReader
import elnevo.zennebex.de.apppublishing.WebViewPdfReaderTablet
import elnevo.zennebex.de.apppublishing.accessibilityEnabled
import elnevo.zennebex.de.apppublishing.adapter.CoverflowRecyclerAdapter
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.LeanMeanStateMachine
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import elnevo.zennebex.de.apppublishing.utils.contracts.ImageContract
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress
import elnevo.zennebex.de.apppublishing.utils.viewModel.KioskCoverflowRepositoryViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelIssueExtensionPdfDownloader

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser

import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Fragment hosting the coverflow carousel; it also acts as the adapter's click callback, so every
 * item tap is routed back here.
 */
class KioskCoverflow : BaseFragment(), CoverflowRecyclerAdapter.OnItemHolderClick {

	/**
	 * Created by publishProgress on the first "just started" update and cleared when the download
	 * finishes or is cancelled, so at most one dialog is shown.
	 */
	private var progressDialog: ProgressDialog? = null
	/**
	 * Bitmaps kept by addIconToTabbar so onCreateOptionsMenu can reapply them whenever the menu is
	 * rebuilt.
	 */
	private var reloadIcon: Bitmap? = null
	private var calendarIcon: Bitmap? = null

	var swipeRefreshLayout: SwipeRefreshLayout? = null
	/**
	 * Last carousel position seen by the item-changed listener; compared with the new position to
	 * track forward or backward moves.
	 */
	private var currentPage = 0

	/**
	 * Replaced with a new instance on every updateData call; the helpers use it to force a
	 * download state for one position.
	 */
	private var mAdapter: CoverflowRecyclerAdapter? = null

	/**
	 * Set and cleared by the service connection; null until ContentService is bound, in which case
	 * fetch and cancel requests through it are skipped.
	 */
	private var binder: ContentServiceInterface? = null

	private var discreteScrollView: DiscreteScrollView? = null

	/**
	 * Right padding of the toolbar logo container before onCreateOptionsMenu shrinks it to make
	 * room for the menu.
	 */
	private var originalPaddingRight: Int = 0

	/**
	 * Dispatches a tap by meta type. Items without meta, or with no stored region or no
	 * scheme-and-host in it, are ignored. Caption and date come from the content objects of type 6
	 * and type 5, with an empty string when missing, and are used only for supplement downloads.
	 */
	override fun onItemHolderClicked(dataObject: DataObjectRefactored, downloadState: Int?) {
		val meta = dataObject?.meta ?: return
		val regionData: RegionData? =
			UserConfigurationManager.getPropertySerializable(context, "user_selected_region") as? RegionData
		val currSchemeAndHost = regionData?.currSchemeAndHost ?: return

		val caption =
			AppUtils.findContentObjectByType(dataObject, 6)?.text ?: ""

		val date =
			AppUtils.findContentObjectByType(dataObject, 5)?.text ?: ""

		when (meta.type) {
			"preview" -> {
				// Previews need the network in both branches, so offline taps on them do nothing.
				if (!AppUtils.isNetworkOnline(context)) {
					return
				}
				//	the result of this lookup is not used; the view model decides below
				DatabaseStandard.getInstance(context)?.daoFeatureTable()?.getIsFeatureWithLabelEnabled("enhanced_paging_preview")
				// Depends on viewModel, which is lateinit and assigned in onCreateView, so taps
				// must not arrive before the view exists.
				if (viewModel.isFeatureEnabled("enhanced_paging_preview")) {
					openPreview(dataObject)
				} else {
					openIssueOnline(dataObject, currSchemeAndHost)
				}
			}
			"regular" -> {
				//	open issue
				if (AppUtils.isNetworkOnline(context)) {
					// When online the regular issue is opened through openIssueOffline whatever
					// its download state; the state only matters offline.
					openIssueOffline(dataObject)
				} else if (downloadState != null) {
					if (downloadState == 1) {
						//	show some alert message
						context?.let {
							AlertDialog.Builder(it)
								.setTitle(getString(R.string.dialog_offline_issue_not_downloaded_title))
								.setMessage(getString(R.string.dialog_offline_issue_not_downloaded))
								.setPositiveButton("OK") { _, _ -> }
								.show()
						}
					} else if (downloadState == 4) {
						openIssueOffline(dataObject)
					}
				}
			}
			else -> {
				//	check if network is online
				//	check if download finished
				if (AppUtils.isNetworkOnline(context)
					|| downloadState != null && downloadState == 4) {
					// Reached when online, or offline with state 4. State 4 opens the stored file,
					// state 1 starts a download, and any other state does nothing.
					if (downloadState != null && downloadState == 4) {
						//	open issue; download not needed
						openSupplement(dataObject, currSchemeAndHost)
					} else if (downloadState != null && downloadState == 1) {
						//	download
						downloadSupplement(dataObject, currSchemeAndHost, caption, date)
					}
				}
				// Offline with state 1 skips the block above because its condition needs the
				// network or state 4, so only the alert is shown in that case.
				if (!AppUtils.isNetworkOnline(context) && downloadState != null && downloadState == 1) { //	show some alert message
					context?.let {
						AlertDialog.Builder(it)
							.setMessage(getString(R.string.dialog_offline_issue_not_downloaded))
							.setTitle(getString(R.string.dialog_offline_issue_not_downloaded_title))
							.setPositiveButton("OK") { _, _ -> }
							.show()
					}
				}
			}
		}
	}

	/**
	 * Removes the cache row whose ONLINE_URL equals the absolute URL built from currSchemeAndHost
	 * and meta.url, then sets the item's carousel state to 1. Nothing happens when the item is not
	 * in dataToShow.
	 */
	private fun deleteSupplement(dataObject: DataObjectRefactored, currSchemeAndHost: String) {
		val url: String = dataObject.meta?.url ?: ""

		val where: String = ConfigContract.OfflineDocumentCache.ONLINE_URL + " = ?"

		val whereArgs: Array<String> = arrayOf(NetworkUtils.buildNetworkUri(currSchemeAndHost, url).toString())

		val index = dataToShow.indexOf(dataObject)
		if (index > -1) {
			//	update download state for this index
			val meta = dataObject.meta?.type ?: ""
			// The tracking label is the last path segment, so "a/b/file.pdf" gives "file.pdf"; a
			// URL without a slash is used whole.
			val cut = url.lastIndexOf('/')
			var issueName = url
			if (cut != -1) {
				issueName = url.substring(cut + 1)
			}
			TrackingManager.getInstance()
				.trackEventNew(context, "epaper_delete", meta, issueName, 0)
			// The delete runs only after tracking and only when a context exists; without one the
			// adapter state is still set to 1.
			context?.contentResolver?.delete(ConfigContract.OfflineDocumentCache.CONTENT_URI, where, whereArgs)

			mAdapter?.forceUpdateDownloadStateForItem(
				discreteScrollView,
				index,
				1
			)
		}
	}

	/**
	 * Starts the preview reader by class name, choosing the accessibility variant when
	 * accessibility is enabled, and passes meta.offline_pdf (or an empty string) as "URL".
	 */
	private fun openPreview(dataObject: DataObjectRefactored) {
		val previewIntent = Intent()
		previewIntent.component = ComponentName(
			context?.packageName ?: "",
			if (accessibilityEnabled(context)) "elnevo.zennebex.de.apppublishing.singlepagepdfreader.AccessibilityPreviewIssueActivity"
			else "elnevo.zennebex.de.apppublishing.singlepagepdfreader.PreviewIssueActivity"
		)
		val extras = Bundle()
		extras.putString(
			"URL",
			dataObject.meta?.offline_pdf ?: ""
		)
		previewIntent.putExtras(extras)
		startActivity(previewIntent)
	}

	/**
	 * Opens a downloaded supplement: looks up LOCAL_PATH in the offline document cache where
	 * OFFLINE_URL equals the absolute URL, and starts SimplePdfReader with it as "localpath".
	 */
	private fun openSupplement(dataObject: DataObjectRefactored, currSchemeAndHost: String) {
		val projection = arrayOf<String>(ConfigContract.OfflineDocumentCache.LOCAL_PATH)
		val url = dataObject.meta?.url ?: return
		// Relative meta.url values are combined with currSchemeAndHost so the lookup key matches
		// the absolute form; an item without a URL returns before any tracking.
		val networkUri: String = NetworkUtils.buildNetworkUri(currSchemeAndHost, url).toString()

		val where: String = ConfigContract.OfflineDocumentCache.OFFLINE_URL + " = ?"

		val whereArgs: Array<String> = arrayOf(networkUri)

		val meta = dataObject.meta?.type ?: ""
		val cut = url.lastIndexOf('/')
		var issueName = url
		if (cut != -1) {
			issueName = url.substring(cut + 1)
		}
		TrackingManager.getInstance().trackEventNew(context, "epaper_usage", meta, issueName, 0)

		val cursor =
			context?.contentResolver?.query(ConfigContract.OfflineDocumentCache.CONTENT_URI, projection, where, whereArgs, null)

		var mLocalPath = ""

		// Only the first matching row is read; the cursor is closed whether or not a row matched.
		cursor?.let {
			if (it.count > 0) { // url already saved to cache
				it.moveToFirst()

				mLocalPath =
					it.getString(it.getColumnIndex(ConfigContract.OfflineDocumentCache.LOCAL_PATH))
			}
			it.close()
		}

		// With no row, or no context for the query, the path stays empty and no reader is started.
		if (mLocalPath != "") {
			val intent = Intent(activity, SimplePdfReader::class.java)
			val data = Bundle()
			data.putString("localpath", mLocalPath)
			intent.putExtras(data)
			startActivity(intent)
		}
	}

	/**
	 * Downloads a supplement PDF through a fragment-scoped view model and opens it when done. The
	 * observer receives a Triple of (just started, progress text, local path); a null path means
	 * progress, a non-empty path means the file is ready, and an empty path is ignored.
	 */
	private fun downloadSupplement(dataObject: DataObjectRefactored, currSchemeAndHost: String, caption: String, date: String) {
		if (AppUtils.isNetworkOnline(context)) { // download PDF and open it
			// ViewModelProviders returns the same instance for this fragment on each call, which
			// is what lets publishProgress's cancel listener reach the running download.
			val viewModelIssueExtensionPdfDownloader = ViewModelProviders.of(this).get(
				ViewModelIssueExtensionPdfDownloader::class.java)
			// Guards against adding a second observer on repeated taps; each extra observer would
			// open the reader again when the path arrives.
			if (!viewModelIssueExtensionPdfDownloader.data.hasActiveObservers()) {
				viewModelIssueExtensionPdfDownloader.data.observe(this, object : Observer<Triple<Boolean, String?, String?>?> {
					override fun onChanged(informationTriple: Triple<Boolean, String?, String?>?) {
						if (informationTriple == null) return
						val downloadJustStarted = informationTriple.first
						val newProgress = informationTriple.second
						val localFilePath = informationTriple.third
						if (localFilePath == null) {
							publishProgress(newProgress, downloadJustStarted)
						} else if (localFilePath != "") {
							// Marks the item with state 4 so later taps take the open path instead
							// of downloading again.
							val index = dataToShow.indexOf(dataObject)
							if (index > -1) {
								mAdapter?.forceUpdateDownloadStateForItem(
									discreteScrollView,
									index,
									4
								)
							}
							if (context != null) {
								val intent = Intent(activity, SimplePdfReader::class.java)
								val data = Bundle()
								data.putString("localpath", localFilePath)
								intent.putExtras(data)
								startActivity(intent)
							}
							if (progressDialog != null) {
								progressDialog?.dismiss()
								progressDialog = null
							}
							// Observers are removed and the value reset to null because LiveData
							// replays its last value to new observers; without the reset, the next
							// download's fresh observer would at once receive the old file path
							// and open it.
							viewModelIssueExtensionPdfDownloader.data.removeObservers(this@KioskCoverflow)
							viewModelIssueExtensionPdfDownloader.data.setValue(null)
						}
					}
				})
			}

			context?.let { mContext ->
				val regionData: RegionData? =
					UserConfigurationManager.getPropertySerializable(
						mContext,
						"user_selected_region"
					) as? RegionData

				// Content object type 11 supplies the image path; without it no download starts.
				val imgDownloadPath =
					AppUtils.findContentObjectByType(
						dataObject,
						11
					)?.url

				var url: String? = dataObject.meta?.url

				// Any URL starting with "http" (which also covers "https") is used as is; relative
				// ones are resolved against currSchemeAndHost.
				if (dataObject.meta != null && url != null && !url.startsWith("http")) {
					url = NetworkUtils.buildNetworkUri(
						currSchemeAndHost,
						*arrayOf<String>(dataObject.meta?.url ?: "")
					).toString()
				} else {
					url = dataObject.meta?.url
				}

				// The download needs a stored region, an image path and a URL; if any is missing
				// nothing is tracked or requested, though the observer stays registered.
				if (regionData != null && imgDownloadPath != null && url != null) {
					val meta = dataObject.meta?.type ?: ""
					val cut = url.lastIndexOf('/')
					var issueName = url
					if (cut != -1) {
						issueName = url.substring(cut + 1)
					}
					TrackingManager.getInstance()
						.trackEventNew(context, "epaper_download", meta, issueName, 0)
					val regionKey = regionData.regionKey
					val currentTime = Date().time
					// The same image path goes in twice: raw and as the texture-size-adjusted URL
					// built by AppUtils.
					val imagePath = AppUtils.buildUrlForImageWithMaxTextureSize(
						mContext,
						imgDownloadPath,
						true
					)
					// Passes both cache and files directories so the view model decides where
					// temporary and final files go; the request method comes from a string
					// resource.
					viewModelIssueExtensionPdfDownloader.downloadIssue(
						url,
						meta,
						caption,
						date,
						regionKey,
						currentTime,
						imgDownloadPath,
						imagePath,
						currSchemeAndHost,
						getString(R.string.server_preferred_request_method),
						mContext.cacheDir.absolutePath,
						mContext.filesDir.absolutePath
					)
				}
			}
		}
	}

	/**
	 * Starts the web reader for an issue, only when online. It passes the issue's web URL as
	 * "URL", a fallback for offline reading as "offline_url" and the whole data object as "data".
	 */
	private fun openIssueOnline(dataObject: DataObjectRefactored, currSchemeAndHost: String) {
		if (AppUtils.isNetworkOnline(context)) {
			val url = dataObject.meta?.url ?: ""
			val offlineUrl = dataObject.meta?.offline_url ?: ""
			val offlinePdf = dataObject.meta?.offline_pdf ?: ""
			// Arguments here are (offline_url, offline_pdf); openIssueOffline passes them in the
			// other order.
			val offlineUrlFilePair =
				AccessorLiveDataIssueDownloadProgress.checkDownloadStatus(
					offlineUrl,
					offlinePdf,
					context
				)
			val offlineFallback: String //	can be offline_pdf depending on feature toggle "offline_pdf_reader"
			// A pair whose second element is set supplies the fallback path directly; otherwise
			// the "offline_pdf_reader" feature flag picks offline_pdf (enabled) or offline_url
			// (disabled or missing).
			if (offlineUrlFilePair != null && offlineUrlFilePair.second != null) {
				offlineFallback = offlineUrlFilePair.first
			} else {
				val offlinePdfFeatureEnabled =
					DatabaseStandard.getInstance(activity as Context)?.daoFeatureTable()?.getIsFeatureWithLabelEnabled("offline_pdf_reader") == true
				offlineFallback = if (offlinePdfFeatureEnabled) {
					offlinePdf
				} else {
					offlineUrl
				}
			}
			//	can be remote or local
			val urlMode: Any = if (!offlineFallback.startsWith("http")) {
				NetworkUtils.buildNetworkUri(currSchemeAndHost, offlineFallback)
			} else {
				offlineFallback
			}
			// meta.url is always resolved against currSchemeAndHost here, without the "http" check
			// applied to the fallback.
			val web = NetworkUtils.buildNetworkUri(currSchemeAndHost, url)
			// Tablets get WebViewPdfReaderTablet, other devices WebViewPdfReader.
			val containerIntent = Intent(context, if (AppUtils.isTablet(context)) WebViewPdfReaderTablet::class.java else WebViewPdfReader::class.java)
			val extras = Bundle()
			val regionData: RegionData?
			regionData =
				UserConfigurationManager.getPropertySerializable(
					context,
					"user_selected_region"
				) as? RegionData
			val regionKey = regionData?.regionKey ?: ""
			val regionSubLabel = regionData?.regionSubLabel ?: ""
			val publicationDate = dataObject.meta?.publication_date ?: ""
			// Label is regionKey_subLabel_publicationDate with spaces turned into hyphens, e.g.
			// key "north", sub label "east side", date "x y" gives "north_east-side_x-y"; missing
			// parts become empty strings.
			val conversionView = "${regionKey}_${regionSubLabel}_$publicationDate".replace(" ", "-")
			TrackingManager.getInstance()
				.trackEventNew(context, "epaper_usage", "web_mode", conversionView, 0)
			extras.putString("URL", web.toString())
			extras.putString("offline_url", urlMode.toString())
			extras.putSerializable("data", dataObject)
			containerIntent.putExtras(extras)
			startActivity(containerIntent)
		}
	}

	/**
	 * Opens an issue in the single-page reader. When the download check yields a pair without a
	 * second element, it first stores an offline cache row and asks the bound service to fetch the
	 * issue, then opens the reader either way.
	 */
	private fun openIssueOffline(dataObject: DataObjectRefactored) {
		val offlineViewUrl = dataObject.meta?.offline_url
		// Falls back to meta.url when offline_pdf is null; the method returns only when both this
		// and offline_url are null.
		val offlinePdf = if (dataObject.meta?.offline_pdf == null) dataObject.meta?.url else dataObject.meta?.offline_pdf
		if (offlineViewUrl == null && offlinePdf == null) {
			return
		}

		val offlineUrlFilePair =
			AccessorLiveDataIssueDownloadProgress.checkDownloadStatus(
				offlinePdf ?: "",
				offlineViewUrl,
				context
			)

		// A null pair from the download check means nothing is opened and nothing is fetched.
		if (offlineUrlFilePair != null) {
			val indicatedHtmlPath = offlineUrlFilePair.first
			val downloadAdapter = offlineUrlFilePair.second
			val remoteUrl = dataObject.meta?.url
			if (downloadAdapter == null) {
				// Request map handed to the service: "offline_url" is the local path from the
				// check and "data" is the screen size as WIDTHxHEIGHT, e.g. "1080x1920".
				val downloadUtils = HashMap<String, String>()
				downloadUtils["offline_url"] = indicatedHtmlPath
				downloadUtils["data"] =
					resources.displayMetrics.widthPixels.toString() + "x" + resources.displayMetrics.heightPixels
				val currentTime = Date().time
				val thumbnailPath: String? =
					AppUtils.findContentObjectByType(
						dataObject,
						11
					)?.url
				val coverFlowCaption: String? =
					AppUtils.findContentObjectByType(
						dataObject,
						6
					)?.text
				val coverFlowDate: String? =
					AppUtils.findContentObjectByType(
						dataObject,
						5
					)?.text
				// parse reads only a leading yyyy-MM-dd, so a date with a trailing time part still
				// parses; an empty or malformed value keeps the current time, and the error is
				// only logged.
				val chdrdsdt = dataObject.meta?.publication_date ?: ""
				val dd =
					SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)
				var date = Date()
				try {
					date = dd.parse(chdrdsdt)
				} catch (e: ParseException) {
					Log.e("KioskCoverflow", e.localizedMessage ?: "")
				}
				// The user's region id defaults to -1 when no user row exists; the region's
				// idString then falls back to an empty string.
				val np = DatabaseStandard.getInstance(context)
				val userRegionId = np?.daoUser()?.getUserRegionId() ?: -1
				val region = np?.daoRegions()?.getRegionById(userRegionId)
				// The cache row is inserted before the fetch request so the downloaded issue
				// already has its remote URL, thumbnail, caption, date and region recorded.
				val ec = EntityOfflineCache(null, remoteUrl, indicatedHtmlPath, thumbnailPath, coverFlowCaption, coverFlowDate, date, region?.idString ?: "", null, Date(currentTime), dataObject.meta?.type)
				DatabaseStandard.getInstance(context)?.daoOfflineCacheTable()
					?.insertEntitiesOfflineCache(ec)
				// If the service is not bound yet, the row is stored but no fetch is requested.
				binder?.fetchIssueFromRemote(downloadUtils)
			}
			val tmr = dataObject.meta?.publication_date ?: ""
			// This label starts with "__" and carries only the publication date, spaces turned
			// into hyphens.
			val conversionView = ("__" + tmr).replace(" ", "-")
			TrackingManager.getInstance()
				.trackEventNew(context, "epaper_usage", "classic_mode", conversionView, 0)

			val containerIntent = Intent(activity as Context, OfflineReaderActivity::class.java)
			val extras = Bundle()
			extras.putString("offline_url", indicatedHtmlPath)
			extras.putString("URL", remoteUrl ?: "")
			containerIntent.putExtras(extras)

			// Uses a VIEW action with an explicit component, so the reader is chosen by class name
			// rather than by intent resolution.
			val openIssueDataIntent = Intent("android.intent.action.VIEW")
			openIssueDataIntent.putExtras(extras)
			if (accessibilityEnabled(context)) {
				openIssueDataIntent.component = ComponentName(
					(activity as Context).packageName,
					"elnevo.zennebex.de.apppublishing.singlepagepdfreader.AccessibilityEnabledReader"
				)
			} else {
				openIssueDataIntent.component = ComponentName(
					(activity as Context).packageName,
					"elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderActivity"
				)
			}
			startActivity(openIssueDataIntent)
		}
	}

	fun openIssueAccessibilityServiceEnabled() {
	}

	/**
	 * Deletes a stored issue's content and images and resets its carousel state to 1. The offline
	 * URL is offline_pdf when the debug resource or the "offline_pdf_reader" feature is on,
	 * otherwise offline_url; both URLs are made absolute before the download check.
	 */
	private fun deleteIssue(dataObject: DataObjectRefactored, currSchemeAndHost: String) {
		val featureIssueWebMode = DatabaseStandard.getInstance(activity as Context)?.daoFeatureTable()?.getFeatureWithLabel("offline_pdf_reader")
		val featureEnabledByDebug = resources.getBoolean(R.bool.enable_debug_pdf_offline_view)
		val offlineUrl: String = if (featureEnabledByDebug || featureIssueWebMode != null && featureIssueWebMode.enabled) {
			dataObject.meta?.offline_pdf ?: ""
		} else {
			dataObject.meta?.offline_url ?: ""
		}

		val remoteViewUrl = dataObject.meta?.offline_url

		val offlineUrlN: String = NetworkUtils.buildNetworkUri(currSchemeAndHost, offlineUrl).toString()

		// A null offline_url passes null to the check instead of an absolute URL.
		val remoteViewUrlN: String? = if (remoteViewUrl != null) NetworkUtils.buildNetworkUri(currSchemeAndHost, remoteViewUrl).toString() else null

		val offlineUrlFilePair =
			AccessorLiveDataIssueDownloadProgress.checkDownloadStatus(
				offlineUrlN,
				remoteViewUrlN,
				context
			)

		val indicatedHtmlPath: String? = offlineUrlFilePair?.first
		// Nothing is tracked or deleted when the check gives no local path.
		if (indicatedHtmlPath != null) {
			val issueRepresentationData: RegionData? =
			UserConfigurationManager.getPropertySerializable(context, "user_selected_region") as? RegionData

			val regionKey = issueRepresentationData?.regionKey ?: ""
			val regionSubLabel = issueRepresentationData?.regionSubLabel ?: ""

			val chldrdsdt = dataObject.meta?.publication_date ?: ""
			val conversionView = "${regionKey}_${regionSubLabel}_$chldrdsdt".replace(" ", "-")
			TrackingManager.getInstance().trackEventNew(context, "epaper_delete", "classic_mode", conversionView, 0)

			AppUtils.deleteIssueContentAndImages(context, context?.contentResolver, indicatedHtmlPath, currSchemeAndHost)

			// Carousel state is only updated when the item is still in dataToShow; the files are
			// deleted either way.
			val index = dataToShow.indexOf(dataObject)
			if (index > -1) {
				mAdapter?.forceUpdateDownloadStateForItem(discreteScrollView, index, 1)
			}
		}
	}

	/**
	 * Declared to throw RemoteException because the cancel goes through the service binder.
	 */
	@Throws(RemoteException::class)
	private fun cancelIssueDownload(dataObject: DataObjectRefactored, currSchemeAndHost: String) {
		val featureIssueWebMode = DatabaseStandard.getInstance(context)?.daoFeatureTable()?.getFeatureWithLabel("offline_pdf_reader")

		val featureEnabledByDebug = resources.getBoolean(R.bool.enable_debug_pdf_offline_view)

		// Picks the offline URL the same way as deleteIssue, so both resolve the same local path
		// for an item.
		val offlineUrl: String = if (featureEnabledByDebug || featureIssueWebMode != null && featureIssueWebMode.enabled) {
			dataObject.meta?.offline_pdf ?: ""
		} else {
			dataObject.meta?.offline_url ?: ""
		}

		val remoteViewUrl = dataObject.meta?.offline_url

		val offlineUrlN: String = NetworkUtils.buildNetworkUri(currSchemeAndHost, offlineUrl).toString()

		val remoteViewUrlN: String? = if (remoteViewUrl != null) NetworkUtils.buildNetworkUri(currSchemeAndHost, remoteViewUrl).toString() else null

		val offlineUrlFilePair = AccessorLiveDataIssueDownloadProgress.checkDownloadStatus(offlineUrlN, remoteViewUrlN, context)

		val indicatedHtmlPath = offlineUrlFilePair?.first
		if (indicatedHtmlPath != null) {
			val issueRepresentationData: RegionData? =
				UserConfigurationManager.getPropertySerializable(context, "user_selected_region") as? RegionData
			val regionKey = issueRepresentationData?.regionKey ?: ""
			val regionSubLabel = issueRepresentationData?.regionSubLabel ?: ""
			val chldrdsdt = dataObject.meta?.publication_date ?: ""
			val conversionView = "${regionKey}_${regionSubLabel}_$chldrdsdt".replace(" ", "-")
			TrackingManager.getInstance().trackEventNew(context, "epaper_download_stop", "classic_mode", conversionView, 0)

			// The service is told which local path to stop; with no binder no cancel is sent but
			// the item is still set to state 3.
			binder?.cancelDownload(indicatedHtmlPath)

			val index = dataToShow.indexOf(dataObject)
			if (index > -1) {
				mAdapter?.forceUpdateDownloadStateForItem(discreteScrollView, index, 3)
			}
		}
	}

	/**
	 * Binding happens in onCreateView and unbinding in onDestroyView; this callback only keeps the
	 * binder field current.
	 */
	private val connection: ServiceConnection = object : ServiceConnection {
		override fun onServiceDisconnected(name: ComponentName?) {
			binder = null
		}

		override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
			// The IBinder is cast directly to ContentServiceInterface, so ContentService must
			// return a binder of that type.
			binder = service as ContentServiceInterface
		}
	}

	/**
	 * Same items, in the same order, as the current adapter; indexOf here gives the carousel
	 * position, matched by equals.
	 */
	private val dataToShow = ArrayList<DataObjectRefactored>()
	/**
	 * Assigned in onCreateView; onItemHolderClicked reads it, so it must not run before the view
	 * is created.
	 */
	private lateinit var viewModel: KioskCoverflowRepositoryViewModel

	/**
	 * Applies a downloaded icon bitmap to the toolbar menu if the menu is already shown, and
	 * always caches it so onCreateOptionsMenu can apply it later. Any name other than
	 * "icon_reload" is treated as the calendar icon.
	 */
	private fun addIconToTabbar(iconData: Bitmap, iconName: String) {
		var toolBar: Toolbar? = null
		val currContext = context
		// The toolbar is only looked up in the two main activities; in any other host only the
		// cached bitmap is updated.
		if (currContext is MainContentActivity) {
			toolBar = currContext.findViewById(R.id.toolbar) as Toolbar?
		} else if (currContext is MainContentActivityTablet) {
			toolBar = currContext.findViewById(R.id.toolbar) as Toolbar?
		}

		if (toolBar != null) {
			// The last toolbar child is taken as the action menu; if it is not an ActionMenuView,
			// or has at most one child, the direct update is skipped.
			val barItem =
				toolBar.getChildAt(toolBar.childCount - 1) as? ActionMenuView
			if (barItem != null && barItem.childCount > 1) {
				val toolbarMenu = barItem.menu
				val icon: MenuItem?
				if (iconName == "icon_reload") {
					icon = toolbarMenu.findItem(R.id.kiosk_coverflow_item_reload)
					icon?.let {
						val reloadDrawable: Drawable = BitmapDrawable(resources, iconData)
						it.setIcon(reloadDrawable)
					}
				} else { //	CALENDAR
					icon = toolbarMenu.findItem(R.id.kiosk_coverflow_calendar)
					icon?.let {
						val calendarDrawable: Drawable = BitmapDrawable(resources, iconData)
						icon.setIcon(calendarDrawable)
					}
				}
			}
		}

		if (iconName == "icon_reload") {
			reloadIcon = iconData
		} else { //	CALENDAR
			calendarIcon = iconData
		}
		// Requesting the options menu lets the icons cached above take effect when the menu is
		// next created.
		setHasOptionsMenu(true)
	}

	/**
	 * Kiosk JSON URL; set from the "URL" argument and overwritten in onCreateView when a region is
	 * stored, then reused by the reload button.
	 */
	private var urlToData: String = ""
	/**
	 * Last response root; the calendar picker reads its dates and onActivityResult rebuilds the
	 * carousel from it without a new request.
	 */
	private var shownData: DataObjectRefactored? = null
	/**
	 * Day shown in the carousel, passed to the date picker as its start value.
	 */
	private var selectedDateInCalendar = Date()

	/**
	 * Rebuilds the carousel for one day. Grandchildren of the response root are sorted by meta
	 * type into previews, regular issues, supplements and flyers, and specials; regular issues are
	 * filtered to the given day, or today when null. The result order is preview, regular,
	 * special, supplements.
	 */
	fun updateData(data: ResponseObject, mTheDate: GregorianCalendar?) {
		var date = mTheDate
		if (date == null) {
			date = GregorianCalendar.getInstance() as GregorianCalendar
		}
		val special = ArrayList<DataObjectRefactored>()
		val preview = ArrayList<DataObjectRefactored>()
		val regular = ArrayList<DataObjectRefactored>()
		val supplements = ArrayList<DataObjectRefactored>()

		// A response without a data object leaves the current carousel and shownData unchanged.
		val dataObject = data.dataObject ?: return
		shownData = dataObject
		val children = dataObject.children
		if (children != null) {
			for (o in children) {
				if (o.children != null) {
					for (p in o.children!!) {
						if (p.meta != null) {
							when (p.meta?.type) {
								"preview" -> {
									if (!preview.contains(p)) {
										preview.add(p)
									}
								}
								"regular" -> {
									// Regular issues are not de-duplicated like the other lists,
									// so a repeated entry can appear twice for a day.
									regular.add(p)
								}
								"supplement", "flyer" -> {
									if (!supplements.contains(p)) {
										supplements.add(p)
									}
								}
								"special" -> {
									if (!special.contains(p)) {
										special.add(p)
									}
								}
								else -> {
								}
							}
						}
					}
				}
			}

			// Calendar.MONTH is zero-based, so one is added and single digits padded: month index
			// 2 becomes "03", giving strings such as "yyyy-03-07".
			val monthString = if (date.get(Calendar.MONTH) + 1 < 10) {
				"0" + (date.get(Calendar.MONTH) + 1)
			} else {
				"" + (date.get(Calendar.MONTH) + 1)
			}
			val dayString = if (date.get(Calendar.DAY_OF_MONTH) < 10) {
				"0" + date.get(Calendar.DAY_OF_MONTH)
			} else {
				"" + date.get(Calendar.DAY_OF_MONTH)
			}
			var dateString = date.get(Calendar.YEAR).toString() + "-" + monthString + "-" + dayString

			var filteredRegular = getDataByDate(dateString, regular)

			// When the day has no regular issue, the search steps back one day at a time; counter
			// starts at 1 and stops at 31, so at most 30 earlier days are tried.
			if (filteredRegular.size == 0) {
				var counter = 1 //	prevent endless looping
				do {
					// Moves back exactly 86,400,000 ms; this modifies the calendar passed in.
					date.time = Date(date.timeInMillis - 24 * 60 * 60 * 1000)

					val month = if (date[Calendar.MONTH] + 1 < 10) {
						"0" + (date[Calendar.MONTH] + 1)
					} else {
						"" + (date[Calendar.MONTH] + 1)
					}
					val day = if (date[Calendar.DAY_OF_MONTH] < 10) {
						"0" + date[Calendar.DAY_OF_MONTH]
					} else {
						"" + date[Calendar.DAY_OF_MONTH]
					}
					dateString = date[Calendar.YEAR].toString() + "-" + month + "-" + day
					filteredRegular = getDataByDate(dateString, regular)
					counter++
				} while (filteredRegular.size == 0 && counter < 31)
			}

			// Records the day where the search stopped, which is 30 days back if nothing matched.
			selectedDateInCalendar = date.time

			val dataToAddToAdapter = ArrayList<DataObjectRefactored>()
			dataToAddToAdapter.addAll(preview)
			dataToAddToAdapter.addAll(filteredRegular)
			dataToAddToAdapter.addAll(special)
			dataToAddToAdapter.addAll(supplements)

			// A fresh adapter per update drops any download states forced on the previous one.
			mAdapter = CoverflowRecyclerAdapter(this).apply {
				setData(dataToAddToAdapter)
			}
			// dataToShow is refilled from the same list so the helpers' indexOf matches adapter
			// positions.
			dataToShow.clear()
			dataToShow.addAll(dataToAddToAdapter)
			discreteScrollView?.adapter = mAdapter
			discreteScrollView?.setOffscreenItems(2)
			discreteScrollView?.setSlideOnFling(true)
			discreteScrollView?.setOverScrollEnabled(false)
			discreteScrollView?.setClampTransformProgressAfter(2)

			//	scroll to first issue
			if (preview.size > 0 && regular.size > 0) {
				// Skips past the first item when previews and regular issues both exist; with
				// exactly one preview in front this lands on the first regular issue.
				discreteScrollView?.scrollToPosition(1)
			}

			discreteScrollView?.setItemTransformer(ScaleTransformer.Builder()
				.setMaxScale(1.0f)
				.setMinScale(0.7f)
				.setPivotX(Pivot.X.CENTER)
				.setPivotY(Pivot.Y.BOTTOM)
				.build())

			// Stops the refresh spinner started by onCreateView or the reload button.
			swipeRefreshLayout?.isRefreshing = false
		}
    }

	/**
	 * Collects, depth first, all items whose publication_date part before the first "T" equals the
	 * given yyyy-MM-dd string; children are added before their parent.
	 */
	private fun getDataByDate(date: String, data: ArrayList<DataObjectRefactored>): ArrayList<DataObjectRefactored> {
		val toReturn = ArrayList<DataObjectRefactored>()
		for (dataSet in data) {
			if (dataSet.children != null && dataSet.children!!.size > 0) {
				toReturn.addAll(getDataByDate(date, dataSet.children!!))
			}
			val chldrdsdt = dataSet.meta?.publication_date
			// Dates without "T" never match, so items carrying only a date part are left out.
			if (chldrdsdt != null && chldrdsdt.contains("T")) {
				val issueDate = chldrdsdt.split("T")[0]
				if (date == issueDate) {
					toReturn.add(dataSet)
				}
			}
		}
		return toReturn
	}

	/**
	 * Inflates the kiosk menu, applies cached icons with their content descriptions, and shifts
	 * the toolbar logo left to make room for the menu.
	 */
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.kiosk_coverflow_date_picker_menu, menu)

		val calendar: MenuItem? = menu.findItem(R.id.kiosk_coverflow_calendar)
		val reload: MenuItem? = menu.findItem(R.id.kiosk_coverflow_item_reload)

		// Both items must exist; otherwise icons and logo padding are left as they are.
		if (calendar == null || reload == null) return

		if (calendarIcon != null) {
			val calendarDrawable: Drawable = BitmapDrawable(resources, calendarIcon)
			calendar.setIcon(calendarDrawable)
			MenuItemCompat.setContentDescription(calendar, "Schaltfläche Datumsauswahl")
		}

		if (reloadIcon != null) {
			val reloadDrawable: Drawable = BitmapDrawable(resources, reloadIcon)
			reload.setIcon(reloadDrawable)
			MenuItemCompat.setContentDescription(reload, "Schaltfläche Ansicht Aktualisieren.")
		}

		var toolBar: Toolbar? = null
		val currContext = context
		if (currContext is MainContentActivity) {
			toolBar = currContext.findViewById(R.id.toolbar) as Toolbar?
		} else if (currContext is MainContentActivityTablet) {
			toolBar = currContext.findViewById(R.id.toolbar) as Toolbar?
		}

		if (toolBar != null) {
			val logoContainer = toolBar.findViewById<LinearLayout>(R.id.logo_container)
			// Read each time the menu is created, so the value reflects whatever padding the logo
			// container has at that moment.
			originalPaddingRight = logoContainer?.paddingRight ?: 0
			if (logoContainer != null) {
				// First guess: right padding reduced by 168 until the menu's width is measured.
				logoContainer.setPadding(
					logoContainer.paddingLeft,
					logoContainer.paddingTop,
					originalPaddingRight - 168,
					logoContainer.paddingBottom
				)
			}
			val mMenu: View = toolBar.getChildAt(toolBar.childCount - 1)
			//	adjust the logo padding once the real menu width is known
			mMenu.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
				// Runs once before the next draw, when the menu's real width is known, and
				// corrects the padding if it differs from 168.
				override fun onPreDraw(): Boolean {
					val width = mMenu.getWidth()
					if (width != 168) {
						if (logoContainer != null) {
							logoContainer.setPadding(
								logoContainer.paddingLeft,
								logoContainer.paddingTop,
								originalPaddingRight - width,
								logoContainer.paddingBottom
							)
						}
					}
					// The listener removes itself so the padding is adjusted only once per menu
					// creation.
					mMenu.getViewTreeObserver().removeOnPreDrawListener(this)
					return true
				}
			})
		}
	}

	/**
	 * Receives results of asynchronous icon loads and applies them to the toolbar. The weak
	 * reference lets the fragment be collected while a load is still pending; a collected fragment
	 * makes the message a no-op.
	 */
	private class LocalLoadBitmapHandler(fragment: KioskCoverflow, val iconName: String) : Handler() {
		private val parent: WeakReference<KioskCoverflow> = WeakReference(fragment)

		override fun handleMessage(msg: Message) {
			val coverflow = parent.get() ?: return
			// Codes 200 and 400 are handled the same way: the bitmap is fetched from the image
			// cache by the message's "URL" and applied only if present.
			when (msg.what) {
				200 -> {
					val data = msg.data
					val cachedFile = ImageLoader.getCachedBitmap(data?.getString("URL"))
					if (cachedFile != null) {
						coverflow.addIconToTabbar(cachedFile, iconName)
					}
				}
				400 -> {
					val data = msg.data
					val cachedFile = ImageLoader.getCachedBitmap(data?.getString("URL"))
					if (cachedFile != null) {
						coverflow.addIconToTabbar(cachedFile, iconName)
					}
				}
			}
		}
	}

	/**
	 * Finds media rows of type "icon" with the given name and applies each row's image, from the
	 * cache at once or through an asynchronous local load.
	 */
	private fun loadBadgeJsonForIconInToolbar(name: String) {
		val projection = arrayOf<String>("_id", "name", "type", "path")

		val where: String = "type = ? AND name = ?"

		val whereArgs: Array<String> = arrayOf("icon", name)

		// Without a context or with no matching rows, nothing is loaded and the cursor is just
		// closed.
		val iconsCursor: Cursor? = context?.contentResolver?.query(ConfigContract.MediaEntry.CONTENT_URI, projection, where, whereArgs, null)
		if (iconsCursor != null && iconsCursor.count > 0) {
			var dataServer: String? = null
			val projection2 = arrayOf<String>("VALUE")
			val where2: String = "KEY = ? OR KEY = ?"
			val whereArgs2: Array<String> = arrayOf("base", "media")
			val serverCursor: Cursor? = context?.contentResolver?.query(ConfigContract.UrlEntry.CONTENT_URI, projection2, where2, whereArgs2, null)
			if (serverCursor != null) {
				serverCursor.moveToFirst()
				val builder = StringBuilder()
				while (!serverCursor.isAfterLast) {
					val url: String = serverCursor.getString(serverCursor.getColumnIndex("VALUE"))
					if (url.startsWith("http")) {
						builder.insert(0, url)
					} else {
						builder.append(url)
					}
					serverCursor.moveToNext()
				}
				serverCursor.close()
				dataServer = builder.toString()
			}
			if (dataServer != null) {
				iconsCursor.moveToFirst()
				do {
					val downloadDataString: String? = iconsCursor.getString(iconsCursor.getColumnIndex("path"))

					if (downloadDataString != null) {
						val cachedFile = ImageLoader.getCachedBitmap(downloadDataString)

						if (cachedFile != null) {
							addIconToTabbar(cachedFile, name)
						} else {
							// The handler is created here, on the caller's thread, and binds to
							// that thread's looper, so the result is applied on the same thread.
							ImageLoader.loadBitmapFromLocalPath(downloadDataString, downloadDataString, 0, LocalLoadBitmapHandler(this, name))
						}

					}
					iconsCursor.moveToNext()
				} while (!iconsCursor.isAfterLast)
			}
		}
		iconsCursor?.close()
	}

	override fun onDestroyView() {
		// Pairs with the bindService call in onCreateView; each view creation binds once and each
		// view destruction unbinds once.
		activity?.unbindService(connection)
		AccessorLiveDataIssueDownloadProgress.data.removeObservers(this)
		super.onDestroyView()
	}

	/**
	 * Handles the calendar and reload items; other items return false so the host can handle them.
	 */
	override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
		var handled = true

		when (menuItem.itemId) {
			R.id.kiosk_coverflow_calendar -> {
				TrackingManager.getInstance().trackEventNew(context, "navbar", "click_right_item", "calendar", 0)

				val args = Bundle()
				args.putSerializable("bundle_date", selectedDateInCalendar)
				//	collect the dates of the regular issues of the first entry
				val firstChild: List<DataObjectRefactored>? = shownData?.children?.get(0)?.children
				val invalidDates = ArrayList<String>()
				if (firstChild != null) {
					for (dataObject in firstChild) {
						if (dataObject.meta?.type == "regular") {
							val chldrdsdt = dataObject.meta?.publication_date
							if (chldrdsdt != null && chldrdsdt.contains("T")) {
								val dateString = chldrdsdt.split("T")[0]
								invalidDates.add(dateString)
							}
						}
					}
				}
				args.putSerializable("excluded_days", invalidDates)

				val cdf = CustomDialogFragment.newInstance(args)
				// The picker returns its result through onActivityResult with
				// CALENDAR_REQUEST_CODE.
				cdf.setTargetFragment(this, CALENDAR_REQUEST_CODE)
				cdf.show(requireFragmentManager(), "date_picker")
			}
			R.id.kiosk_coverflow_item_reload -> {
				TrackingManager.getInstance().trackEventNew(context, "navbar", "click_right_item", "reload", 0)

				// Re-requests the kiosk JSON with the same loader id as the first load, so the
				// result again ends in updateData via handleFetchedJson.
				this.fetchJson(urlToData, DATA_TO_SHOW_LOADER_ID, 1, 1, true)
				swipeRefreshLayout?.isRefreshing = true
			}
			else -> {
				handled = false
			}
		}
		return handled
	}

	/**
	 * Captures "URL" whenever arguments are set, including through newInstance; a missing key
	 * stores an empty string.
	 */
	override fun setArguments(args: Bundle?) {
		if (args != null) {
			val urlHelper = args.getString("URL", "")
			urlToData = urlHelper
		}
		super.setArguments(args)
	}

	/**
	 * Sets up the view in a fixed order: view model, permissions, selected region, login check,
	 * service binding, carousel listener, data URL, toolbar icons and finally the kiosk request.
	 */
	override fun onCreateView(inflater: LayoutInflater,
	                          container: ViewGroup?,
	                          savedInstanceState: Bundle?): View {
		val v = inflater.inflate(R.layout.kiosk_coverflow_refactored, container, false)

		var intent: Intent? = null

		// Must come first because the login check below and later taps use it.
		viewModel = ViewModelProvider(this).get(KioskCoverflowRepositoryViewModel::class.java)

		val permissions = ArrayList<String>()
		val permissionObjects: List<EntityPermission> = DatabaseStandard.getInstance(context)?.daoPermissions()?.getPermissionsPlain() ?: ArrayList()
		for (permission in permissionObjects) {
			permissions.add(permission.permission_key)
		}

		swipeRefreshLayout = v.findViewById(R.id.kiosk_coverflow_swipe_refresh)
		// Pull-to-refresh is disabled; the layout only shows the spinner while loading.
		swipeRefreshLayout?.isEnabled = false

		val dbInstance = DatabaseStandard.getInstance(context)
		if (dbInstance != null) {
			val user: EntityUser? = dbInstance.daoUser().getUserPlain()

			if (user != null) {
				val restoredSelectedRegionId = user.selected_region ?: -1
				// With no stored region, the first region whose permission list contains any of
				// the user's permission keys is selected and the user saved; the labelled break
				// leaves both loops after the first match.
				if (restoredSelectedRegionId <= -1) {
					//	select the first region that matches one of the user's permissions
					val allRegions = dbInstance.daoRegions().getRegions()
					fixInitialSubscriptionLabel@
					for (restoredRegion in allRegions) {
						for (permission in permissionObjects) {
							if (restoredRegion.permissions.contains(permission.permission_key)) {
								user.selected_region = dbInstance.daoRegions().selectRegionById(restoredRegion._id)?._id
								dbInstance.daoUser().insertUser(user)
								break@fixInitialSubscriptionLabel
							}
						}
					}
				} else {
					dbInstance.daoRegions().selectRegionById(restoredSelectedRegionId)
				}
			}
		}

		// An empty permission list is passed, so this asks about login in general rather than any
		// single permission.
		val isLoggedIn = viewModel.checkUserPermissions(emptyList())
		val debugEnableLogin = resources.getBoolean(R.bool.enable_debug_login)
		// The debug resource skips the subscription screen even when the user is not logged in.
		if (!isLoggedIn && !debugEnableLogin) {
			val subscriptionExpirationStartExtras = Bundle()

			subscriptionExpirationStartExtras.putBoolean("should_start_next_activity", false)
			subscriptionExpirationStartExtras.putInt("data", 0)
			intent = Intent(context, SubscriptionExpirationActivity::class.java)
			intent.putExtras(subscriptionExpirationStartExtras)
		}

		// The service is bound even when the user is sent away, so onDestroyView always has a
		// binding to release.
		activity?.bindService(Intent(activity, ContentService::class.java), connection, Context.BIND_AUTO_CREATE)

		// After starting the subscription screen, the host switches to the news ticker, or is
		// finished if it is neither main activity.
		if (intent != null) {
			startActivity(intent)
			val context = context
			if (context is Activity) {
				context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
			}
			if (!isLoggedIn) {
				val context2 = activity
				if (context2 is MainContentActivity) {
					context2.changeToNewsTicker()
				} else if (context2 is MainContentActivityTablet) {
					context2.changeToNewsTicker()
				} else {
					context2?.finish()
				}
			}
		}

		discreteScrollView = v.findViewById(R.id.picker)
		// Tracks carousel moves as next or previous by comparing with the stored position; staying
		// on the same position tracks nothing.
		discreteScrollView?.addOnItemChangedListener(DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> { _, adapterPosition ->
			if (adapterPosition > currentPage) {
				TrackingManager.getInstance().trackEventNew(context, "epaper_carousel", "go_to_next_page", "", 0)
			} else if (adapterPosition < currentPage) {
				TrackingManager.getInstance().trackEventNew(context, "epaper_carousel", "go_to_previous_page", "", 0)
			}
			currentPage = adapterPosition
		})

		val regionData: RegionData? = UserConfigurationManager.getPropertySerializable(activity as Context, "user_selected_region") as RegionData?

		if (regionData != null) {
			val base = regionData.currSchemeAndHost
			val remote = regionData.kioskUrl
			// The region's kiosk URL overrides the argument URL; relative values are resolved
			// against its scheme and host.
			if (remote.startsWith("http")) {
				urlToData = remote
			} else {
				urlToData = NetworkUtils.buildNetworkUri(base, remote).toString()
			}
		}

		// Both icons are requested before the data so they can be cached by the time the menu is
		// built.
		loadBadgeJsonForIconInToolbar("menu_icon_calendar")
		loadBadgeJsonForIconInToolbar("icon_reload")

		// Starts the first kiosk load and shows the spinner until handleFetchedJson or updateData
		// turns it off.
		fetchJson(urlToData, DATA_TO_SHOW_LOADER_ID, 2, 1, true)
		swipeRefreshLayout?.isRefreshing = true
		return v
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Observes with the view's lifecycle so the observer ends with the view; each update is
		// forwarded to the current adapter, and updates before the first adapter exists are
		// dropped.
		AccessorLiveDataIssueDownloadProgress.data.observe(
			viewLifecycleOwner,
			object : Observer<Pair<String, HashMap<String, Int>?>?> {
				override fun onChanged(urlMapToDownloadProgress: Pair<String, HashMap<String, Int>?>?) {
					if (mAdapter != null) {
						mAdapter!!.notifyItemWithDownloadData(discreteScrollView, urlMapToDownloadProgress!!)
					}
				}
			})
	}

	/**
	 * Handles only results for DATA_TO_SHOW_LOADER_ID; any other loader id is ignored.
	 */
	override fun handleFetchedJson(url: String?, loaderId: Int, queuePosition: Int, toHandle: Any?) {
		if (loaderId == DATA_TO_SHOW_LOADER_ID) {
			val responseObject: ResponseObject
			// A result that is not a ResponseObject just stops the spinner and keeps the current
			// carousel.
			if (toHandle is ResponseObject) {
				responseObject = toHandle
			} else {
				swipeRefreshLayout?.isRefreshing = false
				return
			}

			// The "PADDING_COVER_FLOW" state is cleared before the carousel is rebuilt.
			LeanMeanStateMachine.getInstance().clearState("PADDING_COVER_FLOW")

			// A null date makes updateData start from today.
			updateData(responseObject, null)
		}
	}

	override fun onResume() {
		super.onResume()
	}

	/**
	 * Applies a day picked in the calendar by rebuilding the carousel from shownData, and
	 * refreshes the adapter on START_READER_REQUEST_CODE.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestCode == CALENDAR_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				val delegate = GregorianCalendar.getInstance() as GregorianCalendar
				// Without result data the current year, month and day are used; with data but a
				// missing extra, the value is -1.
				val year = data?.getIntExtra("year", -1) ?: delegate.get(Calendar.YEAR)
				val month = data?.getIntExtra("month", -1) ?: delegate.get(Calendar.MONTH)
				val day = data?.getIntExtra("day", -1) ?: delegate.get(Calendar.DAY_OF_MONTH)
				delegate.set(Calendar.YEAR, year)
				delegate.set(Calendar.MONTH, month)
				delegate.set(Calendar.DAY_OF_MONTH, day)
				// Wraps the cached root in a new ResponseObject so updateData can run without a
				// network request.
				val responseObjectWithCachedState = ResponseObject()
				responseObjectWithCachedState.dataObject = shownData
				updateData(responseObjectWithCachedState, delegate)
			}
		} else if (requestCode == START_READER_REQUEST_CODE) {
			mAdapter?.notifyDataSetChanged()
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	/**
	 * Handler that turns download progress messages into dialog updates and, when a download
	 * reports its file, records an image cache entry. The fragment is held weakly so pending
	 * messages do not keep it alive.
	 */
	class ProgressHandler(parent: KioskCoverflow) : Handler() {
		var parent: WeakReference<KioskCoverflow>?
		override fun handleMessage(inputMessage: Message) {
			var bundle: Bundle? = null
			bundle = inputMessage.data
			if (bundle != null) {
				val coverflow = parent?.get()
				if (coverflow != null) {
					val newProgress = bundle.getString("progress", "")
					val downloadJustStarted =
						bundle.getBoolean("startup_autodownload_enabled", false)
					coverflow.publishProgress(newProgress, downloadJustStarted)
					// An empty progress text with the "just started" flag off is the finished
					// case; only then are "URL" and "localpath" read.
					if (newProgress == "" && !downloadJustStarted) {
						val logedUrl = bundle.getString("URL", null)
						val localpath = bundle.getString("localpath", null)
						if (logedUrl != null && localpath != null) {
							// Stores the URL-to-local-path pair in the image table so the file can
							// be found by its URL later.
							val values = ContentValues()
							values.put(ImageContract.ImageEntry.IMAGE_URL, logedUrl)
							values.put(ImageContract.ImageEntry.IMAGE_LOCAL_PATH, localpath)
							coverflow.context?.contentResolver?.insert(ImageContract.ImageEntry.CONTENT_URI, values)
						}
					}
				}
			}
			super.handleMessage(inputMessage)
		}

		init {
			this.parent = WeakReference(parent)
		}
	}

	/**
	 * Shows or updates the download dialog. A dialog is created only when none exists and the
	 * download just started, using "Wird heruntergeladen" when progress is null; later calls only
	 * change the message, and a null progress with no start does nothing.
	 */
	fun publishProgress(progress: String?, downloadJustStarted: Boolean) {
		if (progressDialog == null && downloadJustStarted) {
			// The dialog is indeterminate and cancelable; cancelling stops the current supplement
			// download and removes its observers so no reader opens afterwards.
			progressDialog = ProgressDialog.show(context, "", progress ?: "Wird heruntergeladen", true, true, DialogInterface.OnCancelListener { dialog ->
				val supplementDownloader = ViewModelProviders.of(this@KioskCoverflow).get(ViewModelIssueExtensionPdfDownloader::class.java)
				supplementDownloader.cancelCurrentDownload()

				supplementDownloader.data.removeObservers(this@KioskCoverflow)
				if (progressDialog != null) {
					progressDialog!!.dismiss()
					progressDialog = null
				}
			})
		} else if (progress != null) {
			if (progressDialog != null) {
				progressDialog!!.setMessage(progress)
			}
		}
	}

	override fun onSaveInstanceState(savedInstanceState: Bundle) {
		super.onSaveInstanceState(savedInstanceState)
	}

	/**
	 * DATA_TO_SHOW_LOADER_ID tags the kiosk JSON requests; the two request codes tell
	 * onActivityResult which screen returned.
	 */
	companion object {
        val DATA_TO_SHOW_LOADER_ID = 124682
        val CALENDAR_REQUEST_CODE = 2345
        val START_READER_REQUEST_CODE = 20

		/**
		 * Puts the URL under "URL"; assigning arguments runs the setArguments override, which
		 * copies it into urlToData.
		 */
		fun newInstance(param1: String?): KioskCoverflow {
            val fragment = KioskCoverflow()
            val args = Bundle()
            args.putString("URL", param1)
            fragment.arguments = args
            return fragment
        }
    }
}
