/*
 * Shows the kiosk archive as a grid of issues and supplements, and opens, downloads, deletes or
 * cancels them when an item is tapped. onCreateView checks the user's permissions, binds
 * ContentService, works out the feed URL from the config content provider and the selected region,
 * and starts fetchJson. handleFetchedJson then fills ePaperList and builds a KioskArchiveAdapter
 * with a GridLayoutManager. Item taps arrive in onItemHolderClicked, which picks a path from the
 * item's meta type, the network state and the download state. Download progress reaches the list
 * through AccessorLiveDataIssueDownloadProgress, and for supplements through a
 * ViewModelIssueExtensionPdfDownloader observer that also drives the progress dialog.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import elnevo.zennebex.de.apppublishing.ContentService
import elnevo.zennebex.de.apppublishing.ContentServiceInterface
import elnevo.zennebex.de.apppublishing.MainContentActivity
import elnevo.zennebex.de.apppublishing.MainContentActivityTablet
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.SimplePdfReader
import elnevo.zennebex.de.apppublishing.SubscriptionExpirationActivity
import elnevo.zennebex.de.apppublishing.WebViewPdfReader
import elnevo.zennebex.de.apppublishing.WebViewPdfReaderTablet
import elnevo.zennebex.de.apppublishing.accessibilityEnabled
import elnevo.zennebex.de.apppublishing.adapter.KioskArchiveAdapter
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress
import elnevo.zennebex.de.apppublishing.utils.viewModel.KioskArchiveViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelIssueExtensionPdfDownloader

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission

import java.io.Serializable
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as the adapter's OnItemHolderClick listener. fetchJson is inherited, and handleFetchedJson
 * overrides an inherited hook that receives the loaded result.
 */
class KioskArchiveFragment: BaseFragment(), KioskArchiveAdapter.OnItemHolderClick {

