/*
 * Shows one offline article as a scrolling list and, when the user chooses a page, hands that page
 * index back to the activity that started it. onCreate reads the article JSON, data URL and page
 * index from the intent, derives a geometry URL and wires view-model observers: article data
 * rebuilds the list, raw geometry is parsed and the resulting page items are copied into
 * geometryData. A separate fetchJson call fills dataToShow with the articles of the first ressort
 * through handleFetchedJson. Bottom-bar buttons open popups on tablets and chooser activities on
 * phones. Picking a page ends with RESULT_OK and "page_index", while picking an article reparses
 * it in place.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.adapter.ListContentAdapter
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.OfflineArticleViewBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject

class OfflineArticleView : BaseActivity(), OnBottomBarItemClickedListener,OnBottomBarPopupItemClicked{

    private lateinit var viewModel: OfflineArticleViewViewModel
    /**
     * Assigned only in showData, once the view model's article data arrives.
     */
    private lateinit var adapter: ListContentAdapter
    private lateinit var binding: OfflineArticleViewBinding
    private lateinit var urlToData: String
    private lateinit var pageIndex: String
    private lateinit var geometryUrl: String

    /**
     * Articles of the first ressort from the JSON_LOADER fetch, listed by the ressort popup as
     * they stand when it opens.
     */
    private var dataToShow: ArrayList<DataObjectRefactored> = ArrayList()
    /**
     * Page items from the parsed geometry, replaced as a whole on each emission and listed by the
     * pages popup.
     */
    private var geometryData: ArrayList<PageItem> = ArrayList()
    /**
     * -1 when the page_index extra is missing or not a number in onCreate, though
     * initPopupViewPages turns that case into 0.
     */
    private var currentlyVisiblePage: Int = -1
    /**
     * Set while a tablet popup is showing and cleared on its dismissal or on a chooser result, so
     * that picking an article can close the popup.
     */
    private var currentlyVisiblePopupView: PopupWindow? = null

    companion object {
        /**
         * Loader id given to fetchJson and matched in handleFetchedJson.
         */
        const val JSON_LOADER = 61
        /**
         * Request codes that tell the two chooser results apart in onActivityResult.
         */
        const val REQUEST_CODE_RESSORT_CHOOSER = 778
        const val REQUEST_CODE_PAGE_CHOOSER = 431
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before content is added, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        actionBar?.hide()

        binding = DataBindingUtil.setContentView(this,R.layout.offline_article_view)
        // Missing extras become empty strings, so the fields below are never null.
        val offlineData = intent?.extras?.getString("offline_data","") ?: ""
        urlToData = intent?.extras?.getString("URL","") ?: ""
        pageIndex = intent?.extras?.getString("page_index","") ?: ""
        // For example, "3" becomes 3, while "" or "abc" becomes -1.
        currentlyVisiblePage = try{pageIndex.toInt()}catch(nfe: NumberFormatException){-1}
        // Everything from the last '/' onward is dropped, so "a/b/c" becomes "a/b_geometry". A
        // URL without any '/' is kept whole.
        geometryUrl = "${urlToData.substringBeforeLast('/')}_geometry"

        //initialize ViewModel and set up
        viewModel = ViewModelProviders.of(this@OfflineArticleView).get(OfflineArticleViewViewModel::class.java)
        //get Data to be displayed
        viewModel.articleData.observe(this, Observer { responseObject ->
            if(responseObject != null){
                // showData creates a new layout manager and adapter on every emission, so each
                // parsed article replaces the whole list.
                showData(responseObject)
            }
        })
        //get Geometry Data, also, get Articles
        viewModel.getGeometryData(geometryUrl)
        // getGeometryData loads the raw entity, this observer forwards its JSON to
        // parseGeometryData, and the parsed page items arrive through the observer below.
        viewModel._geometryData.observe(this, Observer { entityContent ->
            if(entityContent != null){
                viewModel.parseGeometryData(entityContent.json)
            }
        })
        //get parsed data
        viewModel._parsedGeometryAndArticles.observe(this, Observer { pageItems ->
            if(pageItems != null){
                // Clearing and refilling keeps the same list object that initPopupViewPages passes
                // to its adapter.
                geometryData.clear()
                geometryData.addAll(pageItems)
            }
        })
        //display offline article content
        viewModel.parseArticleJson(offlineData)

        binding.bottomBar.setOnBottomBarItemClickedListener(this)
        // "back", "content_sections" and "content_pages" are the sourceType values onAction
        // branches on.
        val backItem = BottomBarItem("Zurück zur Seite","arrow_right_default","back","button","-2")
        val ressortList = BottomBarItem("Ressortinhalt","content_list_default","content_sections","button","-2")
        val pageList = BottomBarItem("Seiteninhalt","page_list_default","content_pages","button","-2")
        val space = BottomBarItem("space","","","space","flex")

        // Tablet detection picks the bar mode here and, in onAction, whether a popup or a chooser
        // activity opens.
        if(AppUtils.isTablet(this)){
            binding.bottomBar.setMode(1)
            binding.bottomBar.isTablet(true)
        }else {
            binding.bottomBar.setMode(0)
            binding.bottomBar.isTablet(false)
        }

        binding.bottomBar.addItemList(arrayListOf(backItem,space,pageList,ressortList))
        // The result is delivered to handleFetchedJson under the JSON_LOADER id.
        fetchJson(urlToData, JSON_LOADER, 0, 1, false)
    }

    private fun showData(responseObject: ResponseObject){
        binding.offlineContentRecycler.layoutManager = LinearLayoutManager(this@OfflineArticleView)
        adapter = ListContentAdapter(supportFragmentManager,AppUtils.isTablet(this))
        adapter.setData(responseObject)
        binding.offlineContentRecycler.adapter = adapter
    }

    override fun onAction(item: BottomBarItem){
        when(item.sourceType){
            "back" -> {
                // No result is set, so the caller receives RESULT_CANCELED.
                finish()
            }
            "content_sections" -> {
                // The highlight is cleared when the popup is dismissed or when a chooser result
                // arrives.
                binding.bottomBar.setItemSelected(item)

                if(AppUtils.isTablet(this)){
                    initPopupView(item)
                }else{
                    val intent = Intent()
                    intent.component = ComponentName(packageName,"elnevo.zennebex.de.apppublishing.singlepagepdfreader.RessortChooserActivity")
                    val bundle = Bundle()
                    // The URL is kept if it already contains "offline_pdf"; otherwise
                    // buildNetworkUri derives one using "offline_pdf".
                    val urlForRessortChooser: String = when {
                        urlToData.contains("offline_pdf") -> {
                            urlToData
                        }
                        else -> {
                            NetworkUtils.buildNetworkUri(urlToData,"offline_pdf").toString()
                        }
                    }
                    bundle.putString("URL",urlForRessortChooser)
                    // This can be -1 when the incoming page index was not numeric.
                    bundle.putInt("selected_page_index",currentlyVisiblePage)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, REQUEST_CODE_RESSORT_CHOOSER)
                }
            }
            "content_pages" -> {
                binding.bottomBar.setItemSelected(item)

                if(AppUtils.isTablet(this)){
                    initPopupViewPages(item)
                }else{
                    val intent = Intent()
                    intent.component = ComponentName(packageName,"elnevo.zennebex.de.apppublishing.singlepagepdfreader.PageChooserActivity")
                    val bundle = Bundle()
                    val urlToGeometry: String = when{
                        geometryUrl.endsWith("_geometry") -> {geometryUrl}
                        else -> {"${geometryUrl}_geometry"}
                    }
                    // geometryUrl as built in onCreate already ends in "_geometry".
                    bundle.putString("URL",urlToGeometry)
                    bundle.putInt("selected_page_index",currentlyVisiblePage)
                    intent.putExtras(bundle)
                    startActivityForResult(intent,REQUEST_CODE_PAGE_CHOOSER)
                }
            }
        }
    }

    /**
     * Opens an 800 by 1000 pixel focusable popup below the tapped bar item, listing geometryData
     * with the current page marked.
     */
    private fun initPopupViewPages(bottomBarItem: BottomBarItem){
        val upperView = binding.bottomBar.getContainerViewByBottomBarItem(bottomBarItem)

        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_layout,
            binding.bottomBar as ViewGroup?,false)
        val popupWindow = PopupWindow(
            popupView, 800, 1000, true
        )
        popupWindow.showAsDropDown(upperView)

        //initialize close functionality
        popupView.setOnTouchListener(object: View.OnTouchListener{
            // Any touch reaching the popup's root view dismisses it, and returning true consumes
            // the event.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                popupWindow.dismiss()
                return true
            }
        })

        val recycler = popupView.findViewById<RecyclerView>(R.id.popup_recycler)
        val adapter = BottomBarPagesAdapter()
        // Page taps come back through onBottomBarPopupItemClicked.
        adapter.setOnBottomBarPopupItemClickedListener(this)

        popupView.background = resources.getDrawable(R.drawable.popup_view_background,this.theme)

        adapter.setData(geometryData)
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(this)

        currentlyVisiblePopupView = popupWindow
        // Dismissal resets the shared popup reference and the bar highlight, whatever caused it.
        popupWindow.setOnDismissListener(object: PopupWindow.OnDismissListener{
            override fun onDismiss() {
                this@OfflineArticleView.currentlyVisiblePopupView = null
                binding.bottomBar.setAllItemUnselected()
            }
        })

        // This overwrites the field, so an index that was -1 from onCreate is 0 from now on.
        currentlyVisiblePage = try{pageIndex.toInt()}catch(nfe: NumberFormatException){0}
        adapter.setCurrentlyVisiblePage(currentlyVisiblePage)
    }

    /**
     * Same popup structure as the pages popup, but it lists dataToShow and leaves
     * currentlyVisiblePage unchanged.
     */
    private fun initPopupView(bottomBarItem: BottomBarItem){
        val upperView = binding.bottomBar?.getContainerViewByBottomBarItem(bottomBarItem)

        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_layout,
            binding.bottomBar as ViewGroup?,false)
        val popupWindow = PopupWindow(
            popupView, 800, 1000, true
        )
        popupWindow.showAsDropDown(upperView)

        //initialize close functionality
        popupView.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                popupWindow.dismiss()
                return true
            }
        })

        val recycler = popupView.findViewById<RecyclerView>(R.id.popup_recycler)
        val adapter = BottomBarPopupRessortsAdapter()

        popupView.background = resources.getDrawable(R.drawable.popup_view_background,this.theme)

        adapter.setOnBottomBarPopupItemClicked(this)
        // If the JSON_LOADER fetch has not delivered yet, this list is empty.
        adapter.setData(dataToShow)
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(this)

        currentlyVisiblePopupView = popupWindow
        popupWindow.setOnDismissListener(object: PopupWindow.OnDismissListener{
            override fun onDismiss() {
                this@OfflineArticleView.currentlyVisiblePopupView = null
                binding.bottomBar.setAllItemUnselected()
            }
        })

        adapter.setCurrentlyVisiblePage(try{pageIndex.toInt()}catch(nfe: NumberFormatException){0})
    }

    /**
     * Items carrying page_action "open_page" end this activity with that page index, and all
     * others are treated as articles.
     */
    override fun onBottomBarPopupItemClicked(item: BottomBarPopupItem) {
        if(item.additionalData["page_action"] == "open_page"){
            val pageIndexToShow = item.additionalData["page_index"] as String?
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("page_index",pageIndexToShow)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }else{
            val temp = item.additionalData["offline_data"] as String?
            val offlineData = temp ?: ""

            // A missing or empty offline_data is ignored, and the popup stays open.
            if(offlineData != ""){
                //change view
                //first, parse data
                viewModel.parseArticleJson(offlineData)
                // The parsed article reaches the screen through the articleData observer, which
                // calls showData.
                currentlyVisiblePopupView?.dismiss()
            }
        }
    }


    override fun handleFetchedJson(
        url: String,
        id: Int,
        loadType: Int,
        result: Any?
    ) {
        // Only JSON_LOADER results are handled here, and every result still goes to super.
        when(id){
            JSON_LOADER -> {
                if(result is ResponseObject){
                    if(result.dataObject != null) {
                        val children = result.dataObject!!.getChildren()
                        // The first child of the data object is taken as the ressort and its
                        // children as the articles.
                        val ressort = if (children != null && children.size > 0) {
                            children[0]
                        } else {
                            null
                        }
                        val list = if (ressort != null) {
                            ressort.getChildren() ?: ArrayList()
                        } else {
                            ArrayList()
                        }
                        // The list is replaced only if its size changes and the new list is
                        // non-empty. For example, 5 stored and 5 fetched keeps the old entries,
                        // and 0 fetched keeps them too.
                        if (list.size != dataToShow.size && list.size > 0) {
                            dataToShow.clear()
                            dataToShow.addAll(list)
                        }
                    }
                }
            }
        }
        super.handleFetchedJson(url, id, loadType, result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A chooser replaced any popup, so the reference and bar highlight are reset before
        // checking the result.
        currentlyVisiblePopupView = null
        binding.bottomBar.setAllItemUnselected()
        when {
            // The ressort chooser, and the page chooser when a page is opened, return a page index for the reader.
            requestCode == REQUEST_CODE_RESSORT_CHOOSER || requestCode == REQUEST_CODE_PAGE_CHOOSER && data?.extras?.getString("page_index") != null -> {
                when(resultCode){
                    Activity.RESULT_OK -> {
                        // A ressort chooser result without page_index is passed on as "-1".
                        val pageIndex = data?.extras?.getString("page_index") ?: "-1"
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("page_index",pageIndex)
                        intent.putExtras(bundle)
                        setResult(Activity.RESULT_OK,intent)
                        // The chosen index is forwarded to this activity's own caller before
                        // finishing.
                        finish()
                    }
                    else -> {
                        //nothing to do
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
