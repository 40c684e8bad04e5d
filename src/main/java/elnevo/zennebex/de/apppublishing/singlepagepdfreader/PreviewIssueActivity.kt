/*
 * Shows a downloaded preview issue as a horizontally paged list of pages, with a bottom bar for
 * going back and for choosing a section or a page. onCreate wires up the bottom bar, the pager
 * adapter, the view model observer and the page-change listener, and only then starts the
 * download. The loaded data flows through prepareView into the adapter and the page indicator.
 * Picks come back either through onActivityResult on phones or through onBottomBarPopupItemClicked
 * on tablets, and both paths scroll the pager, update the indicator and set currentlyVisiblePage.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PreviewIssueActivityBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import com.yarolegovich.discretescrollview.DiscreteScrollView
import java.util.Arrays

class PreviewIssueActivity : BaseActivity(), OnBottomBarItemClickedListener, OnBottomBarPopupItemClicked {
    /**
     * Set in onCreate from the "URL" extra, or to an empty string when that extra is missing. It
     * is the download source, it is forwarded to both chooser activities, and prepareView uses it
     * to build the page path.
     */
    private lateinit var urlToData : String
    /**
     * Stays 0 until prepareView hands pages to the adapter. The page-change listener uses it as
     * the total, while the two chooser paths use dataToShow.size instead.
     */
    private var pagesSize : Int = 0
    /**
     * Filled in prepareView even when no region is stored, in which case the pager adapter gets no
     * data. The tablet popup adapter is fed from this list.
     */
    private var dataToShow : ArrayList<DataObjectRefactored> = ArrayList()
    /**
     * This stays -1 until a page becomes current or is picked from a chooser or popup. Swiping
     * updates it as well, so pickers receive the page currently shown.
     */
    private var currentlyVisiblePage = -1
    private lateinit var binding : PreviewIssueActivityBinding
    private lateinit var viewModel : PreviewIssueActivityViewModel

    /* Bottombar Items */
    private val singleBottomBarItem : BottomBarItem = BottomBarItem("Zurück zu Aktuelles",
                                                                    "arrow_right_default",
                                                                    "back",
                                                                    "button",
                                                                    "-2")
    /**
     * This item is hidden in onCreate right after the bar's items are added.
     */
    private val progressBottomBarItem : BottomBarItem = BottomBarItem("",
                                                                    "",
                                                                    "progress",
                                                                    "progress",
                                                                    "-2")
    private val spacerItem : BottomBarItem = BottomBarItem("space", "", "", "space", "flex")
    private val ressortsItem : BottomBarItem = BottomBarItem("Ressortinhalt", "content_list_default", "content_sections", "button", "-2")
    private val pagesItem : BottomBarItem = BottomBarItem("Seiteninhalt", "page_list_default", "content_pages", "button", "-2")


    /* Typeface */
    private val fontManager : FontManager = FontManager.getInstance(this)


    /* Adapter*/
    private val adapter : PreviewAdapter = PreviewAdapter()

    /* Misc */
    private var currentlyVisiblePopupView : PopupWindow? = null

    override fun onCreate(savedInstanceState : Bundle?) {
        // requestWindowFeature must run before any content is set, which is why it comes ahead of
        // the DataBindingUtil.setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        /* Reads the visible display frame, later excluded from system gestures */
        val insets = Rect()
        // The frame is read before the fullscreen flag is applied, and this same Rect is later
        // passed as the gesture exclusion area for the pager.
        window.decorView.getWindowVisibleDisplayFrame(insets)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        binding = DataBindingUtil.setContentView(this, R.layout.preview_issue_activity)
        super.onCreate(savedInstanceState)


        /* Init ViewModel */
        viewModel = ViewModelProvider(this).get(PreviewIssueActivityViewModel::class.java)


        /* Hide actionBar */
        if(actionBar != null) {
            actionBar!!.hide()
        }


        /* Sets mode and appearance of bottombar depending on device type */
        if (AppUtils.isTablet(this@PreviewIssueActivity)) {// A tablet is detected.
            // onAction repeats the same isTablet check to choose between a popup and a separate
            // chooser activity.
            binding.bottomBar.setMode(1)
            binding.bottomBar.isTablet(true)
        } else {// A phone is detected.
            binding.bottomBar.setMode(0)
            binding.bottomBar.isTablet(false)
        }


        /* Prepares Bottombar with items */
        binding.bottomBar.addItemList(ArrayList(Arrays.asList(singleBottomBarItem,
                                                              spacerItem,
                                                              progressBottomBarItem,
                                                              ressortsItem,
                                                              pagesItem)
        ))

        /* Receives Intent extras */
        val extras = intent?.extras
        // A missing extras bundle and a missing key both give an empty string, and the download is
        // still started with it.
        urlToData = extras?.getString("URL", "") ?: ""

        /* Sets RecyclerView with desired Adapter (viewpager alternative) */
        binding.pagedRecyclerDiscrete.adapter = adapter

        // While the adapter reports a zoomed state, paging is blocked, and it is enabled again
        // when the state is false. Both pick handlers also call enableScrolling before jumping, so
        // a jump works even while a page is zoomed.
        adapter.setOnZoomStateChanged {
            if(it) {
                binding.pagedRecyclerDiscrete.blockScrolling()
            } else {
                binding.pagedRecyclerDiscrete.enableScrolling()
            }
        }

        /* Sets bottombar item click listener */
        binding.bottomBar.setOnBottomBarItemClickedListener(this)


        /* Hide progress item */
        binding.bottomBar.setItemInvisible(progressBottomBarItem)


        /* Sets Font for indicator */
        binding.pageIndicatorOne.typeface = fontManager.pdfIndicatorCurrentPageFont
        binding.pageIndicatorTwo.typeface = fontManager.pdfIndicatorAllPagesFont


        /* Excludes the visible display frame from system gestures */
        ViewCompat.setSystemGestureExclusionRects(binding.pagedRecyclerDiscrete, arrayListOf(insets))


        /* Shows the preview issue once it is loaded */
        viewModel.previewIssueJson.observe(this, Observer {
            // Null emissions are ignored, so the pager and indicator keep whatever they last
            // showed.
            if(it != null) {
                prepareView(it)
            }
        })


        /* Updates the indicator whenever the current page changes */
        binding.pagedRecyclerDiscrete.addOnItemChangedListener( object : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>{
            // The position is 0-based and the indicator is 1-based, so position 4 shows "05" over
            // pagesSize.
            override fun onCurrentItemChanged(holder : RecyclerView.ViewHolder?, position : Int) {
                /* Updates indicator */
                updateIndicatorText(position + 1, pagesSize)
                currentlyVisiblePage = position
            }
        })

        // The download starts only after the observer is registered, so the loaded result reaches
        // prepareView.
        viewModel.downloadPreviewIssue(urlToData)
    }


    /**
     * Only three sourceType values are handled. The spacer and progress items fall through with no
     * action. On tablets a popup is anchored under the tapped item, and on phones a chooser
     * activity is started with request code 200, whose reply onActivityResult handles.
     */
    override fun onAction(item : BottomBarItem) {
        /* On Items get tapped */
        when {
            item.sourceType == "back" -> {
                /* Finish Activity */
                finish()
            }

            /* Open content_sections view */
            item.sourceType == "content_sections" -> {
                if (AppUtils.isTablet(this@PreviewIssueActivity)) { // A tablet is detected.
                    initPopupView(item)
                } else {
                    /* Jump to different Activity */
                    val intent = Intent()
                    intent.component = ComponentName(this.packageName, "elnevo.zennebex.de.apppublishing.singlepagepdfreader.RessortChooserActivity")
                    val bundle = Bundle()
                    bundle.putString("URL", urlToData)
                    // This is -1 when no page change has been reported yet.
                    bundle.putInt("selected_page_index", currentlyVisiblePage)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, 200)
                    // A phone is detected.
                }
            }

            /* Open content_pages view */
            item.sourceType == "content_pages" -> {
                if (AppUtils.isTablet(this@PreviewIssueActivity)) {// A tablet is detected.
                    initPopupView(item)
                } else {
                    /* Jump to different Activity */
                    val intent = Intent()
                    intent.component = ComponentName(this.packageName, "elnevo.zennebex.de.apppublishing.singlepagepdfreader.PageChooserActivity")
                    val bundle = Bundle()
                    bundle.putString("URL", urlToData)
                    // The same urlToData value is sent under both keys.
                    bundle.putString("offline_url", urlToData)
                    bundle.putInt("selected_page_index", currentlyVisiblePage)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, 200)
                    // A phone is detected.
                }
            }
        }
    }





    /**
     * Only request code 200 with RESULT_OK is handled. The chooser returns "page_index" as a
     * string, and an empty or non-numeric value is dropped without any change. For example, "3"
     * scrolls to position 3 and shows "04" over dataToShow.size.
     */
    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        if(requestCode == 200) {
            if(resultCode == Activity.RESULT_OK) {
                val localExtras : Bundle = data?.extras ?: Bundle()
                val result : String = localExtras.getString("page_index", "")
                if(!result.equals("")) {
                    try {
                        val position : Int = result.toInt()
                        binding.pagedRecyclerDiscrete.enableScrolling()
                        binding.pagedRecyclerDiscrete.scrollToPosition(position)
                        currentlyVisiblePage = position

                        updateIndicatorText(position + 1, dataToShow.size)
                    } catch(e : NumberFormatException) {}
                }
            }
        }
        // super is called for every request code, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Takes the children of the first child as the pages. The adapter receives them only when the
     * user has a stored region id above -1. In that case a relative urlToData is combined with the
     * region's currSchemeAndHost, or with an empty host when the region lookup returns null, while
     * a value starting with "http" is used unchanged.
     */
    private fun prepareView(it : DataObjectRefactored) {
        if((it.children?.size ?: 0) > 0){
            dataToShow.clear()
            val pagesJSON = it.children?.get(0)?.children ?: ArrayList()
            dataToShow.addAll(pagesJSON)
            if(pagesJSON.size > 0){
                val regionID = DatabaseStandard.getInstance(this@PreviewIssueActivity)?.daoUser()?.getUserRegionId() ?: -1
                if (regionID > -1) { // Region selected in Database, proceeding to regionalize
                    val region = DatabaseStandard.getInstance(this@PreviewIssueActivity)?.daoRegions()?.getRegionById(regionID)
                    val path : String
                    if (!urlToData.startsWith("http")) {
                        path = NetworkUtils.buildNetworkUri(region?.currSchemeAndHost ?: "", urlToData).toString()
                    } else {
                        path = urlToData
                    }

                    // pagesSize is set here together with the adapter data, so the page-change
                    // listener's total matches what the pager holds.
                    pagesSize = pagesJSON.size
                    adapter.setData(pagesJSON, path)
                    // Resets the indicator to page 1, for example "01" over "12" for twelve pages.
                    // This also makes the indicator container visible for the first time.
                    updateIndicatorText(1, pagesJSON.size)
                }
            }
        }
    }

    /**
     * Pads only values from 1 to 9 with a leading zero. For example, current 7 and max 12 give
     * "07" and "12", while 0 stays "0" and a negative value is not padded.
     */
    private fun updateIndicatorText(current : Int, max : Int){
        /* If current is single-digit prefix it with 0 */
        val currentWithIndicator : String = if (current in 1..9) {
            "0$current"
        } else {
            "$current"
        }


        /* If max is single-digit prefix it with 0 */
        val maxWithIndicator : String = if (max in 1..9) {
            "0$max"
        } else {
            max.toString()
        }
        if(binding.indicatorContainer.visibility != View.VISIBLE){
            binding.indicatorContainer.visibility = View.VISIBLE
        }
        /* Sets indicator text */
        binding.pageIndicatorOne.text = currentWithIndicator
        binding.pageIndicatorTwo.text = maxWithIndicator
    }

    /**
     * Builds a new popup each time it is called. It is 800 px wide, and its height is MATCH_PARENT
     * when the display is under 1000 px tall, otherwise a fixed 1000 px. It lists dataToShow
     * through its own adapter and scrolls to the adapter's expanded main item for the current
     * page.
     */
    private fun initPopupView(bottomBarItem:BottomBarItem){
        val containerView = binding.bottomBar.getContainerViewByBottomBarItem(bottomBarItem)
        val height : Int = run {
            val windowManager : WindowManager = windowManager
            val display : Display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            if(size.y < 1000){
                ViewGroup.LayoutParams.MATCH_PARENT
            }else{
                1000
            }
        }

        val inflater = LayoutInflater.from(this@PreviewIssueActivity)
        // bottomBar is passed only as the layout parent for the inflated view's layout params; the
        // view is not attached to it.
        val customView = inflater.inflate(R.layout.popup_window_layout, binding.bottomBar, false)
        // The last argument makes the popup focusable.
        val popupWindow = PopupWindow(customView, 800, height, true)
        popupWindow.elevation = 10f
        popupWindow.showAsDropDown(containerView)
        // Any touch on the popup's root view that its children do not consume closes the popup.
        customView.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                popupWindow.dismiss()
                return true
            }
        })

        var recyclerView : RecyclerView = customView.findViewById<RecyclerView>(R.id.popup_recycler)
        var adapter : BottomBarPopupRessortsAdapter = BottomBarPopupRessortsAdapter()
        customView.background = resources.getDrawable(R.drawable.popup_view_background, theme)

        adapter.setOnBottomBarPopupItemClicked(this)

        adapter.setData(dataToShow)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this@PreviewIssueActivity)
        // Kept so that onBottomBarPopupItemClicked can close the popup after a pick.
        currentlyVisiblePopupView = popupWindow
        // Closing the popup by any route clears the stored reference and unselects every bottom
        // bar item.
        popupWindow.setOnDismissListener {
            currentlyVisiblePopupView = null
            binding.bottomBar.setAllItemUnselected()
        }
        // This can be -1 when no page has become current yet.
        adapter.setCurrentlyVisiblePage(currentlyVisiblePage)

        recyclerView.scrollToPosition(adapter.getCurrentlyExpandedMainItemPosition())
    }


    /**
     * Only items whose "page_action" is "open_page" do anything. A non-numeric index still closes
     * the popup without scrolling.
     */
    override fun onBottomBarPopupItemClicked(item : BottomBarPopupItem) {
            if (item.additionalData["page_action"] == "open_page") {
                // A missing index returns at once, and the popup stays open.
                val pageIndex : String = item.additionalData["page_index"] as String? ?: return
                try {
                    val position : Int = pageIndex.toInt()

                    /* Scrolls to position of page in viewpager, updates indicator accordingly */
                    binding.pagedRecyclerDiscrete.enableScrolling()
                    binding.pagedRecyclerDiscrete.scrollToPosition(position)
                    updateIndicatorText(position + 1, dataToShow.size)
                    currentlyVisiblePage = position
                } catch(e : NumberFormatException) {}
                // dismiss fires the listener set in initPopupView, which clears this reference and
                // unselects the bar items.
                currentlyVisiblePopupView?.dismiss()
            }
    }



}