    /**
     * Created by publishProgress. It is dismissed and nulled when a supplement download finishes,
     * when the user cancels it, or in onDestroy.
     */
    private var progressDialog: ProgressDialog? = null//used to show progress during download
    /**
     * Builds the fragment with its fallback feed URL stored under the "URL" argument key.
     */
    companion object Factory {
        fun newInstance(fallbackUrl: String): KioskArchiveFragment {
            val fragment = KioskArchiveFragment()
            val args = Bundle()
            args.putString("URL", fallbackUrl)
            // Assigning arguments goes through the overridden setArguments, so urlToData is
            // already set before onCreateView runs.
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onServiceConnected and nulled on disconnect or in onDestroy. Callers use ?. on it, so
     * a tap that comes before the bind completes skips the service call without any error.
     */
    private var mBinder: ContentServiceInterface? = null
    /**
     * Feed URL passed to fetchJson. It starts as the factory argument, and onCreateView may
     * replace it with the cached config URL and then with the selected region's URL.
     */
    private var urlToData: String = ""
    /**
     * Backing list handed directly to the adapter. Indexes taken from it with indexOf are passed
     * back to the adapter to redraw single rows.
     */
    private val ePaperList = ArrayList<DataObjectRefactored>()
    /**
     * Scheme and host read from the currSchemeAndHost config row and handed to the adapter. It
     * stays empty when the config lookup does not return both rows.
     */
    private var liveUrl = ""
    /**
     * Request id sent with every fetchJson call this fragment makes for its feed.
     */
    private val DATA_TO_SHOW_LOADER_ID = 124682
    /**
     * Check icon given to the adapter. The adapter receives whatever value this field holds when
     * handleFetchedJson runs, either the cached bitmap set at once or the one IconBitmapHandler
     * sets later.
     */
    private var iconCheck: Bitmap? = null
    /**
     * Assigned at the start of onCreateView, before any use.
     */
    lateinit var viewModel : KioskArchiveViewModel

    /**
     * Overridden so the URL is captured whenever arguments are assigned. A bundle without the key
     * yields an empty string, and a null bundle leaves urlToData unchanged.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if(args != null) {
            urlToData = args.getString("URL", "")
        }
    }

    /**
     * Same connection object for bindService in onCreateView and unbindService in onDestroy.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName,
                                        service: IBinder) {
            // The cast requires the binder returned by ContentService to implement
            // ContentServiceInterface; any other binder type throws ClassCastException here.
            mBinder = service as ContentServiceInterface
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            mBinder = null
        }
    }

    /**
     * Runs the permission gate, starts the service bind, inflates the layout with the refresh
     * spinner on, and issues the feed request. The list itself only appears once handleFetchedJson
     * installs the adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //load the check icon from the cache or from its local path
        val localPath = ImageLoader.getLocalPathForIconFromDatabase("icon_check", context?.contentResolver)
        // On a cache hit iconCheck is set immediately. On a miss an asynchronous load starts, and
        // its result arrives at IconBitmapHandler, which reads the bitmap back from the cache by
        // path.
        val res = ImageLoader.getCachedBitmap(localPath)
        if(res == null) ImageLoader.loadBitmapFromLocalPath(localPath, localPath, 0, IconBitmapHandler(this))
        else iconCheck = res

        // Scoped to this fragment through ViewModelProvider, so the same KioskArchiveViewModel
        // instance is returned for this fragment's lifetime.
        viewModel = ViewModelProvider(this).get(KioskArchiveViewModel::class.java)
        var intent: Intent? = null

        // Falls back to an empty list when the database or its permission DAO is unavailable.
        val permissions = DatabaseStandard.getInstance(context)?.daoPermissions()?.getPermissionsPlain() ?: ArrayList<EntityPermission>()
        val permissionKeys = ArrayList<String?>()
        for (permission in permissions) permissionKeys.add(permission.permission_key)
        for (key in permissionKeys) if (!permissionKeys.contains(key)) permissionKeys.add(key)

        //check the user permission
        val hasPermission = viewModel.checkUserPermissions(emptyList())
        val selectedRegion = UserConfigurationManager.getPropertySerializable(activity as Context, "user_selected_region") as? RegionData
        // The redirect is prepared only when the check fails and the enable_debug_login resource
        // flag is off. With the flag on, a user without permission still gets the archive.
        if(!hasPermission && !resources.getBoolean(R.bool.enable_debug_login)) {
            val extras = Bundle()
            extras.putBoolean("should_start_next_activity", false)
            extras.putInt("data", 0)
            intent = Intent(context, SubscriptionExpirationActivity::class.java)
            intent.putExtras(extras)
        }

        // intent is non-null only on the redirect path, so the nested hasPermission test is
        // already false whenever this block runs.
        if(intent != null){
            startActivity(intent)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
            // Matching hosts are switched to their news ticker and any other host is finished.
            // Either way, the code below still binds, inflates and fetches.
            if(!hasPermission) {
                if(activity is MainContentActivity)(activity as MainContentActivity).changeToNewsTicker()
                else if(activity is MainContentActivityTablet)(activity as MainContentActivityTablet).changeToNewsTicker()
                else activity?.finish()
            }
        }

        //binding one of the services to interact with content server
        activity?.bindService(Intent(activity, ContentService::class.java), mServiceConnection, Context.BIND_AUTO_CREATE)

        val targetView = inflater.inflate(R.layout.segmented_kiosk_archive_fragment_layout, container, false)

        val loadingLayout = targetView.findViewById<SwipeRefreshLayout?>(R.id.kiosk_archive_swipe_refresh_layout)
        // The spinner stays on until handleFetchedJson finds the recycler view and turns it off.
        loadingLayout?.isRefreshing = true

        //we are trying to get the URLs from the config database here
        val columns = arrayOf("KEY", "VALUE")
        // Fetches both the kiosk path row and the currSchemeAndHost row in one query.
        val selection = "KEY = ? OR KEY = ?"
        val selectionArgs = arrayOf("kiosk", "currSchemeAndHost")
        val cr = container?.context?.contentResolver
        val cursor = cr?.query(ConfigContract.UrlEntry.CONTENT_URI, columns, selection, selectionArgs, null)

        // The cached URL is assembled only when exactly two rows come back. Any other count goes
        // straight to closing the cursor.
        if(cursor != null && cursor.count == 2) {
            cursor.moveToFirst()
            var key: String?
            var value: String?
            var kioskUrl = ""
            // Counts the rows read with a non-blank key and value. Both are needed before the
            // assembled URL is trusted below.
            var count = 0
            do {
                key = cursor.getString(cursor.getColumnIndex("KEY"))
                value = cursor.getString(cursor.getColumnIndex("VALUE"))
                // A blank key or value ends the loop early and leaves count below two, so the
                // cached URL is not used.
                if(key == null || key == "" || value == null || value == "" ) break
                if(key == "kiosk") kioskUrl += value
                else {
                    // liveUrl also keeps the bare scheme and host for the adapter.
                    liveUrl = value
                    kioskUrl = value + kioskUrl
                }
                count++
                cursor.moveToNext()
            } while (!cursor.isAfterLast)
            // With no factory URL, the selected region's scheme and host and its kiosk path are
            // joined into urlToData.
            if(urlToData == "") {
                val region = UserConfigurationManager.getPropertySerializable(activity as Context, "user_selected_region") as RegionData?
                if (region != null) {
                    val currSchemeAndHost = region.currSchemeAndHost
                    val subpath = region.kioskUrl
                    val resourceUri = NetworkUtils.buildNetworkUri(currSchemeAndHost, subpath)
                    urlToData = resourceUri.toString()

                }
            }
            // When both rows were read, the cached URL replaces urlToData and is fetched right
            // away, before the region override below.
            if(kioskUrl != "" && count == 2){//use the cached URLs for now
                urlToData = kioskUrl
                fetchJson(kioskUrl, DATA_TO_SHOW_LOADER_ID, 2, 1, true)
            }

        }
        // Closes the cursor on every path, including when the row count was not two.
        cursor?.close()

        //checking the user selected region, which has a priority over the cached ones
        val region = UserConfigurationManager.getPropertySerializable(activity as Context, "user_selected_region") as RegionData?
        if(region != null){
            // Runs after the cached-URL step, so whenever a region is selected its URL overrides
            // both the factory argument and the config rows.
            val currSchemeAndHost = region.currSchemeAndHost
            val subpath = region.kioskUrl
            val resourceUri = NetworkUtils.buildNetworkUri(currSchemeAndHost, subpath)
            urlToData = resourceUri.toString()
        }

        //getting the data and the urls
        fetchJson(urlToData, DATA_TO_SHOW_LOADER_ID, 2, 1, true)

        return targetView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to the view lifecycle, so updates stop once the view is destroyed. Until
        // handleFetchedJson installs the adapter, the cast yields null and updates are dropped.
        AccessorLiveDataIssueDownloadProgress.data.observe(viewLifecycleOwner, Observer {
            val recycler = view?.findViewById<RecyclerView?>(R.id.kiosk_archive_recycler_view)
            val adapter = recycler?.adapter as? KioskArchiveAdapter
            if(adapter != null)adapter.notifyItemWithDownloadData(view?.findViewById(R.id.kiosk_archive_recycler_view), it)
        })
    }

    /**
     * Branches on meta.type: "preview" opens the web reader when online, "regular" opens the
     * classic reader, and any other type is treated as a supplement. Nothing happens when meta is
     * null or there is no stored currSchemeAndHost URL.
     */
    override fun onItemHolderClicked(dataObjectRefactored: DataObjectRefactored, downloadState: Int?) {
        if(dataObjectRefactored != null && dataObjectRefactored.meta != null){
            val type = dataObjectRefactored.meta?.type
            val currSchemeAndHost = DatabaseStandard.getInstance(context)?.daoUrlTable()?.getUrlWithKey("currSchemeAndHost")?.value
            if(currSchemeAndHost != null){
                // Title and subtitle come from the content objects of types 6 and 5, and default
                // to empty strings when those are absent.
                val issueTitle = AppUtils.findContentObjectByType(dataObjectRefactored, 6)?.text ?: ""
                val url = dataObjectRefactored.meta?.url
                val offlineUrl = dataObjectRefactored.meta?.offline_pdf
                val issueSubtitle = AppUtils.findContentObjectByType(dataObjectRefactored, 5)?.text ?: ""
                val status = dataObjectRefactored.meta?.offline_url
                val arguments = Bundle()
                arguments.putString("offline_url", currSchemeAndHost + offlineUrl)
                arguments.putString("URL", currSchemeAndHost + (url ?: ""))
                if (type == "preview") {
                    if(AppUtils.isNetworkOnline(context))openIssueOnline(dataObjectRefactored, currSchemeAndHost)
                } else if (type == "regular" ) {
                    // When online, a regular issue opens whatever its download state. When
                    // offline, only state 4 opens it and state 1 shows the not-downloaded dialog;
                    // other states do nothing.
                    if(AppUtils.isNetworkOnline(context)) openIssueOffline(dataObjectRefactored)
                    else if(downloadState != null && downloadState == 4) openIssueOffline(dataObjectRefactored)
                    else if(downloadState != null && downloadState == 1)
                        context?.let{ ctx: Context ->
                            AlertDialog.Builder(ctx)
                                .setTitle(getString(R.string.dialog_offline_issue_not_downloaded_title))
                                .setMessage(getString(R.string.dialog_offline_issue_not_downloaded))
                                .setPositiveButton("OK") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                        }

                }
                else{
                    // supplements
                    if(AppUtils.isNetworkOnline(context) || downloadState != null &&  downloadState == 4) {
                        // Reached when online, or offline with state 4. State 4 opens the local
                        // file, state 1 starts a download, and any other state does nothing.
                        if (downloadState != null && downloadState == 4)
                            openSupplement(dataObjectRefactored, currSchemeAndHost)
                        else if (downloadState != null && downloadState == 1)
                            downloadSupplement(dataObjectRefactored, currSchemeAndHost, issueTitle, issueSubtitle)
                    }
                   // Evaluated separately from the branch above. An offline tap with state 1 ends
                   // up at this notice, while state 4 was already handled there.
                   if(!AppUtils.isNetworkOnline(context) && downloadState != null){
                       // a supplement that is not downloaded yet can't be fetched while offline

                       if(downloadState == 1)context?.let {
                            AlertDialog.Builder(it)
                                    .setMessage("Dieser Inhalt kann nicht heruntergeladen werden, da Sie offline sind.")
                                    .setTitle("Sie sind offline")
                                    .setPositiveButton("OK") { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    .show()
                        }
                    }
               }


            }
        }

    }

    /**
     *
     * this method allows to delete the downloaded supplements
     */
    private fun deleteSupplement(dataObjectRefactored: DataObjectRefactored, resourceUri: String){
        val url = dataObjectRefactored.meta?.url ?: ""
        val selection = ConfigContract.OfflineDocumentCache.ONLINE_URL + " = ?"
        // Shadows the parameter: the base passed in is joined with the item's meta url, and the
        // resulting full URL is the ONLINE_URL value the delete matches.
        val resourceUri = NetworkUtils.buildNetworkUri(resourceUri, url).toString()
        val selectionArgs = arrayOf(resourceUri)
        // An item missing from ePaperList is ignored completely, with no tracking and no delete.
        val index = ePaperList.indexOf(dataObjectRefactored)
        if(index > -1){
            val type = dataObjectRefactored.meta?.type?: ""
            // The tracking label is the last path segment, so "/pdf/x/file.pdf" gives "file.pdf".
            // A url without a slash is used whole.
            val parts = url.lastIndexOf("/")
            val cleanUrl = if(parts == -1) url else url.substring(parts+1)
            TrackingManager.getInstance().trackEventNew(context, "epaper_delete", type, cleanUrl, 0)
            context?.contentResolver?.delete(ConfigContract.OfflineDocumentCache.CONTENT_URI, selection, selectionArgs)
            val adapter = view?.findViewById<RecyclerView?>(R.id.kiosk_archive_recycler_view)?.adapter as? KioskArchiveAdapter
            // Sets the row to download state 1 so the cell redraws without a reload.
            adapter?.forceUpdateDownloadStateForItem(view?.findViewById(R.id.kiosk_archive_recycler_view), index, 1)
        }


    }

    /**
     * Looks up the supplement's local file by its full OFFLINE_URL and opens it in
     * SimplePdfReader. When no cache row matches, nothing opens, but the usage event has already
     * been tracked.
     */
    private fun openSupplement(dataObjectRefactored: DataObjectRefactored, currUrl: String){

        val columns = arrayOf(ConfigContract.OfflineDocumentCache.LOCAL_PATH)
        // Returns before any tracking or lookup when the item has no url.
        val url = dataObjectRefactored.meta?.url ?: return
        val resourceUri = NetworkUtils.buildNetworkUri(currUrl, url).toString()
        val selection = ConfigContract.OfflineDocumentCache.OFFLINE_URL + " = ?"
        val selectionArgs = arrayOf(resourceUri)

        var localPath = ""
        val type = dataObjectRefactored.meta?.type?: ""
        val index2 = url.lastIndexOf("/")

        val cleanUrl = if(index2 == -1) url else url.substring(index2+1)
        TrackingManager.getInstance().trackEventNew(context, "epaper_usage", type, cleanUrl, 0)
        val cursor = (activity as Context).contentResolver.query(ConfigContract.OfflineDocumentCache.CONTENT_URI, columns, selection, selectionArgs, null)
        if(cursor != null) {
            if (cursor.count > 0) {
                // Only the first matching cache row is used.
                cursor.moveToFirst()
                localPath = cursor.getString(cursor.getColumnIndex(ConfigContract.OfflineDocumentCache.LOCAL_PATH))
            }
            cursor.close()
        }
        if(localPath != ""){
            val intent = Intent(activity, SimplePdfReader::class.java)
            val args = Bundle()
            args.putString("localpath", localPath)
            intent.putExtras(args)
            startActivity(intent)
        }
    }

    /**
     * Attaches an observer to ViewModelIssueExtensionPdfDownloader and starts the download. Each
     * emitted Triple carries a flag, a message and a path. A null path means progress for
     * publishProgress. A non-empty path means the file is ready: the row is set to state 4, the
     * PDF opens, and the dialog and observer are cleared. An empty path is ignored.
     */
    private fun downloadSupplement(dataObjectRefactored: DataObjectRefactored, currSchemeAndHost: String, issueTitle: String, issueSubtitle: String){
        val issueDownloadProgress = ViewModelProviders.of(this).get(ViewModelIssueExtensionPdfDownloader::class.java)
        // Attaches the observer only when none is active, so repeated taps during a download do
        // not stack observers. Its closure keeps the item from the tap that attached it.
        if(!issueDownloadProgress.data.hasActiveObservers()){
            issueDownloadProgress.data.observe(this, androidx.lifecycle.Observer { dataPoint: Triple<Boolean, String, String?>? ->
                if(dataPoint != null) {
                    val keepListening = dataPoint.first
                    val message = dataPoint.second
                    val path = dataPoint.third
                    // The flag is forwarded as downloadJustStarted, which decides whether
                    // publishProgress may create the dialog.
                    if(path == null)publishProgress(message, keepListening)
                    else if(path != ""){
                        // trigger change of view layer of the list
                        val index = ePaperList.indexOf(dataObjectRefactored)
                        if(index > -1){
                            val adapter = view?.findViewById<RecyclerView?>(R.id.kiosk_archive_recycler_view)?.adapter as? KioskArchiveAdapter
                            adapter?.forceUpdateDownloadStateForItem(view?.findViewById(R.id.kiosk_archive_recycler_view), index, 4)
                        }
                        //open file
                        if(context != null){
                            val intent = Intent(activity, SimplePdfReader::class.java)
                            val args = Bundle()
                            args.putString("localpath", path)
                            intent.putExtras(args)
                            startActivity(intent)
                        }
                        //clean the download progress stuff
                        if(progressDialog != null ) {
                            progressDialog?.dismiss()
                            progressDialog = null
                        }
                        issueDownloadProgress.data.removeObservers(this)
                        // Clearing the value stops the next observer from receiving this finished
                        // path at once, because LiveData delivers its last value to a new
                        // observer.
                        issueDownloadProgress.data.value = null

                    }

                }
            })
        }
        val tempContext = context
        if (tempContext != null) {
            val region = UserConfigurationManager.getPropertySerializable(tempContext, "user_selected_region") as? RegionData

            //extract remote uri for image
            val pdfIconUrl = AppUtils.findContentObjectByType(dataObjectRefactored, 11)?.url
            //the pdf url may be relative to the current scheme and host
            var pdfUrl = dataObjectRefactored.meta?.url
            // Relative urls are joined to currSchemeAndHost; urls that already start with "http"
            // are used as given.
            if(pdfUrl != null && !pdfUrl.startsWith("http")) pdfUrl = NetworkUtils.buildNetworkUri(currSchemeAndHost, dataObjectRefactored.meta?.url).toString()
            else pdfUrl = dataObjectRefactored.meta?.url
            // The download starts only with a selected region, an icon url from content type 11
            // and a pdf url. Otherwise the observer stays attached with nothing to report.
            if (region != null && pdfIconUrl != null && pdfUrl != null) {
                val type = dataObjectRefactored.meta?.type?: ""
                val index2 = pdfUrl.lastIndexOf("/")
                val cleanUrl = if(index2 == -1) pdfUrl else pdfUrl.substring(index2+1)
                //we start the download
                TrackingManager.getInstance().trackEventNew(context, "epaper_download", type, cleanUrl, 0)
                val regionKey = region.regionKey
                val downloadTimestamp = Date().time
                val authToken = AppUtils.buildUrlForImageWithMaxTextureSize(tempContext, pdfIconUrl, true)
                val serverPreferredRequestMethod = getString(R.string.server_preferred_request_method)
                // The cache and files directories are passed as absolute path strings.
                issueDownloadProgress.downloadIssue(pdfUrl, type, issueTitle, issueSubtitle, regionKey, downloadTimestamp, pdfIconUrl, authToken, currSchemeAndHost, serverPreferredRequestMethod, tempContext.cacheDir.absolutePath, tempContext.filesDir.absolutePath)
            }
        }
    }

    /**
     * Opens the issue in the tablet or phone web reader with the online URL and an offline URL.
     * The offline URL is the locally recorded one if checkDownloadStatus reports a status, else
     * offline_pdf when the offline_pdf_reader feature is on, else offline_url.
     */
    private fun openIssueOnline(dataObjectRefactored: DataObjectRefactored, currentSchemeAndHost: String){
        if(AppUtils.isNetworkOnline(context)){
            val url = dataObjectRefactored.meta?.url ?: ""
            //check for the download status of the issue to give the priority to local file instead of remote one
            var cacheInfo = dataObjectRefactored.meta?.offline_url ?: ""
            val pdfIcon = dataObjectRefactored.meta?.offline_pdf ?: ""
            val tuple = AccessorLiveDataIssueDownloadProgress.checkDownloadStatus(cacheInfo, pdfIcon, context)
            // A recorded status replaces cacheInfo with the first value of the returned pair.
            if(tuple != null && tuple.second != null) cacheInfo = tuple.first
            else if(DatabaseStandard.getInstance(activity as Context)?.daoFeatureTable()?.getIsFeatureWithLabelEnabled("offline_pdf_reader") == true) cacheInfo = pdfIcon

            // Values that do not start with "http" are treated as paths on currentSchemeAndHost.
            val offlineUrl = if(!cacheInfo.startsWith("http")) NetworkUtils.buildNetworkUri(currentSchemeAndHost, cacheInfo) else cacheInfo
            val resourceUri = NetworkUtils.buildNetworkUri(currentSchemeAndHost, url)
            val intent = Intent(context, if (AppUtils.isTablet(context)) WebViewPdfReaderTablet::class.java else WebViewPdfReader::class.java)
            val args = Bundle()

            val region = UserConfigurationManager.getPropertySerializable(context, "user_selected_region") as? RegionData
            // The tracking label joins region key, sub-label and publication date with
            // underscores, then turns spaces into dashes: "a", "b c" and "d" give "a_b-c_d".
            // Missing parts become empty strings.
            val regionKey = (region?.regionKey ?: "") + "_" + (region?.regionSubLabel ?: "") + "_" + (dataObjectRefactored.meta?.publication_date ?: "")
            val cleanedCacheInfo = regionKey.replace(" ", "-")
            TrackingManager.getInstance().trackEventNew(context, "epaper_usage", "web_mode", cleanedCacheInfo, 0)

            args.putString("URL", resourceUri.toString())
            args.putString("offline_url", offlineUrl.toString())
            // The cast requires the data object to be Serializable so it fits in the extras.
            args.putSerializable("data", dataObjectRefactored as Serializable)
            intent.putExtras(args)
            startActivity(intent)
        }
    }

    /**
     * Opens the classic single-page reader. If no download status is recorded for the issue yet,
     * it first inserts an EntityOfflineCache row and asks the service to fetch the issue. The
     * reader opens in both cases.
     */
    private fun openIssueOffline(dataObjectRefactored: DataObjectRefactored){
        val cacheInfo = dataObjectRefactored.meta?.offline_url
        val pdfInfo = dataObjectRefactored.meta?.offline_pdf

        // At least one of the two offline identifiers is required.
        if(cacheInfo == null && pdfInfo == null) return
        //we try to find some partial download status
        //information of this issue
        val tuple = AccessorLiveDataIssueDownloadProgress.checkDownloadStatus(pdfInfo?:"", cacheInfo, context)
        val offlineUrl = tuple?.first
        val downloadStatus = tuple?.second

        // Without an offline URL from checkDownloadStatus, nothing is inserted, tracked or opened.
        if(offlineUrl != null) {
            val url = dataObjectRefactored.meta?.url
            if (downloadStatus == null) {
                // The request carries the offline URL and the screen size as width "x" height, for
                // example "1080x1920".
                val request = hashMapOf("offline_url" to offlineUrl, "data" to "${resources.displayMetrics.widthPixels}x${resources.displayMetrics.heightPixels}")
                val data = System.currentTimeMillis()
                val pdfIcon = AppUtils.findContentObjectByType(dataObjectRefactored, 11)?.url
                val issueTitle = AppUtils.findContentObjectByType(dataObjectRefactored, 6)?.text
                val issueSubtitle = AppUtils.findContentObjectByType(dataObjectRefactored, 5)?.text
                val pubDate = dataObjectRefactored.meta?.publication_date ?: ""
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)
                // The publication date is parsed as yyyy-MM-dd. An empty or unparsable value is
                // logged and replaced by the current time.
                val timestamp = try { sdf.parse(pubDate)
                } catch (e: ParseException) {
                    run {
                        e.localizedMessage?.let { Log.e("KioskCoverflow", it) }
                        Date()
                    }
                }
                val type = dataObjectRefactored.meta?.type
                val region = UserConfigurationManager.getPropertySerializable(activity as Context, "user_selected_region") as? RegionData
                // With no stored user region id this becomes -1, and organization is null when the
                // region lookup finds nothing.
                val user = DatabaseStandard.getInstance(context)?.daoUser()?.getUserRegionId() ?: -1
                val organization = DatabaseStandard.getInstance(context)?.daoRegions()?.getRegionById(user)?.idString
                val initDb = EntityOfflineCache(null, url, offlineUrl, pdfIcon, issueTitle, issueSubtitle, timestamp, organization, null, Date(data), type)
                DatabaseStandard.getInstance(context)?.daoOfflineCacheTable()?.insertEntitiesOfflineCache(initDb)
                // Skipped when the service is not bound, but the cache row above has already been
                // inserted.
                mBinder?.fetchIssueFromRemote(request)
            }
            val region = UserConfigurationManager.getPropertySerializable(context, "user_selected_region") as? RegionData
            val regionKey = (region?.regionKey ?: "") + "_" + (region?.regionSubLabel ?: "") + "_" + (dataObjectRefactored.meta?.publication_date ?: "")
            val cleanedCacheInfo = regionKey.replace(" ", "-")
            TrackingManager.getInstance().trackEventNew(context, "epaper_usage", "classic_mode", cleanedCacheInfo, 0)
            val args = Bundle()
            args.putString("offline_url", offlineUrl)
            args.putString("URL", url?: "")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.putExtras(args)
            // Reader components are set by class name within this package, and activity!! requires
            // the fragment to be attached when this runs.
            if (accessibilityEnabled(context)) intent.component = ComponentName(activity!!.packageName, "elnevo.zennebex.de.apppublishing.singlepagepdfreader.AccessibilityEnabledReader")
            else intent.component = ComponentName(activity!!.packageName, "elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderActivity")
            startActivity(intent)
        }
    }

    /**
     * Finds the downloaded issue's local path through checkDownloadStatus, deletes its content and
     * images, and sets the row back to state 1. Nothing happens when no local path is recorded.
     */
    private fun deleteIssue(dataObjectRefactored: DataObjectRefactored, currentSchemeAndHost: String){
        //the pdf source is used if the offline pdf reader feature or its debug flag is enabled

        val featureWithLabel = DatabaseStandard.getInstance(activity as Context)?.daoFeatureTable()?.getFeatureWithLabel("offline_pdf_reader")
        // Either the debug resource flag or the enabled feature selects offline_pdf as the cache
        // key; otherwise offline_url is used.
        val offline = resources.getBoolean(R.bool.enable_debug_pdf_offline_view) || featureWithLabel != null && featureWithLabel.enabled

        val cacheInfo = if(offline) dataObjectRefactored.meta?.offline_pdf ?: "" else dataObjectRefactored.meta?.offline_url ?: ""
        val pdfInfo = dataObjectRefactored.meta?.offline_url
        val resourceUriCache = NetworkUtils.buildNetworkUri(currentSchemeAndHost, cacheInfo).toString()
        // A null offline_url stays null instead of being built into a URL.
        var resourceUriPdf = if(pdfInfo == null) pdfInfo else NetworkUtils.buildNetworkUri(currentSchemeAndHost, pdfInfo).toString()



        val offlineInfo = AccessorLiveDataIssueDownloadProgress.checkDownloadStatus(resourceUriCache, resourceUriPdf, context)
        val localPath = offlineInfo?.first

        if (localPath != null) {
            val region = UserConfigurationManager.getPropertySerializable(context, "user_selected_region") as? RegionData
            val regionKey = (region?.regionKey ?: "") + "_" + (region?.regionSubLabel ?: "") + "_" + (dataObjectRefactored.meta?.publication_date ?: "")
            val cleanedCacheInfo = regionKey.replace(" ", "-")
            TrackingManager.getInstance().trackEventNew(context, "epaper_delete", "classic_mode", cleanedCacheInfo, 0)
            //delete the downloaded issue content
            AppUtils.deleteIssueContentAndImages(context, context?.contentResolver, localPath, currentSchemeAndHost)
            val index = ePaperList.indexOf(dataObjectRefactored)
            if(index > -1){
                val adapter = view?.findViewById<RecyclerView?>(R.id.kiosk_archive_recycler_view)?.adapter as? KioskArchiveAdapter
                adapter?.forceUpdateDownloadStateForItem(view?.findViewById(R.id.kiosk_archive_recycler_view), index, 1)
            }
        }

    }

    /**
     * Uses the same lookup as deleteIssue, but asks the service to cancel the download for the
     * local path and sets the row to state 3.
     */
    private fun cancelIssueDownload(dataObjectRefactored: DataObjectRefactored, currentSchemeAndHost: String){

        //the pdf source is used if the offline pdf reader feature or its debug flag is enabled

        val featureWithLabel = DatabaseStandard.getInstance(activity as Context)?.daoFeatureTable()?.getFeatureWithLabel("offline_pdf_reader")
        val offline = resources.getBoolean(R.bool.enable_debug_pdf_offline_view) || featureWithLabel != null && featureWithLabel.enabled

        val cacheInfo = if(offline) dataObjectRefactored.meta?.offline_pdf ?: "" else dataObjectRefactored.meta?.offline_url ?: ""
        val pdfInfo = dataObjectRefactored.meta?.offline_url
        val resourceUriCache = NetworkUtils.buildNetworkUri(currentSchemeAndHost, cacheInfo).toString()
        var resourceUriPdf = if(pdfInfo == null) pdfInfo else NetworkUtils.buildNetworkUri(currentSchemeAndHost, pdfInfo).toString()

        val offlineInfo = AccessorLiveDataIssueDownloadProgress.checkDownloadStatus(resourceUriCache, resourceUriPdf, context)
        val localPath = offlineInfo?.first
        if(localPath != null){
            val region = UserConfigurationManager.getPropertySerializable(context, "user_selected_region") as? RegionData
            val regionKey = (region?.regionKey ?: "") + "_" + (region?.regionSubLabel ?: "") + "_" + (dataObjectRefactored.meta?.publication_date ?: "")
            val cleanedCacheInfo = regionKey.replace(" ", "-")
            TrackingManager.getInstance().trackEventNew(context, "epaper_download_stop", "classic_mode", cleanedCacheInfo , 0)
            // Skipped when the service is not bound, but the tracking event and the row update
            // still happen.
            mBinder?.cancelDownload(localPath)
            val index = ePaperList.indexOf(dataObjectRefactored)
            if(index > -1){
                val adapter = view?.findViewById<RecyclerView?>(R.id.kiosk_archive_recycler_view)?.adapter as? KioskArchiveAdapter
                adapter?.forceUpdateDownloadStateForItem(view?.findViewById(R.id.kiosk_archive_recycler_view), index, 3)
            }
        }
    }

    /**
     * Only load types 0 and 1 with a ResponseObject are handled. The issue records are the
     * children of the first child of the response's data object.
     */
    override fun handleFetchedJson(url: String?, id: Int, loadType: Int, result: Any?) {
        if(url != null && result != null && (loadType == 0 || loadType == 1) && result is ResponseObject) {
            val data = result.dataObject
            val parent = data?.children?.firstOrNull()
            val records: ArrayList<DataObjectRefactored>? = parent?.children
            // When the records are missing, the previous list is kept, but the adapter is still
            // rebuilt below.
            if(records != null) {
                ePaperList.clear()
                ePaperList.addAll(records)
            }
            val targetView = view?.findViewById<RecyclerView?>(R.id.kiosk_archive_recycler_view)
            if(targetView != null ) {
                // A new adapter is built for every accepted result and replaces any earlier one on
                // the recycler view.
                val adapter = KioskArchiveAdapter(ePaperList, liveUrl, iconCheck, this)
                targetView.adapter = adapter
                targetView.setHasFixedSize(true)
                // The span count is 2 on phones, and on tablets 4 in portrait or 5 in landscape.
                val span = if (!AppUtils.isTablet(targetView.context)) {
                    2
                } else {
                    val orientation = targetView.resources.configuration.orientation
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) 4 else 5
                }
                val manager = GridLayoutManager(targetView.context, span)
                manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val adapter = targetView.adapter
                        // Items of view type 2 and position 0 take a full row; every other item
                        // takes one cell. On a 4-span tablet with no type-2 items, position 0
                        // fills a row and the next four share the following row.
                        return if (adapter != null && adapter.getItemViewType(position) == 2) {
                            span
                        } else if (position == 0) span else 1
                    }
                }
                targetView.layoutManager = manager
                val loadingLayout = view?.findViewById<SwipeRefreshLayout?>(R.id.kiosk_archive_swipe_refresh_layout)
                loadingLayout?.isRefreshing = false
                // Turns off the pull gesture once data is shown, along with stopping the spinner.
                loadingLayout?.isEnabled = false
                targetView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Dismisses the dialog, then unbinds the same connection used in onCreateView and drops the
     * binder.
     */
    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        activity?.let {
            it.unbindService(mServiceConnection)
            mBinder = null
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 0 triggers a full redraw of the list.
        if(requestCode == 0)view?.findViewById<RecyclerView?>(R.id.kiosk_archive_recycler_view)?.adapter?.notifyDataSetChanged()
    }

    //shows the progress dialog when a download starts and updates its message during the download of the selected pdf file
    fun publishProgress(progress: String?, downloadJustStarted: Boolean) {
        // A dialog is created only when none exists and downloadJustStarted is true. Later calls
        // only update the message, and a null message is ignored. The default message is used when
        // the first message is null.
        if(progressDialog == null){
            if(downloadJustStarted){
                if(activity != null){
                    val tempContext = (activity as Context?)
                    if(tempContext != null){
                        // The dialog is cancelable. On cancel, the download is stopped, the
                        // observer removed and the dialog cleared, so the next downloadSupplement
                        // attaches a fresh observer.
                        progressDialog = ProgressDialog.show(tempContext, "", progress?:"Wird heruntergeladen", true, true) { dialog ->
                            val viewModel = ViewModelProviders.of(this).get(ViewModelIssueExtensionPdfDownloader::class.java)
                            viewModel.cancelCurrentDownload()
                            viewModel.data.removeObservers(this)
                            if(progressDialog != null ) {
                                progressDialog?.dismiss()
                                progressDialog = null
                            }

                        }
                    }
                }
            }
        } else if(progress != null) progressDialog?.setMessage(progress)
    }

    /**
     * Receives the result of the asynchronous icon load. It holds the fragment through a
     * WeakReference so a pending message does not keep a destroyed fragment alive, and it ignores
     * messages once the fragment is gone.
     */
    class IconBitmapHandler(parent: KioskArchiveFragment): Handler(){
        var parent: WeakReference<KioskArchiveFragment> = WeakReference(parent)
        override fun handleMessage(msg: Message) {
            val bundle = msg.data
            if(bundle != null){
                val parent = parent?.get()
                if(parent != null){
                    // The message bundle carries only the path. The bitmap is read back from the
                    // ImageLoader cache, so a cache miss leaves iconCheck unchanged.
                    val localPath = bundle.getString("localpath", null)
                    if(localPath != null){
                        val iconCheck = ImageLoader.getCachedBitmap(localPath)
                        if(iconCheck != null) parent.iconCheck = iconCheck
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

}
