/*
 * Shows an offline article as a scrolling list and loads page geometry alongside it. Intent extras
 * supply the article JSON, a data URL and a page index, and the geometry URL is derived from the
 * data URL. The article JSON goes to the view model, and each article result rebuilds the list.
 * Geometry JSON is sent back through the view model for parsing, and the parsed page items are
 * stored locally. A separate fetch with id 61 fills dataToShow, and the bottom bar's back item
 * closes the activity.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.adapter.ListContentAdapter
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityOfflineReaderBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject

class AccessibilityOfflineArticleReader : BaseActivity(), OnBottomBarItemClickedListener{

    //VIEWMODEL
    private lateinit var viewModel: OfflineArticleViewViewModel

    private var dataToShow: ArrayList<DataObjectRefactored> = arrayListOf()
    private var geometryData: ArrayList<PageItem> = arrayListOf()
    private lateinit var adapter: ListContentAdapter

    private lateinit var binding: AccessibilityOfflineReaderBinding
    private lateinit var urlToData: String
    private lateinit var geometryUrl: String
    private lateinit var pageIndex: String



    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.accessibility_offline_reader)
        super.onCreate(savedInstanceState)
        val offlineData = intent?.extras?.getString("offline_data", "") ?: ""
        urlToData = intent?.extras?.getString("URL", "") ?: ""
        pageIndex = intent?.extras?.getString("page_index", "") ?: ""
        // Drops the last path segment and appends a suffix, so "issue/42/data.json" becomes
        // "issue/42_geometry". If the URL has no '/', the whole string gets the suffix, so an
        // empty URL yields "_geometry".
        geometryUrl = urlToData.substringBeforeLast('/') + "_geometry"
        viewModel = ViewModelProvider(this).get(OfflineArticleViewViewModel::class.java)
        // Every non-null articleData emission rebuilds the list through showData.
        viewModel.articleData.observe(this, Observer { data ->
            if (data != null) {
                showData(data)
            }
        })
        viewModel.getGeometryData(geometryUrl)
        // This is a two-step flow: raw JSON from _geometryData is handed back to the view model
        // for parsing, and the result arrives on _parsedGeometryAndArticles below.
        viewModel._geometryData.observe(this, Observer { geometryData->
            if(geometryData != null){
                viewModel.parseGeometryData(geometryData.json)
            }
        })
        viewModel._parsedGeometryAndArticles.observe(this, Observer {articlesAndGeo ->
            if(articlesAndGeo != null){
                // The list is replaced rather than appended to, so repeated emissions do not
                // duplicate page items.
                this.geometryData.clear()
                this.geometryData.addAll(articlesAndGeo)
            }
        })
          // Parsing starts only after the articleData observer is attached. A missing extra
          // reaches it as an empty string.
          viewModel.parseArticleJson(offlineData)
        binding.bottomBar.setOnBottomBarItemClickedListener(this)
        val backToIssueItem = BottomBarItem("Zurück zur Seite","arrow_right_default", "back", "button", "-2")
        val space = BottomBarItem("space","", "", "space", "flex")
        // mode 1: tablet bottom bar, mode 0: phone bottom bar
        if(AppUtils.isTablet(this)){
            binding.bottomBar.setMode(1)
                binding.bottomBar.isTablet(true)
        }else{
            binding.bottomBar.setMode(0)
                binding.bottomBar.isTablet(false)
        }
        binding.bottomBar.addItemList(arrayListOf(backToIssueItem, space))
        // handleFetchedJson matches request id 61 and routes this result into dataToShow.
        fetchJson(urlToData, 61, 0, 1, false)

    }

    private fun showData(data: ResponseObject) {
        // A new layout manager and adapter are created on each call, so the previous list state is
        // discarded.
        binding.offlineContentRecycler.layoutManager = LinearLayoutManager(this)
        adapter = ListContentAdapter(supportFragmentManager, AppUtils.isTablet(this))
        adapter.setData(data)
        binding.offlineContentRecycler.adapter = adapter
    }

    override fun onAction(item: BottomBarItem) {
        if(item.sourceType == "back"){
            finish()
        }
    }

    override fun handleFetchedJson(url: String?, id: Int, type: Int, result: Any?) {
        if(id == 61){
            val tableContentsResponse = result as? ResponseObject
            // The top data object must have a non-empty children list. The table of contents is
            // read from the children of its first child, or is empty if that child has none.
            if(tableContentsResponse != null && tableContentsResponse.dataObject != null && tableContentsResponse.dataObject!!.children != null && tableContentsResponse.dataObject!!.children!!.size > 0){
                val tableContentsData = tableContentsResponse.dataObject!!.children?.get(0)?.children ?: arrayListOf()
                // The content is swapped only when the item count changes and the new list is
                // non-empty. Five stored items and a five-item response leave dataToShow
                // unchanged, and an empty response never clears it.
                if(tableContentsData.size != dataToShow.size && tableContentsData.size > 0){
                    dataToShow.clear()
                    dataToShow.addAll(tableContentsData)
                }
            }

        }
        // The base class receives every result, including id 61, after the local handling.
        super.handleFetchedJson(url, id, type, result)
    }



}
