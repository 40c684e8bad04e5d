/*
 * Activity that lists article entries for accessible reading and opens a reader for the one the
 * user picks. In onCreate it takes the "offline_url" extra, drops its last path segment and asks
 * the view model for geometry data at that base plus "_geometry". The first non-empty geometry
 * JSON is parsed once and stops the refresh spinner. Each non-empty parsed list is given to the
 * recycler adapter. Tapping an entry starts AccessibilityOfflineArticleReader with the entry's
 * data, and the "back" bottom-bar item finishes the activity.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.dagger.AccessibilityEnabledReaderArticleAdapter
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityEnabledReaderBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils

class AccessibilityEnabledReader: BaseActivity(), OnBottomBarItemClickedListener {
    lateinit var viewModel: AccessibilityEnabledReaderViewModel
    /**
     * Its sourceType "back" is the value onAction checks to close this screen.
     */
    val firstBottomBarItem = BottomBarItem("Zurück zu Aktuelles", "arrow_right_default",
        "back", "button", "-2")
    val secondBottomBarItem = BottomBarItem("space", "", "", "space", "flex")

    private lateinit var offlineUrl : String

    lateinit var binding: AccessibilityEnabledReaderBinding
    private var geometryUrl = ""
    private var adapter = AccessibilityEnabledReaderArticleAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.accessibility_enabled_reader)
        viewModel = ViewModelProvider(this).get(AccessibilityEnabledReaderViewModel::class.java)
        val isTablet = AppUtils.isTablet(applicationContext)
        if (isTablet) {
            binding.bottomNavigationBar.setMode(1)
            binding.bottomNavigationBar.isTablet(true)
        } else {
            binding.bottomNavigationBar.setMode(0)
            binding.bottomNavigationBar.isTablet(false)
        }

        binding.bottomNavigationBar.addItemList(arrayListOf(firstBottomBarItem, secondBottomBarItem))

        offlineUrl = intent.extras?.getString(
            "offline_url",
            "") ?: ""
        binding.bottomNavigationBar.setOnBottomBarItemClickedListener(this)

        geometryUrl = intent.extras?.getString(
            "offline_url",
            "") ?: ""
        // strip the last path segment to get the base url of the geometry data
        if(geometryUrl.lastIndexOf('/') > -1 && geometryUrl.isNotEmpty()) {
            // For example "a/b/c.pdf" gives pos 3 and becomes "a/b", so the request below goes to
            // "a/b_geometry"; a value without '/' is left unchanged.
            val pos = geometryUrl.lastIndexOf('/')
            geometryUrl = geometryUrl.removeRange(pos, geometryUrl.length)
        }


        // The spinner stays on until the geometry observer gets usable JSON.
        binding.swipeRefreshLayout.isRefreshing = true
        viewModel.getGeometryData(geometryUrl + "_geometry" )
        val data = viewModel._parsedGeometryAndArticles
        data.observe(this, Observer {
            // An empty list is ignored, so the adapter keeps the rows it already shows.
            if(it.isNotEmpty())
                adapter.setData(it)
        })
        viewModel._geometryData.observe(this,
            Observer {
                // A null or empty payload is skipped and the observer waits for the next value.
                if (it == null || it.json == "")
                    return@Observer
                viewModel.parseGeometryData(it.json)
                binding.swipeRefreshLayout.isRefreshing = false
                binding.swipeRefreshLayout.isEnabled = false
                // Removing the observer after the first parse keeps later emissions from parsing
                // and filling the list again.
                viewModel._geometryData.removeObservers(this)
                })
        binding.accessibilityReeaderRecycler.layoutManager = LinearLayoutManager(this)
        binding.accessibilityReeaderRecycler.adapter = adapter
        binding.bottomNavigationBar.setOnBottomBarItemClickedListener(this)
        adapter!!.setOnBottomBarPopupItemClickedListener(object: OnBottomBarPopupItemClicked {
            override fun onBottomBarPopupItemClicked(item: BottomBarPopupItem) {
                openArticle(item)
            }

        })
    }

    override fun onAction(item: BottomBarItem) {
        // Only the "back" item does something; taps on other items are ignored.
        if(item.sourceType == "back")
            finish()
    }

    private fun openArticle(item: BottomBarPopupItem) {
        // A missing "offline_data" entry becomes an empty string; a value that is not a String
        // makes the cast throw.
        val pdfUrl = item.additionalData["offline_data"] as String? ?: ""

        val intent = Intent()

        if (!AppUtils.isNetworkOnline(this)) {
            AppUtils.isTablet(this)
        }
        intent.component = ComponentName(
            packageName,
            "elnevo.zennebex.de.apppublishing.singlepagepdfreader.AccessibilityOfflineArticleReader"
        )
        intent.action = Intent.ACTION_VIEW

        val bundle = Bundle()
        bundle.putString("offline_data", pdfUrl)
        bundle.putString("offline_url",offlineUrl)
        // "URL" and "page_index" are passed as null when the entry lacks them.
        bundle.putString("URL", item.additionalData["URL"] as String?)
        bundle.putString("page_index", item.additionalData["page_index"] as String?)
        intent.putExtras(bundle)
        // The reader is started for a result with request code 304.
        startActivityForResult(intent, 304)
    }
}
