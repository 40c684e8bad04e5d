/*
 * Shows a web page inside the app in a full-screen WebView, with optional overline and headline
 * text, close, share, refresh and back/forward controls. The start URL and header texts come from
 * the saved state first, then from the launching intent's extras. Every load goes through
 * isOwnOrigin, so only pages on the selected region's origin get the X-TOKEN header, while other
 * hosts get just the client headers. The WebViewClient keeps mUrl on the current page, so share,
 * refresh and saved state all use the latest address.
 */
package elnevo.zennebex.de.apppublishing

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.content.Intent
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager

import pridano.zennebex.de.datalibrary.data.RegionData

class InAppBrowser : BaseActivity() {

    private val TAG = InAppBrowser::class.java.simpleName

    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Starts empty, and onCreate sets it before any load; onPageStarted keeps overwriting it with
     * each page that starts loading.
     */
    var mUrl = ""
    val DEFAULT_URL = "about:blank"
    var overlineText = ""
    var headlineText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.in_app_browser_layout)
        // A saved URL equal to DEFAULT_URL counts as none, so the intent's URL is tried next.
        mUrl = savedInstanceState?.getString("URL", DEFAULT_URL) ?: DEFAULT_URL
        if (mUrl == DEFAULT_URL){
            mUrl = intent?.extras?.getString("URL", DEFAULT_URL) ?: DEFAULT_URL
        }
        val decorView: View = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        // getString with a default never returns null, so whenever a saved state exists its value,
        // or "", wins; the intent is read only when there is no saved state.
        overlineText = savedInstanceState?.getString("overline", "") ?:
                intent?.extras?.getString("overline", "") ?: ""
        headlineText = savedInstanceState?.getString("headline", "") ?:
                intent?.extras?.getString("headline", "") ?: ""
        val webView = findViewById<WebView>(R.id.content_web_view)
        val wvClose = findViewById<ImageView>(R.id.web_view_close_button)
        wvClose?.setOnClickListener {
            finish()
        }
        wvClose?.contentDescription = "Schließen"
        val widenedOverlineText = findViewById<TextView>(R.id.webview_overline)
        val widenedHeadlineText = findViewById<TextView>(R.id.webview_headline)
        val webviewBottomLayout = findViewById<ConstraintLayout>(R.id.container_bottom)
        if (webviewBottomLayout != null) {
            // A missing extras bundle or a missing key leaves the bottom controls visible.
            if (intent?.extras?.getBoolean("hide_browser_controls") ?: false) {
                webviewBottomLayout.visibility = View.GONE
            }
        }
        widenedOverlineText?.text = overlineText
        widenedHeadlineText?.text = headlineText
        widenedOverlineText?.typeface = FontManager.getInstance(this).onboardingTextFont
        widenedHeadlineText?.typeface = FontManager.getInstance(this).onboardingTextFont
        refreshLayout = findViewById(R.id.swipe_refresh_layout)
        if(refreshLayout != null && refreshLayout!!.isEnabled) {
            if (intent?.extras?.getBoolean("disable_swipe_refresh") == true) {
                refreshLayout?.isRefreshing = false
                refreshLayout?.isEnabled = false
            }
        }
        val droid_cookie = NetworkUtils.theToken
        val region_data = UserConfigurationManager.getPropertySerializable(this,
                "user_selected_region") as? RegionData
        // X-TOKEN is the SHA-512 of the token followed by the selected region's scheme and host
        val hashXtoken = AppUtils.sha512(droid_cookie + (region_data?.currSchemeAndHost ?: ""))
        val extraHeaders = HashMap<String, String>()
        extraHeaders["X-TOKEN"] = hashXtoken
        extraHeaders["HTTP-X-CLIENT"] = "wrapper-app"
        extraHeaders["x-client"] = "wrapper-app"
        // A copy of the full header map minus X-TOKEN, used for every load that isOwnOrigin
        // rejects.
        val publicHeaders = HashMap<String, String>(extraHeaders)
        publicHeaders.remove("X-TOKEN")
        // Falls back to the start URL, so with no region host the starting page's own scheme and
        // authority count as the origin.
        val ownOrigin = region_data?.currSchemeAndHost?.takeIf { it.isNotEmpty() } ?: mUrl
        val permissionsList = UserConfigurationManager.getPropertySerializable(this,
                "user_selected_permissions") as? ArrayList<*>
        // Joins the remaining permission strings with commas, e.g. ["a", "b"] becomes "a,b," and
        // then "a,b" once the last comma is deleted; entries containing the excluded text and
        // non-string entries are skipped.
        val sb = StringBuilder()
        permissionsList?.forEach {
            if (it is String && !it.contains("remaining_subscription_days")){
                sb.append("$it,")
            }
        }
        if (sb.isNotEmpty()){
            sb.deleteCharAt(sb.lastIndexOf(","))
        }
        webView?.webViewClient = object : WebViewClient(){
            // Each navigation is reloaded by hand so the header set can be chosen per target, and
            // returning true stops the WebView from loading it a second time without headers.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val target = request?.url.toString()
                view?.loadUrl(target, if (isOwnOrigin(target, ownOrigin)) extraHeaders else publicHeaders)
                return true
            }
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url, if (isOwnOrigin(url, ownOrigin)) extraHeaders else publicHeaders)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (url != null) {
                    mUrl = url
                }
                // The spinner is shown only when extras exist and swipe refresh was not disabled,
                // matching the check made in onCreate.
                if(intent?.extras != null && !intent.extras!!.getBoolean("disable_swipe_refresh")) {
                    refreshLayout?.isRefreshing = true
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                refreshLayout?.isRefreshing = false
            }

            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                // Only the host is compared here, not the scheme or port as in isOwnOrigin, and
                // the credentials come from string resources; other hosts get the default
                // handling.
                val ownHost = Uri.parse(ownOrigin).host
                if (ownHost != null && ownHost.equals(host, ignoreCase = true)) {
                    handler.proceed(getString(R.string.htaccess_username), getString(R.string.htaccess_password))
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                }
            }
        }
        webView?.webChromeClient = WebChromeClient()
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.useWideViewPort = true
        // Cached copies are served whenever present, even stale ones, and the network is used only
        // on a cache miss.
        webView?.settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView?.loadUrl(mUrl, if (isOwnOrigin(mUrl, ownOrigin)) extraHeaders else publicHeaders)
        val shareWV = findViewById<ImageView>(R.id.share_web_view)
        shareWV?.setOnClickListener {
            // Shares the page currently shown, because onPageStarted has updated mUrl.
            startShare("", mUrl)
        }
        val refreshWV = findViewById<ImageView>(R.id.refresh_web_view)
        refreshWV?.setOnClickListener {
            // Reloads the current page with headers chosen again for its origin.
            webView?.loadUrl(mUrl, if (isOwnOrigin(mUrl, ownOrigin)) extraHeaders else publicHeaders)
        }

        val web_nav_back_button = findViewById<ImageView>(R.id.navigation_web_view_back)
        val web_nav_forward_button = findViewById<ImageView>(R.id.navigation_web_view_forward)

        web_nav_back_button?.setOnClickListener {
            if (webView?.canGoBack() == true) {
                webView.goBack()
            }
        }
        web_nav_forward_button?.setOnClickListener {
            if (webView?.canGoForward() == true) {
                webView.goForward()
            }
        }
        super.onCreate(savedInstanceState)
    }

    private fun isOwnOrigin(url: String?, origin: String): Boolean {
        if (url.isNullOrEmpty() || origin.isEmpty()) return false
        val target = Uri.parse(url)
        val own = Uri.parse(origin)
        return own.host != null &&
                own.scheme.equals(target.scheme, ignoreCase = true) &&
                own.encodedAuthority.equals(target.encodedAuthority, ignoreCase = true)
    }

    private fun startShare(subject: String, text: String){
        // Shares the text as text/plain through the system chooser, with the new-task flags set on
        // the share intent.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text)
        shareIntent.type = "text/plain"
        shareIntent.flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(Intent.createChooser(shareIntent, "TEILEN"))
    }

    override fun onBackPressed() {
        // Back closes the browser instead of stepping through the WebView history, which is left
        // to the on-screen back and forward buttons.
        finish()
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys are the ones onCreate reads first, so after re-creation the last started page
        // and both texts are restored.
        outState.putString("URL", mUrl)
        outState.putString("overline", overlineText)
        outState.putString("headline", headlineText)
        super.onSaveInstanceState(outState)
    }
}
