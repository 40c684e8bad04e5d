/*
 * Shows a full-screen WebView that loads a page supplied by a view model, sending a hashed token,
 * client markers and Basic credentials as request headers. onCreate registers observers for the
 * page URL and the exit URL, installs a client that intercepts navigations whose URL contains
 * accept, decline or exit, and then calls getFeatureConfig. The page loads only when the url
 * LiveData emits a non-empty value. Accept and decline record the choice and move on to the next
 * activity. Exit records the choice and hands exitUrl to another app.
 */
package elnevo.zennebex.de.apppublishing

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import elnevo.zennebex.de.apppublishing.databinding.FullScreenWebViewBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.viewModel.FullScreenWebViewViewModel

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

class FullScreenWebView : AppCompatActivity() {

    lateinit var binding : FullScreenWebViewBinding
    lateinit var viewModel: FullScreenWebViewViewModel

    /**
     * Stays empty until the view model emits a value, and while it is empty startExternalWebView
     * does nothing.
     */
    private var exitUrl: String = ""

    /**
     * Set in showData from the selected region, or else from the first region or the base URL, and
     * used both for the token hash and for the credential lookup.
     */
    lateinit var currSchemeAndHost : String

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.full_screen_web_view)

        viewModel = ViewModelProvider(this).get(FullScreenWebViewViewModel::class.java)

        // shows the loading indicator while the page is loading
        binding.fullScreenWebViewSwipeRefresh.isRefreshing = true

        val urlLiveData = viewModel.url
        urlLiveData.observe(this,
            Observer { url -> if (!url.isNullOrEmpty()) showData(url) })

        viewModel.exitUrl.observe(this,
            Observer { url -> if (!url.isNullOrEmpty()) exitUrl = url })

        binding.fullScreenWebViewWebView.settings.javaScriptEnabled = true
        binding.fullScreenWebViewWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // hides the loading indicator once the page is loaded
                binding.fullScreenWebViewSwipeRefresh.isRefreshing = false
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url?.toString() ?: ""

                // The first matching branch wins, so a URL containing both accept and exit is
                // treated as accepted.
                when {
                    url.contains("accept") -> {
                        viewModel.addUserConfigItem("cmp_wall_status","accepted")
                        startNextActivity()
                    }

                    url.contains("decline") -> {
                        viewModel.addUserConfigItem("cmp_wall_status", "declined")
                        startNextActivity()
                    }

                    url.contains("exit") -> {
                        viewModel.addUserConfigItem("cmp_wall_status", "exit")
                        startExternalWebView()
                    }

                    else -> {
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }

                // Returning true tells the WebView the navigation was handled here, so the
                // intercepted URL itself is not loaded.
                return true
            }
        }

        viewModel.getFeatureConfig()

        super.onCreate(savedInstanceState)
    }

    private fun showData(url: String){
        val headers = HashMap<String,String>()
        val pref = DatabaseStandard.getInstance(this)

        val userPlain = pref?.daoUser()?.getUserPlain()
        if (userPlain != null){
            val regionId = userPlain.selected_region ?: -1

            val region = pref.daoRegions().getRegionById(regionId)
            if (region != null) {
                currSchemeAndHost = region.currSchemeAndHost!!
            }
        }

        val baseUrl = pref?.daoUrlTable()?.getUrlWithKey("base")?.value ?: ""

        // falls back to the first region, or the base url, when no region is selected
        if (!::currSchemeAndHost.isInitialized){
            val regions = pref?.daoRegions()?.getRegions()
            currSchemeAndHost = if ((regions?.size ?: 0) > 0) {
                regions?.get(0)?.currSchemeAndHost ?: baseUrl
            } else {
                baseUrl
            }
        }

        // The token is AppUtils.sha512 of NetworkUtils.theToken joined with the scheme and host,
        // so it differs per region.
        val guidString = NetworkUtils.theToken + currSchemeAndHost

        headers["X-TOKEN"] = AppUtils.sha512(guidString)
        headers["HTTP-X-CLIENT"] = "wrapper-app"
        headers["x-client"] = "wrapper-app"

        // Looks up credentials by the same scheme-and-host string that goes into the token.
        val credential = DatabaseStandard.getInstance(this)?.daoHtAccessTable()?.getHtAccessByBaseUrl(currSchemeAndHost)

        if (credential != null) {
            // For username a and password b this gives a:b, which encodes to YTpi, so the header
            // is Basic YTpi. NO_WRAP keeps the value on one line.
            val auth = "${credential.username}:${credential.password}"
            val uth = auth.toByteArray(charset("UTF-8"))

            headers["Authorization"] = "Basic " + Base64.encodeToString(uth, Base64.NO_WRAP)

        } else {
            // When no stored credential exists, this fixed string is encoded the same way, so an
            // Authorization header is always sent.
            val auth = "HTACCESS_USERNAME:HTACCESS_PASSWORD"
            val uth = auth.toByteArray(charset("UTF-8"))

            headers["Authorization"] = "Basic " + Base64.encodeToString(uth, Base64.NO_WRAP)
        }
        binding.fullScreenWebViewWebView.loadUrl(url, headers)
    }

    fun startExternalWebView() {

        if (exitUrl != "") {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(exitUrl))
            // Lists every activity that can view exitUrl. The loop acts on the first one belonging
            // to another package and stops there.
            val resInfoList = packageManager.queryIntentActivities(browserIntent, 0)

            for (res in resInfoList){
                if (res != null && res.activityInfo.packageName != packageName) {
                    // Uses that package's launcher intent, retargeted to view the URL, rather than
                    // the resolved activity. If the package has no launcher intent, nothing
                    // starts, but the loop still breaks.
                    val launchIntent = packageManager.getLaunchIntentForPackage(res.activityInfo.packageName)
                    if (launchIntent != null) {
                        launchIntent.action = Intent.ACTION_VIEW
                        launchIntent.data = Uri.parse(exitUrl)
                        startActivity(launchIntent)
                    }

                    break
                }
            }
        }
    }

    fun startNextActivity () {
        // AppUtils.getNextActivity picks the class name to open after this screen, given this
        // class's simple name, the context and the view model.
        val nextActivity = AppUtils.getNextActivity(FullScreenWebView::class.java.simpleName, this, viewModel)

        val i = Intent()
        // The component name is resolved within this app's own package.
        i.component = ComponentName(packageName, nextActivity)
        startActivity(i)

        // Finishing removes this screen from the back stack, so pressing back does not return to
        // it.
        finish()
    }
}
