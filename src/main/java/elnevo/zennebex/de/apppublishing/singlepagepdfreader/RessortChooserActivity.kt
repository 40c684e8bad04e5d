/*
 * Shows a full-screen list of sections and returns the one the user picks to the calling screen.
 * onCreate works out the feed URL from the intent, starts a JSON fetch, and sets up the adapter
 * with the incoming page index. The fetched JSON arrives in handleFetchedJson, which fills the
 * adapter and scrolls to the expanded item. A click on an item ends the activity with an OK result
 * that carries that item's "page_index".
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.RessortsChooserActivityBinding
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion

class RessortChooserActivity : BaseActivity(), OnBottomBarPopupItemClicked {

    private lateinit var binding: RessortsChooserActivityBinding
    private var pageIndex: Int = 0
    /**
     * Holds the latest non-empty list of sections; each usable fetch result clears and refills it.
     */
    private val dataToShow: ArrayList<DataObjectRefactored> = ArrayList<DataObjectRefactored>()
    private val recyclerAdapter = BottomBarPopupRessortsAdapter()

    companion object {
        const val JSON_LOADER: Int = 123
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hide the status bar
        var decorView = getWindow().getDecorView()

        // Hide Status Bar.
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        if (actionBar != null) {
            actionBar!!.hide()
        }

        binding = DataBindingUtil.setContentView(this, R.layout.ressorts_chooser_activity)

        var url = ""
        val bundle = intent.extras
        if (bundle != null) {
            val plainUrlString = intent.extras?.getString("URL", "")
            // A non-empty value that does not start with "http" is joined to the scheme and host
            // of the user's region. If a database lookup yields null, the region id falls back to
            // 0 and the host to "".
            if (plainUrlString != "" && plainUrlString?.startsWith("http") == false) {
                val regionId: Int = DatabaseStandard.getInstance(this)?.daoUser()?.getUserRegionId() ?: 0
                val region: EntityRegion? = DatabaseStandard.getInstance(this)?.daoRegions()?.getRegionById(regionId)
                url = NetworkUtils.buildNetworkUri(region?.currSchemeAndHost ?: "", plainUrlString).toString()
            }
            else if (plainUrlString != "") {
                // A value starting with "http" (which includes "https") is used unchanged. If
                // there is no "URL" extra, url stays empty.
                url = plainUrlString!!
            }

            pageIndex = bundle.getInt("selected_page_index")
        }

        fetchJson(url, JSON_LOADER, 2, 1, false)

        recyclerAdapter.setCurrentlyVisiblePage(pageIndex)
        binding.ressortsChooserRecyclerView.adapter = recyclerAdapter

        binding.ressortsChooserRecyclerView.layoutManager = LinearLayoutManager(this)

        recyclerAdapter.setOnBottomBarPopupItemClicked(this)
        // This scroll is repeated in handleFetchedJson once real data has been set.
        binding.ressortsChooserRecyclerView.scrollToPosition(recyclerAdapter.getCurrentlyExpandedMainItemPosition())
    }

    override fun handleFetchedJson(url: String?, id: Int, loadType: Int, result: Any?) {
        if (id == JSON_LOADER && result is ResponseObject) {
            // Reads the children of the root's first child. A null anywhere along that chain gives
            // an empty list, which leaves the shown list untouched.
            val children: java.util.ArrayList<DataObjectRefactored> = result.dataObject?.children?.getOrNull(0)?.children ?: java.util.ArrayList<DataObjectRefactored>()
            if (children.size > 0) {
                dataToShow.clear()
                dataToShow.addAll(children)

                recyclerAdapter.setData(dataToShow)

                recyclerAdapter.setCurrentlyVisiblePage(pageIndex)
                binding.ressortsChooserRecyclerView.scrollToPosition(recyclerAdapter.getCurrentlyExpandedMainItemPosition())
            }
        }
    }

    override fun onBottomBarPopupItemClicked(item: BottomBarPopupItem) {
        val intent = Intent()
        val bundle = Bundle()
        // The result key is "page_index", not the incoming "selected_page_index". A missing entry
        // passes null, and a value that is not a String throws ClassCastException.
        bundle.putString("page_index", item.additionalData["page_index"] as String?)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }
}
