/*
 * Displays one remote page in a WebView and sends custom token headers with each load this code
 * starts. Links to any other address open in ArticleViewModeActivity. HTTP auth challenges are
 * answered from stored or built-in credentials. The toolbar menu also reflects and controls an
 * offline download of the issue, keyed by offlineUrl. onCreate reads the extras, builds the
 * headers and loads the page. onCreateOptionsMenu stores the menu and chooses between a
 * downloaded-content check and a progress bar. The LiveData observers, the badge loader and the
 * bound ContentService callbacks change item visibility and action views only through the stored
 * menu field.
 */
package elnevo.zennebex.de.apppublishing

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelCheckForDownloadedContent

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache

import java.io.Serializable
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * JavaScript is switched on in onCreate, which is why the lint warning is suppressed for the whole
 * class.
 */
@SuppressLint("SetJavaScriptEnabled")
open class WebViewPdfReader : BaseActivity() {

    /**
     * Holds the "URL" extra, made absolute in onCreate when possible. It is the only address this
     * WebView loads itself, and it is also sent to the download service.
     */
    var url = ""
    var swipeRefreshWebView : SwipeRefreshLayout? = null
    var webView : WebView? = null
    private val TAG = WebViewPdfReader::class.java.simpleName
    /**
     * Identifies the issue in AccessorLiveDataIssueDownloadProgress and in the offline cache.
     * While it is empty, onCreateOptionsMenu skips all download-state handling.
     */
    var offlineUrl: String = ""
    /**
     * Rebuilt in onCreate and passed to every loadUrl call made by this class, including reloads
     * of the main URL from shouldOverrideUrlLoading.
     */
    var extraHeaders = HashMap<String, String>()
    /**
     * Assigned in onCreateOptionsMenu and null before that. Progress, badge and check callbacks
     * that arrive earlier are skipped through the menu?.let guards.
     */
    var menu: Menu? = null
    /**
     * The value "preview" suppresses both menu inflation and every download feature.
     */
    var ePaperType = ""
    var shouldShowDownloadButton = false

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            url = extras.getString("URL", "")

            // A relative value such as "issue/42" is joined to the stored "currSchemeAndHost" base
            // through NetworkUtils.buildNetworkUri. If no base is stored, the relative string is
            // loaded unchanged.
            if (!url.startsWith("http")) {
                val databaseInstance = DatabaseStandard.getInstance(applicationContext)
                val baseUrl = databaseInstance?.daoUrlTable()?.getUrlWithKey("currSchemeAndHost")?.value

                if (baseUrl != null) {
                    url = NetworkUtils.buildNetworkUri(baseUrl, url).toString()
                }
            }

            offlineUrl = extras.getString("offline_url", "")
            ePaperType = extras.getString("type", "")

