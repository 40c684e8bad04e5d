/*
 * Shows an offline article as a scrolling list under a bottom bar, and on tablets opens popups for
 * picking a page or a section. Extras from the starting intent supply the data URL, the article
 * JSON and the current page index, and a geometry URL is derived from that URL. The view model's
 * LiveData feeds the screen along three paths: article JSON flows to showData, a geometry entity
 * is parsed into geometryData for the pages popup, and fetched section JSON fills dataToShow for
 * the section popup. On phones the same bottom-bar actions start chooser activities for a result
 * instead of opening popups. Picking a page, or a page coming back from the section chooser,
 * returns "page_index" to the caller and finishes this activity.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.adapter.ListContentAdapter
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.OfflineArticleViewTabletBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent

class OfflineArticleViewTablet : BaseActivity(), OnBottomBarItemClickedListener, OnBottomBarPopupItemClicked
{
    private lateinit var viewModel:OfflineArticleViewViewModel
    private lateinit var binding: OfflineArticleViewTabletBinding
    // Taken from the "URL" extra and empty if it is missing; geometryUrl and the section chooser
    // URL are both derived from it.
    private var urlToData = ""
    // Held as text and parsed only when a popup opens; text that is not a number counts as page 0.
    private var pageIndex = ""
    private lateinit var adapter: ListContentAdapter
    // Set when a popup is shown and cleared by that popup's dismiss listener, so
    // onBottomBarPopupItemClicked can close whichever popup is open.
    private var currentlyVisiblePopupView:PopupWindow? = null
    // Section entries filled by handleFetchedJson; until that fetch arrives, the section popup
    // gets an empty list.
    private var dataToShow = ArrayList<DataObjectRefactored>()
    companion object
    {
        // Id passed to fetchJson and checked again in handleFetchedJson to recognise its result.
        const val JSON_LOADER = 61
        const val REQUEST_CODE_PAGE_CHOOSER = 431
        // onActivityResult handles only this code; the page chooser result is passed straight to
        // super.
        const val REQUEST_CODE_RESSORT_CHOOSER = 778
    }
    // Replaced as a whole each time the parsed geometry LiveData emits, and handed to the pages
    // popup.
    private var geometryData = ArrayList<PageItem>()
    private var geometryUrl = ""
    // Stays -1 until the pages popup opens, which only happens on tablets, so phones send -1 as
    // "selected_page_index".
    private var currentlyVisiblePage = -1
    override fun onCreate(savedInstanceState: Bundle?)
    {

        super.onCreate(savedInstanceState)
        // Requested before setContentView below, because the framework rejects window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        actionBar?.hide()
        binding = DataBindingUtil.setContentView(this, R.layout.offline_article_view_tablet)
        // Each fallback covers a missing intent, missing extras or a missing key.
        urlToData = intent?.extras?.getString("URL", "")?:""
        // Parsed at the end of setup, once the observer that displays it is registered.
        val articleJson = intent?.extras?.getString("offline_data", "")?:""

        pageIndex = intent?.extras?.getString("page_index", "")?:""
        // Drops the last path segment and appends "_geometry", e.g. "a/b/c" becomes
        // "a/b_geometry". A URL without any '/', including the empty default, is kept whole.
        geometryUrl = "${urlToData.substringBeforeLast('/')}_geometry"
        // Scoped to this activity, so the LiveData below outlives configuration changes.
        viewModel = ViewModelProviders.of(this).get(OfflineArticleViewViewModel::class.java)
        // Each non-null emission rebuilds the list adapter through showData.
        viewModel.articleData.observe(this, object:Observer<ResponseObject>
        {
            override fun onChanged(t: ResponseObject?)
            {
                if(t != null)
                {
                    showData(t)
                }
            }
        })
        // The request can start before the observer is attached, because LiveData hands its latest
        // value to a newly active observer.
        viewModel.getGeometryData(geometryUrl)
        viewModel._geometryData.observe(this, object:Observer<EntityContent>
        {
            override fun onChanged(t: EntityContent?)
            {
                if(t != null)
                {
                    // Parsing emits into _parsedGeometryAndArticles, which is observed next.
                    viewModel.parseGeometryData(t.json)
                }
            }
        })
        viewModel._parsedGeometryAndArticles.observe(this, object : Observer<List<PageItem>>
        {
            override fun onChanged(t: List<PageItem>?)
            {
                if(t != null)
                {
                    geometryData.clear()
                    geometryData.addAll(t)
                }
            }
        })


        viewModel.parseArticleJson(articleJson)
        binding.bottomBar.setOnBottomBarItemClickedListener(this)
        // The third argument is the sourceType that onAction switches on; the spacer's "space"
        // type matches no branch, so tapping it does nothing.
        val backItem = BottomBarItem("Zurück zur Seite", "arrow_right_default", "back", "button", "-2")
        val ressortsItem = BottomBarItem("Ressortinhalt", "content_list_default", "content_sections", "button", "-2")
        val pagesItem = BottomBarItem("Seiteninhalt", "page_list_default", "content_pages", "button", "-2")
        val spaceItem = BottomBarItem("space", "","", "space", "flex")

        if(AppUtils.isTablet(this))
        {
            binding.bottomBar.setMode(1)
            binding.bottomBar.isTablet(true)
        }
        else
        {
            binding.bottomBar.setMode(0)
            binding.bottomBar.isTablet(false)
        }
        // Bar order: back, flexible spacer, pages, sections.
        binding.bottomBar.addItemList(arrayListOf<BottomBarItem>(backItem, spaceItem, pagesItem, ressortsItem))
        // The result comes back through handleFetchedJson with the JSON_LOADER id.
        fetchJson(urlToData, JSON_LOADER, 0, 1, false)
    }

    // Installs a fresh layout manager and adapter on every call, discarding the previous list
    // state.
    private fun showData(data:ResponseObject)
    {
        binding.offlineContentRecycler.layoutManager = LinearLayoutManager(this)
        adapter = ListContentAdapter(supportFragmentManager, AppUtils.isTablet(this))
        adapter.setData(data)
        binding.offlineContentRecycler.adapter = adapter
    }

    override fun onAction(item: BottomBarItem)
    {
        // Types with no branch here are ignored.
        when(item.sourceType)
        {
            "back" -> finish()
            "content_pages" ->
            {
                binding.bottomBar.setItemSelected(item)
                if(AppUtils.isTablet(this))
                {
                    // Tablets get an anchored popup; phones get a separate chooser activity.
                    initPopupViewPages(item)
                }
                else
                {
                    val intent = Intent()
                    intent.component = ComponentName(packageName, "elnevo.zennebex.de.apppublishing.singlepagepdfreader.PageChooserActivity")
                    val createdBundle = Bundle()
                    // geometryUrl is built in onCreate with this suffix already, so the first
                    // branch is the one taken.
                    val url = if(geometryUrl.endsWith("_geometry"))
                    {
                        geometryUrl
                    }
                    else
                    {
                        "${geometryUrl}_geometry"
                    }

                    createdBundle.putString("URL", url)
                    createdBundle.putInt("selected_page_index", currentlyVisiblePage)
                    intent.putExtras(createdBundle)
                    startActivityForResult(intent, REQUEST_CODE_PAGE_CHOOSER)
                }
            }
            "content_sections" ->
            {
                binding.bottomBar.setItemSelected(item)
                if(AppUtils.isTablet(this))
                {
                    initPopupView(item)
                }
                else
                {
                    val intent = Intent()
                    intent.component = ComponentName(packageName, "elnevo.zennebex.de.apppublishing.singlepagepdfreader.RessortChooserActivity")
                    val createdBundle = Bundle()
                    // For example, "a/b" becomes "a/b/offline_pdf".
                    createdBundle.putString("URL", "$urlToData/offline_pdf")
                    intent.putExtras(createdBundle)
                    startActivityForResult(intent, REQUEST_CODE_RESSORT_CHOOSER)
                }
            }
        }
    }

    // Builds an 800×1000 pixel focusable popup listing geometryData, shown below the pages item's
    // container in the bottom bar.
    private fun initPopupViewPages(bottomBarItem: BottomBarItem)
    {
        val view = binding.bottomBar.getContainerViewByBottomBarItem(bottomBarItem)
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_layout, binding.bottomBar, false)
        val popupWindow = PopupWindow(popupView, 800, 1000, true)
        popupWindow.showAsDropDown(view)
        // A touch that reaches the popup's root view closes it.
        popupView.setOnTouchListener(object:View.OnTouchListener
        {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean
            {
                popupWindow.dismiss()
                return true
            }
        })
        val popupRecycler = popupView.findViewById<RecyclerView>(R.id.popup_recycler)
        val bottomBarPopupAdapter = BottomBarPagesAdapter()
        bottomBarPopupAdapter.setOnBottomBarPopupItemClickedListener(this)
        popupView.background = resources.getDrawable(R.drawable.popup_view_background, theme)
        bottomBarPopupAdapter.setData(geometryData)
        popupRecycler.adapter = bottomBarPopupAdapter
        popupRecycler.layoutManager = LinearLayoutManager(this)
        currentlyVisiblePopupView = popupWindow
        // Closing the popup by any route clears the stored reference and deselects every bar item.
        popupWindow.setOnDismissListener(object:PopupWindow.OnDismissListener
        {
            override fun onDismiss()
            {
                currentlyVisiblePopupView = null
                binding.bottomBar.setAllItemUnselected()
            }
        })
        // For example, "3" gives 3, while "" or "x" leaves 0.
        var currentlyShownPage = 0
        try
        {
            currentlyShownPage = pageIndex.toInt()
        }
        catch (e:NumberFormatException)
        {

        }
        // The only place currentlyVisiblePage is updated.
        currentlyVisiblePage = currentlyShownPage
        bottomBarPopupAdapter.setCurrentlyVisiblePage(currentlyShownPage)
    }

    // Same popup shape as the pages popup, but it lists dataToShow and leaves currentlyVisiblePage
    // unchanged.
    private fun initPopupView(bottomBarItem: BottomBarItem)
    {
        val view = binding.bottomBar.getContainerViewByBottomBarItem(bottomBarItem)
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_layout, binding.bottomBar, false)
        val popupWindow = PopupWindow(popupView, 800, 1000, true)
        popupWindow.showAsDropDown(view)
        popupView.setOnTouchListener(object:View.OnTouchListener
        {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean
            {
                popupWindow.dismiss()
                return true
            }
        })
        val popupRecycler = popupView.findViewById<RecyclerView>(R.id.popup_recycler)
        val bottomBarPopupAdapter = BottomBarPopupRessortsAdapter()

        popupView.background = resources.getDrawable(R.drawable.popup_view_background, theme)
        bottomBarPopupAdapter.setOnBottomBarPopupItemClicked(this)
        bottomBarPopupAdapter.setData(dataToShow)
        popupRecycler.adapter = bottomBarPopupAdapter
        popupRecycler.layoutManager = LinearLayoutManager(this)
        currentlyVisiblePopupView = popupWindow
        popupWindow.setOnDismissListener(object:PopupWindow.OnDismissListener
        {
            override fun onDismiss()
            {
                currentlyVisiblePopupView = null
                binding.bottomBar.setAllItemUnselected()
            }
        })
        var currentlyShownPage = 0
        try
        {
            currentlyShownPage = pageIndex.toInt()
        }
        catch (e:NumberFormatException)
        {

        }
        bottomBarPopupAdapter.setCurrentlyVisiblePage(currentlyShownPage)
    }

    // "open_page" entries end this activity with a result; any other entry loads its
    // "offline_data" article into this screen through the articleData observer.
    override fun onBottomBarPopupItemClicked(item: BottomBarPopupItem)
    {
        val pageAction = item.additionalData["page_action"] as String?

        if(pageAction == "open_page")
        {
            // A local value separate from the pageIndex field; it may be null, and is then stored
            // as null in the bundle.
            val pageIndex = item.additionalData["page_index"] as String?
            val intent = Intent()
            val createdBundle= Bundle()
            createdBundle.putString("page_index", pageIndex)
            intent.putExtras(createdBundle)
            setResult(RESULT_OK, intent)
            finish()
        }
        else
        {
            // A null or empty value is ignored and the popup stays open.
            val offlineDataJson = item.additionalData["offline_data"] as String?

            if(offlineDataJson != null && offlineDataJson != "")
            {
                viewModel.parseArticleJson(offlineDataJson)
                currentlyVisiblePopupView?.dismiss()
            }

        }

    }

    // Uses the children of the root's first child as the section list.
    override fun handleFetchedJson(url: String, id: Int, loadType: Int, result: Any?)
    {
        if(id == JSON_LOADER && result is ResponseObject)
        {
            if(result.dataObject != null && result.dataObject!!.children != null && result.dataObject!!.children!!.size > 0)
            {
                val child = result.dataObject?.children?.get(0)
                val additionContainerItems = child?.children?:ArrayList()

                // Replaces the stored list only when the count changes and the new list is
                // non-empty. For example, with 5 stored, 5 fetched entries are ignored, 7 replace
                // them, and 0 leave them in place.
                if(additionContainerItems.size != dataToShow.size)
                {
                    if(additionContainerItems.size > 0)
                    {
                        dataToShow.clear()
                        dataToShow.addAll(additionContainerItems)
                    }
                }

            }
        }
        // Called for every id, after local handling.
        super.handleFetchedJson(url, id, loadType, result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        // Finishes with RESULT_OK whatever the chooser returned; with no "page_index" in the
        // returned data, for example on cancel, the result carries "-1".
        if(requestCode == REQUEST_CODE_RESSORT_CHOOSER)
        {
            val intent = Intent()
            val pageIndex = data?.extras?.getString("page_index")?:"-1"
            val createdBundle= Bundle()
            createdBundle.putString("page_index", pageIndex)
            intent.putExtras(createdBundle)
            setResult(RESULT_OK, intent)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
