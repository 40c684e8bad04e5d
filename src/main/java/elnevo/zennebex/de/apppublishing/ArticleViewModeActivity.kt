/*
 * Shows one web page, given by the "URL" extra, in a WebView with JavaScript, DOM storage and
 * pinch zoom turned on and the on-screen zoom buttons hidden. onCreate builds a header map once
 * and uses it for the first load and for every link the WebViewClient takes over. The client takes
 * over a link only when isSameOriginAsArticle finds its scheme and host equal to the starting URL,
 * so the token header goes only to that host.
 */
package elnevo.zennebex.de.apppublishing

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import pridano.zennebex.de.datalibrary.data.RegionData

class ArticleViewModeActivity : BaseActivity() {

    private val TAG = ArticleViewModeActivity::class.java.simpleName

    var urlToData: String = ""
    var extraHeaders: HashMap<String, String> = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extras bundle or its key is missing, urlToData stays empty.
        intent.extras?.let {
            urlToData = it.getString("URL", "")
        }
        if (!isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Anything other than a stored RegionData gives null, and then only the app token is
        // hashed.
        val regionData = UserConfigurationManager.getPropertySerializable(this, "user_selected_region") as? RegionData
        extraHeaders = HashMap<String, String>()
        // The token header is a hash of the app token combined with the selected region's host
        extraHeaders.put("X-TOKEN", AppUtils.sha512(NetworkUtils.theToken + (regionData?.currSchemeAndHost ?: "")))
        extraHeaders.put("HTTP-X-CLIENT", "wrapper-app")
        setContentView(R.layout.article_view_mode_activity)
        extraHeaders["x-client"] = "wrapper-app"
        findViewById<WebView>(R.id.article_view_web_view)?.let { webView ->
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Returning false hands the navigation back to the WebView, which loads it
                    // itself without extraHeaders.
                    val url = request?.url?.toString() ?: return false
                    if (!isSameOriginAsArticle(url)) {
                        return false
                    }
                    // A same-origin link is loaded again here with extraHeaders, and returning
                    // true cancels the WebView's own load, so each in-origin page gets the token.
                    view?.loadUrl(url, extraHeaders)
                    return true
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    if (!isSameOriginAsArticle(url)) {
                        return false
                    }
                    view?.loadUrl(url, extraHeaders)
                    return true
                }
            }
            webView.settings.useWideViewPort = true
            webView.settings.setSupportZoom(true)
            webView.settings.loadWithOverviewMode = true;
            webView.settings.setBuiltInZoomControls(true);
            webView.settings.setDisplayZoomControls(false);
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<WebView>(R.id.article_view_web_view)?.let { webView ->
            webView.webChromeClient = WebChromeClient()
            webView.loadUrl(urlToData, extraHeaders)
        }
        findViewById<ImageView>(R.id.close_article_image_view)?.let {
            it.setOnClickListener { finish() }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    private fun isSameOriginAsArticle(url: String): Boolean {
        val target = Uri.parse(url)
        val base = Uri.parse(urlToData)
        val targetHost = target.host ?: return false
        val baseHost = base.host ?: return false
        return targetHost.equals(baseHost, ignoreCase = true) &&
                (target.scheme ?: "").equals(base.scheme ?: "", ignoreCase = true)
    }

}
