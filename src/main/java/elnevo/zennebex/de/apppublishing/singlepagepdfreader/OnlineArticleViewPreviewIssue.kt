/*
 * Shows a single issue page in a web view, loading the URL from the "offline_url" intent extra
 * with headers built from stored settings, and offers a bottom bar whose back button closes the
 * screen. onCreate resolves the current scheme and host first from the user's selected region,
 * then from the first stored region, then from the stored "base" URL. That host feeds both the
 * X-TOKEN hash and the basic-auth credential lookup, so it must be settled before the headers are
 * built. The bottom bar's mode and tablet flag follow AppUtils.isTablet, and the activity
 * registers itself as the bar's click listener.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.os.Bundle
import android.util.Base64

import androidx.databinding.DataBindingUtil

import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.OnlineArticleViewPreviewBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion

import java.nio.charset.Charset
import java.util.HashMap

/**
 * Activity to fetch and display a single issue form the server (online)
 */
class OnlineArticleViewPreviewIssue : BaseActivity(), OnBottomBarItemClickedListener{
    /**
     * Inflated in onCreate; reading it earlier throws.
     */
    lateinit var binding: OnlineArticleViewPreviewBinding
    /**
     * Filled by the region lookups or the fallback below; the isInitialized check detects whether
     * the first lookup succeeded.
     */
    private lateinit var currSchemeAndHost: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.online_article_view_preview)

        // sourceType "back" is the value onAction matches to close the activity.
        val backItem = BottomBarItem(
            title = "Zurück", iconUrl = "arrow_right_default", sourceType = "back", type="button",
            width = "-2"
        )
        // Flexible spacer; its sourceType is not handled in onAction, so taps on it do nothing.
        val spaceItem = BottomBarItem(title = "space", iconUrl = "", sourceType = "space", type = "space", width = "flex")
        // the bottom bar mode depends on whether the device is a tablet
        if (AppUtils.isTablet(this@OnlineArticleViewPreviewIssue)) {
            binding.bottomBar.setMode(1)
            binding.bottomBar.isTablet(true)
        }
        else {
            binding.bottomBar.setMode(0)
            binding.bottomBar.isTablet(false)
        }
        // find the offline url
        val offlineUrl = intent?.extras?.getString("offline_url","") ?: ""
        val webViewHeaders = HashMap<String,String>()

        // A user without a selected region makes this look up region id -1.
        DatabaseStandard.getInstance(this@OnlineArticleViewPreviewIssue)?.let { db ->
            db.daoUser()?.getUserPlain()?.let { user ->
                db.daoRegions()?.getRegionById(user.selected_region ?: -1)
                    ?.let { region ->
                        this@OnlineArticleViewPreviewIssue.currSchemeAndHost = region.currSchemeAndHost
                    }
            }
        }

        // generate the basic URL
        val daoUrl = (DatabaseStandard.getInstance(this@OnlineArticleViewPreviewIssue))?.daoUrlTable()
        // Empty when the dao or the "base" entry is missing.
        val baseUrl: String = daoUrl?.getUrlWithKey("base")?.value ?: ""

        // without a selected region, fall back to the first region or the base url
        if (!this@OnlineArticleViewPreviewIssue::currSchemeAndHost.isInitialized) {

            val regionList: List<EntityRegion>? = DatabaseStandard.getInstance(this@OnlineArticleViewPreviewIssue )?.daoRegions()?.getRegions()
            if (regionList?.isNotEmpty() == true) {
                // A null first element also falls back to baseUrl.
                this@OnlineArticleViewPreviewIssue .currSchemeAndHost = regionList[0]?.currSchemeAndHost ?: baseUrl
            }
            else {
                this@OnlineArticleViewPreviewIssue .currSchemeAndHost = baseUrl
            }
        }

        // the token header is the sha512 of the app token and the current host
        val token = NetworkUtils.theToken
        var xToken = "${token}${this@OnlineArticleViewPreviewIssue.currSchemeAndHost}"
        xToken = AppUtils.sha512(xToken)
        webViewHeaders["X-TOKEN"] = xToken

        // The same client value is sent under both header spellings.
        webViewHeaders["HTTP-X-CLIENT"] = "wrapper-app"
        webViewHeaders["x-client"] = "wrapper-app"


        DatabaseStandard.getInstance(this@OnlineArticleViewPreviewIssue)?.let { db ->
            db.daoHtAccessTable()?.let { accessDao ->
                accessDao.getHtAccessByBaseUrl(this@OnlineArticleViewPreviewIssue.currSchemeAndHost)?.let{
                    // create basic auth header
                    val login = "${it.username}:${it.password}"
                    // For user "u" and password "p" this gives "Basic dTpw"; NO_WRAP keeps line
                    // breaks out of the header value.
                    webViewHeaders["Authorization"] = "Basic " + Base64.encodeToString(login.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
                }
            }
        }


        // start the webview
        binding.webView.loadUrl(offlineUrl,webViewHeaders)


        // add the items to the bottombar
        binding.bottomBar.addItemList(arrayListOf(backItem,spaceItem))
        // Registers this activity so bottom bar taps reach onAction.
        binding.bottomBar.setOnBottomBarItemClickedListener(this@OnlineArticleViewPreviewIssue)
    }

    /**
     * Only the "back" source type acts; every other item is ignored.
     */
    override fun onAction(item: BottomBarItem) {
        when(item.sourceType){
            "back" -> {
                finish()
            }
        }
    }

}
