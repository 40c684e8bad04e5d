/*
 * Shows one page of a publication inside a WebView list item. The constructor builds the request
 * headers once, from a stored scheme-and-host value, a token and an optional stored login, then
 * configures the WebView and its client. setData works out the page URL and loads it with those
 * headers. The client's callbacks compare each navigation against urlToLoad and decide between
 * showing the page, the "page not available" view, or a new screen. Zoom and multi-touch are
 * reported through the callback passed to setOnZoomStateChanged, and recycled returns the holder
 * to its blank, hidden starting state.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PreviewItemViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import java.nio.charset.Charset

class PreviewItemViewHolder(val binding: PreviewItemViewHolderBinding) :
    BaseViewHolder(binding.root) {
    /**
     * Receives true when a second finger touches down or the page scale rises above initScale, and
     * false when the scale drops back; while it is null, blockParentView and releaseParentView do
     * nothing.
     */
    private var zoomStateChanged: ((Boolean) -> Unit)? = null
    private var zoomed: Boolean = false
    /**
     * Filled once in init and passed to every loadUrl call that carries headers, in setData and in
     * the String overload of shouldOverrideUrlLoading.
     */
    val extraHeaders = HashMap<String, String>()
    private var firstRun = true
    /**
     * Scale recorded when a page finishes loading; onScaleChanged treats any larger scale as
     * zoomed in.
     */
    private var initScale = 1f
    /**
     * Written by setData and read by the client callbacks, which decide what to load or block by
     * comparing request URLs with it.
     */
    var urlToLoad = "about:blank"
    init {

        // If the database instance or the row is missing, currSchemeAndHost falls back to an empty
        // string, so the token is then just NetworkUtils.theToken.
        val databaseInstance = DatabaseStandard.getInstance(itemView.context)
        val currSchemeAndHost = databaseInstance?.daoUrlTable()
            ?.getUrlWithKey("currSchemeAndHost")?.value ?: ""

        val token = NetworkUtils.theToken + currSchemeAndHost
        // Hashing the token together with the scheme and host makes the X-TOKEN value differ for
        // each stored host.
        val hashesToken = AppUtils.sha512(token)
        extraHeaders["X-TOKEN"] = hashesToken
        extraHeaders["HTTP-X-CLIENT"] = "wrapper-app"
        extraHeaders["x-client"] = "wrapper-app"

        val htAccess = databaseInstance?.daoHtAccessTable()?.getHtAccessByBaseUrl(currSchemeAndHost)

        // The Authorization header is added only when a stored entry matches this base URL. For
        // example, username u and password p become "u:p", which encodes to "Basic dTpw"; NO_WRAP
        // keeps line breaks out of the header value.
        if (htAccess != null) {
            val credentials = "${htAccess.username}:${htAccess.password}"
            val bytes: ByteArray = credentials.toByteArray(Charset.forName("UTF-8"))
            val encodedCredentials: String = Base64.encodeToString(bytes, Base64.NO_WRAP)
            extraHeaders["Authorization"] = "Basic $encodedCredentials"
        }

        val any = UserConfigurationManager.getPropertySerializable(
            itemView.context,
            "user_selected_permissions"
        )
        // If the stored value is null or not an ArrayList, the builder stays empty; elements that
        // are not Strings are skipped.
        val permissionsArray = any as? ArrayList<*>
        val preparedPermisssion = StringBuilder()
        permissionsArray?.let {
            for (i in permissionsArray) {
                if (i is String) {
                    // For example, ["a","b","x_remaining_subscription_days"] yields "a,b,".
                    if (!i.contains("remaining_subscription_days")) {
                        preparedPermisssion.append("$i,")
                    }
                }
            }
        }
        if (preparedPermisssion.isNotEmpty()) {
            // Removes the trailing comma, so "a,b," becomes "a,b".
            preparedPermisssion.deleteCharAt(preparedPermisssion.lastIndexOf(","))
        }


        binding.webViewPreviewItem.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only ACTION_POINTER_DOWN, a second finger touching down, blocks the parent; a
                // null event maps to -1 and matches nothing.
                if ((event?.let { it.action and MotionEvent.ACTION_MASK } ?: -1) == MotionEvent.ACTION_POINTER_DOWN) {
                    blockParentView()
                }
                // Returning false leaves the event to the WebView so its own scrolling and pinch
                // zoom still work.
                return false
            }

        })
        binding.webViewPreviewItem.loadUrl("about:blank")
        // Cached copies are used even when they are stale, and the network is used only when no
        // cached copy exists.
        binding.webViewPreviewItem.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        binding.webViewPreviewItem.visibility = View.INVISIBLE
        binding.pageNotAvailableContainer.visibility = View.GONE

        binding.webViewPreviewItem.webViewClient = object : WebViewClient() {
            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                if (newScale > initScale) {
                    blockParentView()
                } else {
                    releaseParentView()
                }
                super.onScaleChanged(view, oldScale, newScale)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                /** A request for the parent path of the page shows the "page not available" view */
                if(urlToLoad.substring(0, urlToLoad.lastIndexOf('/')) == request?.url.toString()){
                    binding.pageNotAvailableContainer.visibility = View.VISIBLE
                    binding.webViewPreviewItem.visibility = View.GONE
                    return true
                }
                /** Any other link is opened in OnlineArticleViewPreviewIssue */
                if (urlToLoad != request?.url.toString()) {
                    // Assumes the item's context is an Activity; the link is passed under the
                    // "offline_url" extra.
                    val newIntent = Intent(itemView.context, OnlineArticleViewPreviewIssue::class.java)
                    val bndl = Bundle()
                    bndl.putString(
                        "offline_url",
                        request?.url.toString()
                    )
                    newIntent.putExtras(bndl)
                    (itemView.context as Activity).startActivity(newIntent)
                    return true
            }
                // Only a request equal to urlToLoad reaches this point, and it is left to the
                // default handling so the WebView loads it.
                binding.pageNotAvailableContainer.visibility = View.GONE
                binding.webViewPreviewItem.visibility = View.VISIBLE
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Anything other than about:blank or urlToLoad is replaced by a blank page and the
            // not-available view. Matching URLs are reloaded here with extraHeaders, and returning
            // true stops the WebView from loading them a second time.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != "about:blank" && url != urlToLoad) {
                    view?.loadUrl("about:blank")
                    binding.pageNotAvailableContainer.visibility = View.VISIBLE
                    binding.webViewPreviewItem.visibility = View.GONE
                    return true
                } else {
                    binding.pageNotAvailableContainer.visibility = View.GONE
                    binding.webViewPreviewItem.visibility = View.VISIBLE
                    view?.loadUrl(url ?: "about:blank", extraHeaders)
                    return true
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Loads of about:blank are ignored, so the refresh spinner and visibility react
                // only to real pages.
                if (url != null && url != "about:blank") {
                    binding.previewSwipeRefresh.isRefreshing = true
                    binding.webViewPreviewItem.visibility = View.VISIBLE
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs for every finished load, including about:blank. With a null view the value
                // is -1, so any scale then counts as zoomed in.
                initScale = view?.scale ?: -1f
                if (url != null && url != "about:blank") {
                    binding.previewSwipeRefresh.isRefreshing = false
                    // Pull-to-refresh is turned off after the first real page finishes.
                    binding.previewSwipeRefresh.isEnabled = false
                    binding.webViewPreviewItem.visibility = View.VISIBLE
                }
                super.onPageFinished(view, url)
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView,
                handler: HttpAuthHandler,
                host: String,
                realm: String
            ) {
                // Only challenges from the host of urlToLoad are answered here; all other hosts
                // get the default handling.
                if (!host.equals(Uri.parse(urlToLoad).host, ignoreCase = true)) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                    return
                }
                // These credentials come from string resources, not from the database entry used
                // for the Authorization header.
                var username = itemView.resources.getString(R.string.htaccess_username)// Get username
                var password = itemView.resources.getString(R.string.htaccess_password)// Get password
                handler.proceed(username, password)      // Accept request
            }
        }
        binding.webViewPreviewItem.webChromeClient = WebChromeClient()
        binding.webViewPreviewItem.settings.javaScriptEnabled = true
        binding.webViewPreviewItem.settings.domStorageEnabled = true
        // Pinch zoom is enabled without the on-screen zoom buttons.
        binding.webViewPreviewItem.settings.setSupportZoom(true)
        binding.webViewPreviewItem.settings.builtInZoomControls = true
        binding.webViewPreviewItem.settings.displayZoomControls = false
    }

    override fun fillWithContent(data: ArrayList<DataObjectRefactored>) {

    }

    override fun fillWithContent(data: DataObjectRefactored) {

    }

    /**
     * Returns the view to the same hidden, blank state the constructor sets up.
     */
    fun recycled() {
        binding.webViewPreviewItem.visibility = View.INVISIBLE
        binding.pageNotAvailableContainer.visibility = View.GONE
        binding.webViewPreviewItem.loadUrl("about:blank")
    }

    fun setData(item: DataObjectRefactored, position: Int, plainUrl: String) {
        // Clears the previous page before the new one loads.
        binding.webViewPreviewItem.loadUrl("about:blank")
        binding.previewSwipeRefresh.isRefreshing = true
        this.urlToLoad = if (plainUrl.contains("offline_pdf"))
            plainUrl.replace("offline_pdf", "") + "${position + 1}"
        else
            ""
        binding.webViewPreviewItem.loadUrl(this.urlToLoad, extraHeaders)
    }

    private fun blockParentView() {
        zoomStateChanged?.invoke(true)
    }

    private fun releaseParentView() {
        zoomStateChanged?.invoke(false)
    }

    /**
     * Passing null detaches the listener.
     */
    fun setOnZoomStateChanged(zoomStateChanged: ((Boolean) -> Unit)?) {
        this.zoomStateChanged = zoomStateChanged
    }

}