            // Portrait is forced only when asked for and only on devices that isTablet() does not
            // report as tablets.
            if (extras.getBoolean("lock_orientation", false) && !this.isTablet()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        setContentView(R.layout.pdf_reader_web_view_fragment)
        webView = this.findViewById(R.id.reader_web_view)
        swipeRefreshWebView = this.findViewById(R.id.swipe_refresh_web_view)
        webView?.settings?.javaScriptEnabled = true

        val selectedRegionConfiguration = UserConfigurationManager.getPropertySerializable(this, "user_selected_region") as? RegionData
        extraHeaders = HashMap()
        // The token is the SHA-512 of NetworkUtils.theToken followed by the selected region's
        // scheme and host. With no region saved, Kotlin string templates insert the text "null" in
        // place of the missing host, so a header is still sent.
        extraHeaders["X-TOKEN"] = AppUtils.sha512("${NetworkUtils.theToken}${( selectedRegionConfiguration?.currSchemeAndHost)}")
        extraHeaders["HTTP-X-CLIENT"] = "wrapper-app"
        extraHeaders["x-client"] = "wrapper-app"
        // The client keeps navigation inside this screen only for the main URL and drives the
        // refresh spinner.
        webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

                // An exact string comparison: any other address, even one that differs only by a
                // query, starts ArticleViewModeActivity instead. Returning true in both branches
                // stops the WebView from navigating by itself, so the reload in the else branch is
                // what carries the headers.
                if (request.url.toString() != url) {

                    val newIntent = Intent(this@WebViewPdfReader, ArticleViewModeActivity::class.java)
                    val b = Bundle()
                    b.putString("URL", request.url.toString())
                    newIntent.putExtras(b)
                    this@WebViewPdfReader.startActivity(newIntent)
                } else {
                    view.loadUrl(request.url.toString(), extraHeaders)
                }

                return true
            }

            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {

                val databaseInstance = DatabaseStandard.getInstance(this@WebViewPdfReader)
                val htAccessData = databaseInstance?.daoHtAccessTable()

                var theHost = host

                if (!theHost.startsWith("http")) {
                    theHost = "https://$host"
                }

                val htAccessEntity = htAccessData?.getHtAccessByBaseUrl(theHost)

                if (htAccessEntity != null) {
                    handler.proceed(htAccessEntity.username, htAccessEntity.password)
                    return
                }

                // the default credentials belong to the configured app host only
                val appBaseUrl = databaseInstance?.daoUrlTable()?.getUrlWithKey("currSchemeAndHost")?.value
                val appHost = appBaseUrl?.let { Uri.parse(it).host }

                if (appHost != null && appHost.equals(host, ignoreCase = true)) {
                    handler.proceed(getString(R.string.htaccess_username), getString(R.string.htaccess_password))
                } else {
                    // Hosts that have no stored entry and do not match the configured host are
                    // refused, so the built-in credentials go only to the app's own host.
                    handler.cancel()
                }
            }

