/*
 * Shows one online article in a WebView, loading it from the host of the user's region with token,
 * client and optional Basic-auth headers. onCreate works out the host from the database and builds
 * the article URL and the geometry URL. It then starts loading geometry through the view model and
 * fetches the offline JSON whose section entries feed the section list. The parsed geometry (pages
 * with their articles) backs the page list and the previous/next article moves, which arrive as
 * Handler messages from the JavaScript bridge. Bottom-bar buttons open popups on tablets or
 * chooser activities on phones. A result carrying a page index is returned to the caller with
 * RESULT_OK and the activity finishes, while a page-chooser result without one reloads the article
 * in place.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.OnlineArticleViewBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.JavaScriptWebInterface
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import java.nio.charset.Charset

class OnlineArticleView : BaseActivity(), OnBottomBarItemClickedListener, OnBottomBarPopupItemClicked {
    private lateinit var viewModel: OfflineArticleViewViewModel
    private lateinit var binding: OnlineArticleViewBinding
    private lateinit var url: String
    private lateinit var geometryUrl: String
    /**
     * Pages with their articles, replaced as a whole whenever the view model emits a non-null
     * parsed list; pageIndex selects the entry that swipeLeft and swipeRight move within.
     */
    private var geometryData: ArrayList<PageItem> = ArrayList()
    /**
     * Kept as the raw string and parsed at each use, so a non-numeric value falls back to -1 or 0
     * depending on the caller; opening an article from the popup replaces it.
     */
    private lateinit var pageIndex: String
    /**
     * Section entries taken from the fetched JSON in handleFetchedJson and shown by the section
     * popup.
     */
    private var dataToShow: ArrayList<DataObjectRefactored> = ArrayList()
    /**
     * Headers sent with every load that goes to the own host; WebView does not repeat loadUrl
     * headers on later link navigation, so the client re-adds them in shouldOverrideUrlLoading.
     */
    private var extraHeaders: HashMap<String, String> = HashMap()
    private var currentlyVisiblePopupView: PopupWindow? = null
    /**
     * -1 means page_index was missing or not an integer; the page popup resets it with 0 as the
     * fallback instead.
     */
    private var currentlyVisiblePage: Int = -1
    /**
     * lateinit and set on every path through onCreate before first use; isOwnHost and every URL
     * built here depend on it.
     */
    lateinit var currSchemeAndHost: String
    lateinit var offlineUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.online_article_view)
        viewModel =
            ViewModelProviders.of(this).get(OfflineArticleViewViewModel::class.java)
        val extras = intent.extras
        // A missing extra gives "", which makes the toInt below throw and so yields -1.
        pageIndex = intent?.extras?.getString("page_index", "") ?: ""

        currentlyVisiblePage = try {
            pageIndex.toInt()
        } catch (e: NumberFormatException) {
            -1
        }
        offlineUrl = intent?.extras?.getString("offline_url", "") ?: ""

        val db = DatabaseStandard.getInstance(this)
        val user = db?.daoUser()?.getUserPlain()
        if (user != null) {
            // A null selected_region turns into id -1, which is passed to getRegionById.
            val selectedRegion = db?.daoRegions()?.getRegionById(user.selected_region?.toInt() ?: -1)
            if (selectedRegion != null) {
                currSchemeAndHost = selectedRegion.currSchemeAndHost
            }
        }

        // Otherwise define them from the database
        var basePath = (db?.daoUrlTable()?.getUrlWithKey("base")?.value ?: "")

        // Reached when there is no user, no matching region, or the region lookup returned null:
        // the first stored region's host wins, otherwise basePath, which is also used when that
        // host is null.
        if (!this::currSchemeAndHost.isInitialized) {
            val regions = db?.daoRegions()?.getRegions()
            if ((regions?.size ?: 0) > 0) {
                val region = regions?.get(0)?.currSchemeAndHost
                basePath = region ?: basePath
                currSchemeAndHost = basePath
            } else {
                currSchemeAndHost = basePath
            }
        }

        url = NetworkUtils.buildNetworkUri(
            currSchemeAndHost,
            extras?.getString("URL", "") ?: ""
        ).toString()
        // Geometry lives next to the offline directory: "a/b/page.json" gives "a/b_geometry"; with
        // no '/' the whole string is kept, so "page" gives "page_geometry".
        geometryUrl = "${offlineUrl.substringBeforeLast('/')}_geometry"

        viewModel.getGeometryData(geometryUrl)
        // Two-step chain: raw geometry JSON goes to parseGeometryData, whose output arrives on
        // _parsedGeometryAndArticles below. Null emissions are skipped, so the previous data
        // stays.
        viewModel._geometryData.observe(this, Observer { it ->
            if (it != null) {
                viewModel.parseGeometryData(it.json)
            }
        })
        viewModel._parsedGeometryAndArticles.observe(this, Observer { it ->
            if (it != null) {
                geometryData.clear()
                geometryData.addAll(it)
            }
        })

        extraHeaders = HashMap()
        val theToken = NetworkUtils.theToken
        val tokenAndHost = theToken + (currSchemeAndHost ?: "")
        // The token header is AppUtils.sha512 of the token string followed directly by the
        // scheme-and-host string, so it changes whenever the region's host changes.
        extraHeaders["X-TOKEN"] = AppUtils.sha512(tokenAndHost)
        extraHeaders["HTTP-X-CLIENT"] = "wrapper-app"
        extraHeaders["x-client"] = "wrapper-app"

        val htAccess = DatabaseStandard.getInstance(this)?.daoHtAccessTable()?.getHtAccessByBaseUrl(currSchemeAndHost)
        if (htAccess != null) {
            // Standard Basic credentials, Base64 of "username:password" in UTF-8; NO_WRAP keeps
            // the encoded value on one line, since a line break inside a header value would split
            // the header.
            extraHeaders["Authorization"] = "Basic ${Base64.encodeToString(
                (htAccess.username +
                        ":" +
                        htAccess.password).toByteArray(
                    Charset.forName("UTF-8")
                ), Base64.NO_WRAP
            )}"
        }

        val permissions = UserConfigurationManager.getPropertySerializable(
            this, "user_selected_permissions")

        val strJoin: StringBuilder = java.lang.StringBuilder()
        if (permissions is ArrayList<*>) {
            for (item in permissions) {
                if (item is String && !(item).contains("remaining_subscription_days")) {
                    strJoin.append("$item,")
                }
            }
        }

        if (strJoin.isNotEmpty()) {
            strJoin.deleteCharAt(strJoin.lastIndexOf(","))
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                // The host argument is bare, so a scheme is added to let Uri.parse extract it;
                // challenges from foreign hosts get WebViewClient's default handling.
                if (!isOwnHost("https://$host")) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                    return
                }
                handler.proceed(
                    getString(elnevo.zennebex.de.apppublishing.R.string.htaccess_username),
                    getString(elnevo.zennebex.de.apppublishing.R.string.htaccess_password)
                )
            }

            // Every navigation is loaded by hand so that requests to the own host carry
            // extraHeaders; returning true tells WebView not to load the URL a second time.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val target = request?.url.toString()
                if (isOwnHost(target)) {
                    view?.loadUrl(
                        target,
                        extraHeaders as Map<String, String>?
                    )
                } else {
                    view?.loadUrl(target)
                }
                return true
            }

            // Older callback form with a plain string URL; a null URL loads about:blank.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val target = url ?: "about:blank"
                if (isOwnHost(target)) {
                    view?.loadUrl(
                        target,
                        extraHeaders as Map<String, String>?
                    )
                } else {
                    view?.loadUrl(target)
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }

        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.settings?.javaScriptEnabled = true
        binding.webView.settings?.domStorageEnabled = true
        binding.webView.settings?.useWideViewPort = true
        binding.webView.settings?.setSupportZoom(true)
        binding.webView.settings?.loadWithOverviewMode = true
        binding.webView.settings?.builtInZoomControls = true
        binding.webView.settings?.displayZoomControls = false
        // Runs on the main thread. Message what 1 moves to the next article, what 2 to the
        // previous one, and any other value is consumed without effect.
        val handler = Handler(Looper.getMainLooper(), Handler.Callback {
            if (it.what == 1) {
                swipeLeft()
            } else if (it.what == 2) {
                swipeRight()
            }
            return@Callback true
        })

        // The bridge, which holds the handler above, is visible to page scripts under the name
        // appListener.
        binding.webView.addJavascriptInterface(JavaScriptWebInterface(handler), "appListener")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.webView.loadUrl(url,
            extraHeaders as Map<String, String>?
        )

        // Bottom-bar clicks go to onAction.
        binding.bottomBar.setOnBottomBarItemClickedListener(this)

        // The third values "back", "content_pages" and "content_sections" are the strings onAction
        // switches on.
        val backButton = BottomBarItem(
            "Zurück zur Seite",
            "arrow_right_default",
            "back",
            "button",
            "-2"
        )

        val sectionsButton = BottomBarItem(
            "Ressortinhalt",
            "content_list_default",
            "content_sections",
            "button",
            "-2"
        )

        val pagesButton = BottomBarItem(
            "Seiteninhalt",
            "page_list_default",
            "content_pages",
            "button",
            "-2"
        )

        val spacer = BottomBarItem("space", "", "", "space", "flex")


        // Mode 1 and the tablet flag on tablets, mode 0 on phones; onAction makes the same tablet
        // check to choose a popup or a chooser activity.
        if (AppUtils.isTablet(this)) {
            binding.bottomBar.setMode(1)
            binding.bottomBar.isTablet(true)
        } else {
            binding.bottomBar.setMode(0)
            binding.bottomBar.isTablet(false)
        }
        // Back on the left, a flexible spacer, then the page and section buttons on the right.
        binding.bottomBar.addItemList(
            arrayListOf(
                backButton,
                spacer,
                pagesButton,
                sectionsButton
            )
        )

        // The result comes back through handleFetchedJson under the JSON_LOADER id and fills
        // dataToShow.
        fetchJson(offlineUrl, JSON_LOADER, 0, 1, false)
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    private fun isOwnHost(target: String): Boolean {
        val targetHost = Uri.parse(target).host ?: return false
        val ownHost = Uri.parse(currSchemeAndHost).host ?: Uri.parse(url).host ?: return false
        return targetHost.equals(ownHost, ignoreCase = true)
    }

    override fun onAction(item: BottomBarItem) {
        when (item.sourceType) {
            "back" -> {
                finish()
            }

            "content_pages" -> {
                // The button stays highlighted until a popup is dismissed or a chooser result
                // arrives, both of which unselect all items.
                binding.bottomBar.setItemSelected(item)
                if (AppUtils.isTablet(this)) {
                    initPopupViewPages(item)
                } else {
                    val selection = Intent()
                    selection.component = ComponentName(packageName,
                        "elnevo.zennebex.de.apppublishing.singlepagepdfreader.PageChooserActivity"
                    )
                    val bundle = Bundle()
                    // geometryUrl already ends in "_geometry" after onCreate, so the suffix is
                    // only added when it does not.
                    val enhancedUrl = if (geometryUrl.endsWith("_geometry")) {
                        geometryUrl
                    } else {
                        "${geometryUrl}_geometry"
                    }
                    if (this::offlineUrl.isInitialized) {
                        bundle.putString("URL", enhancedUrl)
                        bundle.putString("offline_url", offlineUrl)
                        bundle.putInt("selected_page_index", currentlyVisiblePage)
                        bundle.putString("caller_name", OnlineArticleView::class.java.simpleName)
                        selection.putExtras(bundle)
                        // request code of the page chooser
                        startActivityForResult(selection, 431)
                    }
                }
            }

            "content_sections" -> {
                binding.bottomBar.setItemSelected(item)
                if (AppUtils.isTablet(this)) {
                    initPopupView(item)
                } else {
                    val selection = Intent()
                    selection.component = ComponentName(packageName,
                        "elnevo.zennebex.de.apppublishing.singlepagepdfreader.RessortChooserActivity"
                    )
                    val bundle = Bundle()
                    val additionalPart = "offline_pdf"
                    // The section chooser needs the offline_pdf address; when offlineUrl lacks
                    // that part, it is extended with buildNetworkUri.
                    val enhancedUrl = if (offlineUrl.contains(additionalPart)) {
                        offlineUrl
                    } else {
                        "${NetworkUtils.buildNetworkUri(offlineUrl, "offline_pdf")}"
                    }
                    bundle.putString("URL", enhancedUrl)
                    bundle.putInt("selected_page_index", currentlyVisiblePage)
                    selection.putExtras(bundle)
                    // request code of the ressort chooser
                    startActivityForResult(selection, 778)
                }
            }
        }
    }

    /**
     * Opens an 800 by 1000 pixel focusable popup under the page button, listing geometryData as it
     * stands at that moment. A touch that reaches the popup's root view closes it, and closing
     * clears currentlyVisiblePopupView and unselects the bar. Unlike onCreate, an unparsable
     * pageIndex resets currentlyVisiblePage to 0 here, and the adapter highlights that page.
     */
    private fun initPopupViewPages(bottomBarItem: BottomBarItem) {
        val view = binding.bottomBar.getContainerViewByBottomBarItem(bottomBarItem)
        val inflater: LayoutInflater = LayoutInflater.from(this)
        val popupView: View = inflater.inflate(R.layout.popup_window_layout, binding.bottomBar, false)
        val popupWindow = PopupWindow(popupView, 800, 1000, true)
        popupWindow.showAsDropDown(view)
        popupView.setOnTouchListener { v, event -> popupWindow.dismiss(); return@setOnTouchListener true}
        val rView = popupView.findViewById(R.id.popup_recycler) as RecyclerView
        val adapter = BottomBarPagesAdapter()
        adapter.setOnBottomBarPopupItemClickedListener(this)
        popupView.background = resources.getDrawable(R.drawable.popup_view_background, theme)
        adapter.setData(geometryData)
        rView.adapter = adapter
        rView.layoutManager = LinearLayoutManager(this)
        this.currentlyVisiblePopupView = popupWindow
        popupWindow.setOnDismissListener { currentlyVisiblePopupView = null; binding.bottomBar.setAllItemUnselected() }
        currentlyVisiblePage = try {
            pageIndex.toInt()
        } catch (e: java.lang.NumberFormatException) {
            0
        }
        adapter.setCurrentlyVisiblePage(currentlyVisiblePage)
    }

    /**
     * Same popup as the page list, but filled with the section entries in dataToShow. The
     * highlighted page is parsed into a local value, with 0 when pageIndex is not a number, so
     * currentlyVisiblePage is left unchanged.
     */
    private fun initPopupView(bottomBarItem: BottomBarItem) {
        val view = binding.bottomBar.getContainerViewByBottomBarItem(bottomBarItem)
        val inflater: LayoutInflater = LayoutInflater.from(this)
        val popupView: View = inflater.inflate(R.layout.popup_window_layout, binding.bottomBar, false)
        val popupWindow = PopupWindow(popupView, 800, 1000, true)
        popupWindow.showAsDropDown(view)
        popupView.setOnTouchListener { v, event -> popupWindow.dismiss(); return@setOnTouchListener true }
        val rView = popupView.findViewById(R.id.popup_recycler) as RecyclerView
        val adapter = BottomBarPopupRessortsAdapter()
        popupView.background = resources.getDrawable(R.drawable.popup_view_background, theme)
        adapter.setOnBottomBarPopupItemClicked(this)
        adapter.setData(dataToShow)
        rView.adapter = adapter
        rView.layoutManager = LinearLayoutManager(this)
        this.currentlyVisiblePopupView = popupWindow
        popupWindow.setOnDismissListener { currentlyVisiblePopupView = null; binding.bottomBar.setAllItemUnselected() }
        val visiblePage = try {
            pageIndex.toInt()
        } catch (e: java.lang.NumberFormatException) {
            0
        }
        adapter.setCurrentlyVisiblePage(visiblePage)
    }

    override fun onBottomBarPopupItemClicked(item: BottomBarPopupItem) {
        currentlyVisiblePopupView?.dismiss()
        // The article is reloaded in this activity. The replacement client adds an error dialog and
        // hands links and auth requests to the client it replaces, so they keep their headers.
        if (item.additionalData["page_action"] == "open_article") {
            // open_article reloads in place and takes the entry's page_index, or "0" when absent,
            // so later swipes move through that page's articles.
            val url = NetworkUtils.buildNetworkUri(currSchemeAndHost, item.additionalData["URL"] as String?).toString()
            val pageIndex = item.additionalData["page_index"] as String?
            this.pageIndex = pageIndex ?: "0"
            this.url = url
            val ownClient = binding.webView.webViewClient
            // Each further open_article click wraps the current client again, so the delegation
            // chain grows by one each time; only the outermost wrapper shows the error dialog,
            // because onReceivedError calls super rather than the wrapped client.
            binding.webView.webViewClient = object : WebViewClient() {
                override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) =
                    ownClient.onReceivedHttpAuthRequest(view, handler, host, realm)

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
                    ownClient.shouldOverrideUrlLoading(view, request)

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?) =
                    ownClient.shouldOverrideUrlLoading(view, url)

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // The WebView stays invisible after an error, since nothing in this class
                    // makes it visible again.
                    if (view != null) view.visibility = View.INVISIBLE
                    AlertDialog.Builder(this@OnlineArticleView).setTitle("Fehler")
                        .setMessage("Es ist ein Fehler aufgetreten, bitte versuchen Sie es erneut.")
                        .setPositiveButton("OK", null).show()
                    super.onReceivedError(view, request, error)
                }
            }
            binding.webView.loadUrl(
                url,
                extraHeaders as Map<String, String>?
            )
        } else if (item.additionalData["page_action"] == "open_page") {
            // open_page hands the chosen page index back to the caller and closes this activity,
            // as the chooser results do in onActivityResult.
            val pageIndex: String? = item.additionalData["page_index"] as String?
            val returnIntent = Intent()
            val bundle = Bundle()
            bundle.putString("page_index", pageIndex)
            returnIntent.putExtras(bundle)
            setResult(RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * Takes the children of the first top-level child as the section list. It only replaces
     * dataToShow when the new list is non-empty and differs in size: with 5 stored and 5 received
     * nothing changes, and with 0 received the old list is kept. Every result is passed on to
     * super.
     */
    override fun handleFetchedJson(url: String?, id: Int, loadType: Int, result: Any?) {
        if (id == JSON_LOADER) {
            if (result is ResponseObject) {
                if (result.dataObject != null) {
                    if (result.dataObject.children != null) {
                        if ((result.dataObject.children?.size ?: 0) > 0) {
                            val res = result.dataObject.children?.get(0)?.children ?: ArrayList()
                            if (res.size != dataToShow.size) {
                                if (res.size > 0) {
                                    dataToShow.clear()
                                    dataToShow.addAll(res)
                                }
                            }
                        }
                    }
                }
            }
        }
        super.handleFetchedJson(url, id, loadType, result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any popup reference is dropped and the bar is unselected whatever the result, matching
        // what a popup dismissal does.
        currentlyVisiblePopupView = null
        binding.bottomBar.setAllItemUnselected()
        // The section chooser, and the page chooser when a page is opened, return a page index for the reader.
        if ((requestCode == 778 || requestCode == 431 && data?.extras?.getString("page_index") != null) && resultCode == Activity.RESULT_OK) {
            val pageIndex = data?.extras?.getString("page_index") ?: "-1"
            val returnIntent = Intent()
            val bundle = Bundle()
            bundle.putString("page_index", pageIndex)
            returnIntent.putExtras(bundle)
            setResult(RESULT_OK, returnIntent)
            finish()
        } else if (requestCode == 431 && resultCode == Activity.RESULT_OK) {
            val newUrl = data?.extras?.getString("URL", "") ?: ""
            offlineUrl = data?.extras?.getString("offline_url", "") ?: ""
            if (newUrl != "") {
                if (offlineUrl.lastIndexOf('/') > -1) {
                    geometryUrl = "${offlineUrl.removeRange(offlineUrl.lastIndexOf('/'), offlineUrl.length)}" + "_geometry"
                    viewModel.getGeometryData(geometryUrl)
                    url = NetworkUtils.buildNetworkUri(currSchemeAndHost, newUrl).toString()
                    binding.webView.loadUrl(
                        url,
                        extraHeaders as Map<String, String>?
                    )
                }
            }
        }
        return super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Moves to the next article on the current page. It finds the first article whose url is
     * contained in the loaded url and loads the one after it, so with [A, B, C] and B showing, C
     * is loaded. On the last article, on an unknown page, or when the next url is empty, nothing
     * is loaded. pageIndex is not changed, and the geometry is requested again from offlineUrl's
     * directory.
     */
    private fun swipeLeft() {
        val position = try {
            pageIndex.toInt()
        } catch (e: java.lang.NumberFormatException) {
            -1
        }
        if (position > -1) {
            val articles = geometryData.getOrNull(position)?.articles ?: return
            for (item in articles) {
                if (url.contains(item.url)) {
                    var index = articles.indexOf(item)
                    if (index >= 0) {
                        if (index < articles.size - 1) {
                            index += 1
                            val targetUrl = articles[index].url
                            if (targetUrl != "") {
                                if (offlineUrl.lastIndexOf('/') > -1) {
                                    geometryUrl =
                                        "${offlineUrl.removeRange(offlineUrl.lastIndexOf('/'), offlineUrl.length)}" + "_geometry"
                                    viewModel.getGeometryData(geometryUrl)
                                    url = NetworkUtils.buildNetworkUri(currSchemeAndHost, targetUrl)
                                        .toString()
                                    binding.webView.loadUrl(
                                        url,
                                        extraHeaders as Map<String, String>?
                                    )
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves to the previous article on the current page by the same lookup as swipeLeft: with [A,
     * B, C] and B showing, A is loaded. Nothing happens on the first article (index 0), on an
     * unknown page, or when the previous url is empty.
     */
    private fun swipeRight() {
        val position = try {
            pageIndex.toInt()
        } catch (e: java.lang.NumberFormatException) {
            -1
        }
        if (position > -1) {
            val articles = geometryData.getOrNull(position)?.articles ?: return
            for (item in articles) {
                if (url.contains(item.url)) {
                    var index = articles.indexOf(item)
                    if (index > 0) {
                        index -= 1
                        val targetUrl = articles[index].url
                        if (targetUrl != "") {
                            if (offlineUrl.lastIndexOf('/') > -1) {
                                geometryUrl =
                                    "${offlineUrl.removeRange(offlineUrl.lastIndexOf('/'), offlineUrl.length)}" + "_geometry"
                                viewModel.getGeometryData(geometryUrl)
                                url = NetworkUtils.buildNetworkUri(currSchemeAndHost, targetUrl).toString()
                                binding.webView.loadUrl(url,
                                    extraHeaders as Map<String, String>?
                                )
                                return
                            }
                        }
                    }
                }
            }
        }
    }
    companion object {
        /**
         * Loader id passed to fetchJson in onCreate and checked in handleFetchedJson so that only
         * this request fills dataToShow.
         */
        const val JSON_LOADER = 31123
    }
}