            // The String overload is the one older Android versions call. It applies the same rule
            // as the WebResourceRequest version above.
            override fun shouldOverrideUrlLoading(view: WebView, request: String): Boolean {

                if (request != url) {

                    val newIntent = Intent(this@WebViewPdfReader, ArticleViewModeActivity::class.java)
                    val b = Bundle()
                    b.putString("URL", request)
                    newIntent.putExtras(b)
                    this@WebViewPdfReader.startActivity(newIntent)
                } else {
                    view.loadUrl(request, extraHeaders)
                }

                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The spinner is shown on each page start, including the reloads made by
                // shouldOverrideUrlLoading.
                swipeRefreshWebView?.isRefreshing = true
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                swipeRefreshWebView?.isRefreshing = false
                // After the first finished load, pull-to-refresh is switched off, and nothing in
                // this class enables it again.
                swipeRefreshWebView?.isEnabled = false
                super.onPageFinished(view, url)
            }
        }
        webView?.webChromeClient = WebChromeClient()
        webView?.loadUrl(url, extraHeaders)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        webView?.settings?.apply {
            domStorageEnabled = true
            useWideViewPort = true
            setSupportZoom(true)
            loadWithOverviewMode = true
            builtInZoomControls = true
            displayZoomControls = false
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        super.onCreate(savedInstanceState)
    }

    /**
     * Each branch logs a tracking event or changes the download state. The result of super is
     * returned in every case, so handled items are still passed up the chain.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home -> {
                TrackingManager.getInstance().trackEventNew(this, "navbar", "click_left_item", "navbar_back", 0)
                finish()
            }

            R.id.webview_fragment_downloadable -> {
                TrackingManager.getInstance().trackEventNew(this, "navbar", "click_right_item", "issue_download", 0)
                // The download button hides itself and setupIssueDownloadProgressBar puts a
                // progress view in its place. The progress observer is attached before the service
                // is asked to start, so the first updates are not missed.
                item.isVisible = false
                setupIssueDownloadProgressBar(menu)
                trackIssueDownload()
                downloadIssue()
            }

            R.id.webview_fragment_downloaded -> {
                TrackingManager.getInstance().trackEventNew(this, "navbar", "click_right_item", "issue_downloaded", 0)
            }

            R.id.webview_fragment_unfinished_download -> {
                // Resuming follows the same swap from button to progress bar, but asks the service
                // to continue an existing download instead of starting one.
                item.isVisible = false
                setupIssueDownloadProgressBar(menu)
                resumeIssueDownload()
                trackIssueDownload()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    /**
     * A weak reference lets pending messages run after the activity is gone without keeping it in
     * memory. Messages are processed only when the activity is still alive and what is 200 or 400.
     */
    private class RemoteLoadBitmapHandler internal constructor(aFragment: WebViewPdfReader) : Handler() {

        private val parent = WeakReference<WebViewPdfReader>(aFragment)

        override fun handleMessage(msg: Message) {

            val reference = parent.get()

            if (reference != null && (msg.what == 200 || msg.what == 400)) {

                val extras = msg.data

                if (extras != null) {

                    val path = extras.getString("localpath")
                    val logoUrl = extras.getString("URL") // key to the loaded image in cache
                    val viewId = extras.getInt("view_id")
                    // The downloaded file's local path is written into the media row whose _id
                    // equals view_id. A resolver IllegalArgumentException is only printed, and the
                    // icon handling continues.
                    val values = ContentValues()
                    values.put("path", path)

                    try {
                        val contentResolver = reference.contentResolver

                        contentResolver?.update(ConfigContract.MediaEntry.CONTENT_URI,
                                values,
                                "_id = ?",
                                arrayOf(viewId.toString()))

                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }

                    // If the bitmap is already cached under its URL it is shown at once. Otherwise
                    // it is read from the local path, with the path also used as the cache key,
                    // and LocalLoadBitmapHandler finishes the work.
                    if (logoUrl != null) {
                        val cachedBitmap = ImageLoader.getCachedBitmap(logoUrl)

                        if (cachedBitmap != null) {
                            reference.addIconToTabbar(logoUrl, cachedBitmap)
                            return
                        }
                    }

                    ImageLoader.loadBitmapFromLocalPath(path, path, 0, LocalLoadBitmapHandler(reference))
                }
            }
        }
    }

    /**
     * The second step after a disk load. It shows the icon only if the bitmap can then be found in
     * the cache under the message's "URL" key.
     */
    private class LocalLoadBitmapHandler internal constructor(aFragment: WebViewPdfReader) : Handler() {

        private val parent = WeakReference<WebViewPdfReader>(aFragment)

        override fun handleMessage(msg: Message) {

            val reference = parent.get()

            if (reference != null && (msg.what == 200 || msg.what == 400)) {

                val extras = msg.data

                if (extras != null) {

                    val logoUrl = extras.getString("URL") // key to the loaded image in cache

                    if (logoUrl != null) {
                        val cachedBitmap = ImageLoader.getCachedBitmap(logoUrl)

                        if (cachedBitmap != null) {
                            reference.addIconToTabbar(logoUrl, cachedBitmap)
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the progress item's action view with the progress layout and makes it visible. A
     * click on that view is only tracked. Nothing happens while the menu is null or has no
     * progress item.
     */
    private fun setupIssueDownloadProgressBar(menu: Menu?) {
        if (menu != null) {
            val progressBarDownloadMenuItem = menu.findItem(R.id.webview_fragment_download_progress_menu_item)
            if (progressBarDownloadMenuItem != null) {
                progressBarDownloadMenuItem.setActionView(R.layout.action_view_download_progress)
                progressBarDownloadMenuItem.isVisible = true
                val actionView = progressBarDownloadMenuItem.actionView
                actionView.setOnClickListener {
                    TrackingManager.getInstance().trackEventNew(this, "navbar", "click_right_item", "issue_download", 0)
                }
            }
        }
    }

    /**
     * Preview pages get an empty menu, but it is still stored, so the later menu?.let blocks find
     * no items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        if(ePaperType != "preview") {
            menuInflater.inflate(R.menu.webviewfragment_download_state, menu)
        }

        this.menu = menu

        if (offlineUrl.isNotEmpty() && ePaperType != "preview") {
            // if issue is not downloaded yet and download is not running in the background, show a download button
            val isDownloadRunning = this.intent.getBooleanExtra("download_running", false)

            // A download counts as running if the opening intent said so or the shared progress
            // data says so. Only when neither holds is the database asked, through the view model,
            // whether the issue exists offline.
            if (!isDownloadRunning && !AccessorLiveDataIssueDownloadProgress.isDownloading(offlineUrl)) {
                checkForDownloadedContent()
            } else {

                val progressBarDownloadMenuItem = menu.findItem(R.id.webview_fragment_download_progress_menu_item)
                // When the progress item has no action view yet, every item is hidden first, so
                // the progress bar is the only thing shown.
                if (progressBarDownloadMenuItem != null && progressBarDownloadMenuItem.actionView == null) {

                    val menuItemCount = menu.size()
                    for (x in 0 until menuItemCount) {
                        val menuItem = menu.getItem(x)
                        menuItem.isVisible = false
                    }

                    setupIssueDownloadProgressBar(menu)
                }
            }

            // The progress observer is attached in both branches, so a download that starts or is
            // resumed later updates this menu.
            trackIssueDownload()
            loadBadgesForToolbar()
        }

        return true
    }

    /* tabbar related methods */
    private fun loadBadgesForToolbar() {

        val projection = arrayOf(
                "_id",
                "name",
                "type",
                "path")

        // The first argument fills the type placeholder and the other two fill the IN list, so
        // only "icon_download" and "icon_check" rows match.
        val selectionArgs = arrayOf(
                "icon",
                "icon_download",
                "icon_check")

        val contentResolver = contentResolver
        val cursor = contentResolver?.query(
                ConfigContract.MediaEntry.CONTENT_URI,
                projection,
                "type = ? AND name IN (?,?)",
                selectionArgs,
                null)

        // With no matching rows there is nothing to show, and the cursor is closed before
        // returning.
        if (cursor == null || !cursor.moveToFirst()) {
            cursor?.close()
            return
        }

        // Build the base url from the database entries; parts starting with http are put first
        var baseUrl: String? = null
        val urlProjection = arrayOf("VALUE")
        val selectionConfigArgs = arrayOf("base", "media")

        val contentResolverUrlEntry = contentResolver

        val urlCursor = contentResolverUrlEntry?.query(
                ConfigContract.UrlEntry.CONTENT_URI,
                urlProjection,
                "KEY IN (?, ?)",
                selectionConfigArgs,
                null)

        if (urlCursor != null && urlCursor.moveToFirst()) {
            val urlBuilder = StringBuilder()

            do {
                val columnIndex = urlCursor.getColumnIndex("VALUE")
                val urlPart = urlCursor.getString(columnIndex)

                if (urlPart.startsWith("http")) {
                    urlBuilder.insert(0, urlPart)
                } else {
                    urlBuilder.append(urlPart)
                }
            } while (urlCursor.moveToNext())

            baseUrl = urlBuilder.toString()
        }

        urlCursor?.close()

        // The badges are processed only when at least one base or media URL row exists.
        if (baseUrl != null) {

            do {
                cursor.getInt(cursor.getColumnIndex("_id"))
                cursor.getString(cursor.getColumnIndex("type"))
                val logoName = cursor.getString(cursor.getColumnIndex("name"))

                val path = cursor.getString(cursor.getColumnIndex("path"))

                if (path != null) {
                    var logoBitmap = ImageLoader.getCachedBitmap(path)

                    if (logoBitmap == null) { // not in cache, try to load it from device
                        // A cache miss loads the bitmap from disk asynchronously. addIconToTabbar
                        // then runs from LocalLoadBitmapHandler, and only if the bitmap is cached
                        // by then.
                        ImageLoader.loadBitmapFromLocalPath(path, logoName, 0, LocalLoadBitmapHandler(this))
                    } else { // img bitmap in cache
                        addIconToTabbar(logoName, logoBitmap)
                    }
                }

            } while (cursor.moveToNext())
        }

        cursor.close()
    }

    private fun addIconToTabbar(name: String, icon: Bitmap) {

        // Only the two download-state names map to a menu item, and any other name makes this
        // method do nothing.
        val menuItemId = when (name) {
            "icon_download" -> R.id.webview_fragment_downloadable
            "icon_check" -> R.id.webview_fragment_downloaded
            else -> null
        }

        if (menuItemId != null) {

            val actionView = layoutInflater.inflate(R.layout.action_view_download_state, null, false)

            var imageView: ImageView? = actionView.findViewById(R.id.action_view_download_state_image_view)
            imageView?.setImageBitmap(icon)

            // The inflated view becomes the item's action view. If the menu is not created yet,
            // the view is built but never attached.
            this.menu?.let { menu ->
                val menuItem = menu.findItem(menuItemId)
                menuItem?.actionView = actionView
            }

            // A menu item with a custom action view does not call onOptionsItemSelected on its
            // own, so the click is forwarded with the matching item.
            actionView.setOnClickListener {
                this@WebViewPdfReader.menu?.let { menu ->
                    onOptionsItemSelected(menu.findItem(menuItemId))
                }
            }
        }
    }

    // logo is not available locally, download it from URL
    private fun downloadBadgeImage(data: ResponseObject?) {

        // The first child supplies both the badge URL and the view id. The id is passed to
        // RemoteLoadBitmapHandler so it can update the media row with that _id.
        if (data?.dataObject?.children?.first()?.content?.url != null) {

            val url = data.dataObject?.children?.first()?.content?.url!!
            val viewId = data.dataObject?.children?.first()?.type!!

            // A ".png" extension is added when missing, so "…/logo" becomes "…/logo.png" while
            // "…/logo.png" stays as it is.
            val urlWithExtension: String = if (!url.endsWith(".png")) {
                "$url.png"
            } else {
                url
            }

            ImageLoader.loadBitmapFromRemote(urlWithExtension, getString(R.string.server_preferred_request_method), filesDir?.absolutePath, viewId, RemoteLoadBitmapHandler(this))
        }
    }
    /* tabbar related methods - end */

    /* offline issue management with background service - start */
    // submit all data that is necessary to start a new download to the background service
    private fun downloadIssue() {
        // Nothing is sent unless a region is selected and the "data" extra is a
        // DataObjectRefactored. The map collects every value the service needs to start a new
        // download.
        val regionConfiguration = UserConfigurationManager.getPropertySerializable(applicationContext, "user_selected_region") as? RegionData
        val downloadData = HashMap<String, String>()

        if (regionConfiguration != null) {
            val regionName = regionConfiguration.regionKey
            downloadData["region_names"] = regionName

            if (!downloadData.containsKey("title")) {
                downloadData["title"] = regionConfiguration.regionSubLabel
            }
            if (!downloadData.containsKey("subTitle")) {
                downloadData["subTitle"] = regionConfiguration.regionLabel
            }

            downloadData["base_url"] = regionConfiguration.currSchemeAndHost
            downloadData["offline_url"] = offlineUrl
            // The page URL is the default. It is replaced below when the data object carries a
            // non-empty meta URL.
            downloadData["URL"] = url

            var date: Date? = null
            var data: Serializable? = null

            val extras = this.intent.extras

            if (extras != null) {
                data = extras.getSerializable("data")

                if (data != null) {

                    if (data is DataObjectRefactored) {
                        val dataObj = data as DataObjectRefactored
                        val metaUrl = dataObj.meta?.url

                        if (metaUrl != null && metaUrl != "") {
                            // A relative meta URL is made absolute against the region's host, in
                            // the same way onCreate treats the page URL.
                            val articleUrl = if (!metaUrl.startsWith("http")) {
                                NetworkUtils.buildNetworkUri(regionConfiguration.currSchemeAndHost, metaUrl).toString()
                            } else {
                                metaUrl
                            }

                            downloadData["URL"] = articleUrl
                        }

                        // The publication date is parsed as year-month-day. A parse failure is
                        // logged and leaves the date null, and then no bundle_date entry is added.
                        date = try {
                            dataObj.meta?.publication_date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(it) }
                        } catch (e: ParseException) {
                            Log.e(TAG, e.localizedMessage)
                            null
                        }

                        if (date != null) {
                            // bundle_date is sent as epoch milliseconds in text form.
                            downloadData["bundle_date"] = date.time.toString()
                        }

                        // if a logo image is available
                        if (dataObj.children != null) {
                            var imageUrl = ""

                            // If several children have type 11 and a content URL, the last one
                            // wins. A relative result is made absolute before it is sent as
                            // image_url.
                            for (contentObject in dataObj.children!!) {
                                if (contentObject.type == 11) {

                                    if (contentObject.content?.url != null) {
                                        val url = contentObject.content!!.url!!
                                        imageUrl = url
                                    }
                                }
                            }

                            if (imageUrl != "") {

                                if (!imageUrl.startsWith("http")) {
                                    imageUrl = NetworkUtils.buildNetworkUri(regionConfiguration.currSchemeAndHost, imageUrl).toString()
                                }
                                downloadData["image_url"] = imageUrl
                            }
                        }

                        val dateFromString = date

                        // The callback writes the offline cache row before asking the service to
                        // fetch, so the issue is recorded when the download begins. It then
                        // unbinds at once, because the binding is needed only for this one call.
                        val connection = object : ServiceConnection {

                            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                                val startTime = Date().time
                                val listData = AppUtils.findContentObjectByType(data as DataObjectRefactored, 11)?.url
                                val subTitle = AppUtils.findContentObjectByType(data as DataObjectRefactored, 6)?.text
                                val title = AppUtils.findContentObjectByType(data as DataObjectRefactored, 5)?.text

                                // save some meta data in the local offline database
                                val type = (data as DataObjectRefactored).meta?.type
                                val databaseInstance = DatabaseStandard.getInstance(this@WebViewPdfReader)
                                // A user with no region yields -1 and no region row, so the cache
                                // entry is stored with an empty region id.
                                val regionId = databaseInstance?.daoUser()?.getUserRegionId() ?: -1
                                val region = databaseInstance?.daoRegions()?.getRegionById(regionId)
                                val offlineCacheObject = EntityOfflineCache(null,  url, offlineUrl, listData, subTitle, title, dateFromString, region?.idString ?: "", null, Date(startTime), type)
                                val instance = DatabaseStandard.getInstance(applicationContext)
                                instance?.daoOfflineCacheTable()?.insertEntitiesOfflineCache(offlineCacheObject)

                                (service as ContentServiceInterface).fetchIssueFromRemote(downloadData)

                                this@WebViewPdfReader.unbindService(this)
                            }

                            override fun onServiceDisconnected(arg0: ComponentName) {
                            }
                        }

                        val intent = Intent(this, ContentService::class.java)
                        // BIND_AUTO_CREATE creates ContentService if it is not already running, so
                        // a binding always reaches onServiceConnected.
                        bindService(intent, connection, Context.BIND_AUTO_CREATE)
                    }
                }
            }
        }
    }

    /**
     * Binds just long enough to ask the service to resume the download for offlineUrl. It attaches
     * the progress observer again and then unbinds.
     */
    private fun resumeIssueDownload() {
        val connection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                (service as ContentServiceInterface).resumeDownload(offlineUrl)
                trackIssueDownload()
                unbindService(this)
            }

            override fun onServiceDisconnected(arg0: ComponentName) {
            }
        }

        val intent = Intent(this, ContentService::class.java)
        bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Existing observers are removed first, so calling this from several places does not stack
     * them. Updates count only while offlineUrl is downloading and the pair's key equals
     * offlineUrl.
     */
    private fun trackIssueDownload() {
        AccessorLiveDataIssueDownloadProgress.data.removeObservers(this)
        AccessorLiveDataIssueDownloadProgress.data.observe(this, Observer<Pair<String, HashMap<String, Int>?>> { originalKeyIdDownloadedItemsPair ->

            if (AccessorLiveDataIssueDownloadProgress.isDownloading(offlineUrl)) {
                val originalKey = originalKeyIdDownloadedItemsPair.first
                val downloadStatistics = originalKeyIdDownloadedItemsPair.second

                if (originalKey == offlineUrl) {

                    if (downloadStatistics != null) {
                        val currentAmountItems = downloadStatistics["alreadyDownloaded"]
                        val totalAmountItems = downloadStatistics["toBeDownloaded"]

                        if (currentAmountItems != null && totalAmountItems != null) {

                            menu?.let { menu ->
                                val progressBarDownloadMenuItem = menu.findItem(R.id.webview_fragment_download_progress_menu_item)

                                if (progressBarDownloadMenuItem != null) {
                                    // For example, 3 of 10 items keeps the progress bar showing.
                                    // 10 of 10 removes the progress view and shows the downloaded
                                    // badge instead.
                                    if (currentAmountItems == totalAmountItems) {
                                        progressBarDownloadMenuItem.actionView = null // remove actionview representation (e.g. progress bar, label, etc)
                                        progressBarDownloadMenuItem.isVisible = false
                                        val doneDownloadMenuItem = menu.findItem(R.id.webview_fragment_downloaded)
                                        doneDownloadMenuItem?.isVisible = true
                                    } else {
                                        // All other items are hidden only when the progress bar
                                        // first becomes visible. Later updates leave the menu
                                        // unchanged.
                                        if (!progressBarDownloadMenuItem.isVisible) {

                                            val menuItemCount = menu.size()
                                            for (x in 0 until menuItemCount) {
                                                val menuItem = menu.getItem(x)

                                                if (menuItem != null) {
                                                    menuItem.isVisible = false
                                                }
                                            }

                                            progressBarDownloadMenuItem.isVisible = true
                                        }
                                    }
                                }
                            }
                        }
                    } else {

                        // Missing statistics for this issue leave only the unfinished-download
                        // item visible.
                        menu?.let { menu ->
                            val menuItemCount = menu.size()
                            for (x in 0 until menuItemCount) {
                                val menuItem = menu.getItem(x)

                                if (menuItem.itemId != R.id.webview_fragment_unfinished_download) {
                                    menuItem.isVisible = false
                                } else {
                                    menuItem.isVisible = true
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Each call uses a new request code because the view model outlives the activity. Answers
     * tagged with another code are ignored, while a null answer is still handled.
     */
    private fun checkForDownloadedContent() {
        val modelRequestCode = ViewIdGenerator.generateViewId()
        val viewModelCheckForDownloadedContent = ViewModelProviders.of(this).get(ViewModelCheckForDownloadedContent::class.java)

        viewModelCheckForDownloadedContent.data.removeObservers(this)
        viewModelCheckForDownloadedContent.data.observe(this, Observer<Pair<Int, Boolean>?> { checkAnswer ->

            if (checkAnswer != null && modelRequestCode != checkAnswer.first) {
                return@Observer
            }

            if (!AccessorLiveDataIssueDownloadProgress.isDownloading(offlineUrl)) {

                menu?.let { menu ->

                    var isButtonVisible = false

                    // A button is added only if no menu item is visible yet, so a state already
                    // set by the progress observer or a badge is never overridden.
                    val menuItemCount = menu.size()
                    for (x in 0 until menuItemCount) {
                        val menuItem = menu.getItem(x)

                        if (menuItem.isVisible) {
                            isButtonVisible = true
                            break
                        }
                    }

                    // show the matching download state button if nothing has been shown so far
                    if (!isButtonVisible) {
                        // A null answer means the issue is not downloaded, true means the download
                        // is complete, and false means it was started but not finished.
                        val menuItem = if (checkAnswer == null) /* no information = not downloaded yet */ R.id.webview_fragment_downloadable else if (checkAnswer.second) /* download complete */ R.id.webview_fragment_downloaded else /* download started but not finished */ R.id.webview_fragment_unfinished_download
                        menu.findItem(menuItem)?.isVisible = true
                    }
                }
            }
        })

        // The check is requested only after the observer is in place, so its answer cannot arrive
        // unobserved.
        viewModelCheckForDownloadedContent.checkForDownloadedContent(modelRequestCode, offlineUrl)
    }
    /* offline issue management with background service - end */
}
