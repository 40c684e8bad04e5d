/*
 * Shows one issue's pages one at a time in a DiscreteScrollView, with a bottom bar for section and
 * page navigation and a download-progress item. The page list comes from a JSON fetch handled in
 * handleFetchedJson, while the page geometry comes through the view model and fills geometryData.
 * PDF download state arrives from the bound ContentService and from a shared LiveData, and the
 * completed icon appears only once both geometryDownloaded and allPdfsDownloaded are true.
 * Bottom-bar actions open popups on tablets or chooser activities on phones, and the page index
 * they return scrolls the pager. A five-step tooltip tutorial and interstitial ads keyed by page
 * position are layered on top.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.ContentService
import elnevo.zennebex.de.apppublishing.ContentServiceInterface
import elnevo.zennebex.de.apppublishing.isPhone
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.SinglePagePdfReaderActivityBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAd

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.yarolegovich.discretescrollview.DiscreteScrollView

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

import java.util.HashMap

/**
 * Implements both bottom-bar callbacks itself, so bar taps arrive in onAction and popup row taps
 * in onBottomBarPopupItemClicked.
 */
class SinglePagePdfReaderActivity constructor(): BaseActivity(),
  OnBottomBarItemClickedListener, OnBottomBarPopupItemClicked {

  private lateinit var viewModel: SinglePagePdfReaderViewModel
  private lateinit var binding: SinglePagePdfReaderActivityBinding
  /**
   * Set when a tablet popup opens and cleared by that popup's dismiss listener, so a popup row
   * click can close whichever popup is showing.
   */
  private var currentlyVisiblePopupView: PopupWindow? = null
  /**
   * Becomes true only after parsed geometry arrives; both content menus refuse to open while it is
   * false, and it is one of the two flags the completed icon needs.
   */
  private var geometryDownloaded = false
  /**
   * Set either from the service's completion check or when the downloaded count from the shared
   * progress LiveData equals the adapter's item count.
   */
  private var allPdfsDownloaded = false
  /**
   * Null until onServiceConnected runs and again after a disconnect; every call goes through ?. so
   * it is skipped while unbound.
   */
  private var mBinder: ContentServiceInterface? = null
  /**
   * Filled from the "offline_url" extra in onCreate, or an empty string when that extra is
   * missing; it keys service calls, progress filtering and the geometry URL.
   */
  private lateinit var offlineUrl: String
  /**
   * Saved in the instance state so a recreated activity can continue the tutorial; the step itself
   * lives in the view model.
   */
  private var tutorialRunning = false
  /**
   * Hidden at start and shown again by updateProgress; its text is set only on tablets.
   */
  private val progressBottomBarItem =
      BottomBarItem("", "", "progress", "progress", "-2")
  /**
   * The strings "back", "content_sections" and "content_pages" given to these items are the same
   * values onAction matches on.
   */
  val singleBottomBarItem =
      BottomBarItem(
          "Zurück zu Aktuelles",
          "arrow_right_default",
          "back",
          "button",
          "-2"
      )
  val secondBottomBarItem =
      BottomBarItem(
          "Ressortinhalt",
          "content_list_default",
          "content_sections",
          "button",
          "-2"
      )
  val thirdBottomBarItem = BottomBarItem(
      "Seiteninhalt",
      "page_list_default",
      "content_pages",
      "button",
      "-2"
  )
  /**
   * Spacer item placed between the back button and the right-hand items.
   */
  val fourthBottomBarItem = BottomBarItem(
      "space",
      "",
      "",
      "space",
      "flex"
  )
  /**
   * Holds the children of the fetched root's first child, one entry per page, so its size is the
   * total page count shown in the indicator.
   */
  private var dataToShow: ArrayList<DataObjectRefactored> = ArrayList()
  /**
   * Parsed geometry pages, copied here so the tablet pages popup can be filled from it.
   */
  private var geometryData: ArrayList<PageItem> = ArrayList()
  private val recyclerAdapter: OfflinePageListAdapter = OfflinePageListAdapter()
  /**
   * Derived from offlineUrl in onCreate and reused for the phone page chooser.
   */
  private var geometryUrl = ""
  /**
   * Keyed by ad id; a value is null while its ad is loading or after a failure, and the pager
   * looks up "page_N" keys, so an ad whose id is "page_3" shows on reaching adapter position 3.
   */
  internal var mAdManagerInterstitialAd: HashMap<String, AdManagerInterstitialAd?> = HashMap()

  private val mServiceConnection: ServiceConnection = object : ServiceConnection {
    override fun onServiceConnected(
      className: ComponentName,
      service: IBinder
    ) {
      // This is called when the connection with the service has been
      // established.
      mBinder = (service as ContentServiceInterface)
      // Completion is checked first, so a resume is requested only when the service reports the
      // issue as incomplete.
      checkIfIssueDownloadComplete()
      if (!allPdfsDownloaded) {
        mBinder?.resumeDownload(offlineUrl)
      }
    }

    override fun onServiceDisconnected(className: ComponentName) {
      // This is called when the connection with the service has been
      // unexpectedly disconnected -- that is, its process crashed.
      mBinder = null
    }
  }

  /**
   * Unbinds the connection bound in onCreate before the activity is torn down.
   */
  override fun onDestroy() {
    unbindService(mServiceConnection)
    super.onDestroy()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Only the flag is saved here; tutorialStep is restored from the view model, which survives
    // configuration changes.
    outState.putBoolean("tutorial_running", tutorialRunning)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Filled with the visible display frame and then set as the pager's system gesture exclusion
    // rect, so edge swipes there reach the pager instead of system gestures.
    val bounds: Rect = Rect()
    window.let {
      // requestWindowFeature has to run before setContentView, which is why this block comes
      // before the binding is created.
      requestWindowFeature(Window.FEATURE_NO_TITLE)
      it.decorView.getWindowVisibleDisplayFrame(bounds)
      it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
      actionBar?.hide()
    }

    binding = DataBindingUtil.setContentView(this, R.layout.single_page_pdf_reader_activity)
    viewModel = ViewModelProvider(this).get(SinglePagePdfReaderViewModel::class.java)
    tutorialStep = viewModel.currentTutorialStep
    tutorialRunning = savedInstanceState?.getBoolean("tutorial_running", false) ?: false
    ViewCompat.setSystemGestureExclusionRects(
        binding.pagedRecyclerDiscrete, listOf(
        bounds
    ))

    // The orientation is read once here and passed to the adapter, so a rotation reaches it
    // through activity recreation.
    val currentOrientation = resources.configuration.orientation
    val isLandsscape = (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)

    offlineUrl = intent.extras?.getString("offline_url", "") ?: ""
    // Keeps currentlyVisiblePage and the view model in step with the pager, so the
    // scrollToPosition below can restore the page after recreation.
    binding.pagedRecyclerDiscrete.addOnItemChangedListener(object: DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
      override fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder?, adapterPosition: Int) {
        currentlyVisiblePage = adapterPosition
        viewModel.currentlyShownPage = adapterPosition
      }
    })

    // Tablets and phones get the same item order; only the bar mode and tablet flag differ.
    if (!resources.isPhone()) {
      binding.bottomBar.setMode(1)
      binding.bottomBar.isTablet(true)
      binding.bottomBar.addItemList(
          arrayListOf(
              singleBottomBarItem,
              fourthBottomBarItem,
              progressBottomBarItem,
              thirdBottomBarItem,
              secondBottomBarItem,
          )
      )

    } else {
      binding.bottomBar.setMode(0)
      binding.bottomBar.isTablet(false)
      binding.bottomBar.addItemList(
          arrayListOf(
              singleBottomBarItem,
              fourthBottomBarItem,
              progressBottomBarItem,
              thirdBottomBarItem,
              secondBottomBarItem,
          )
      )
    }

    if (tutorialRunning) {
      // A tutorial interrupted by recreation continues at the saved step once the views are laid out.
      recyclerAdapter.clickable = false
      binding.root.post { startTutorialFlow() }
    } else if (viewModel.getUserConfigItem(TUTORIAL_RAN) != "true") {
      val intent = Intent()
      intent.action = Intent.ACTION_VIEW
      intent.component = ComponentName(packageName, "elnevo.zennebex.de.apppublishing.singlepagepdfreader.TutorialActivity")
      startActivityForResult(intent, REQUEST_CODE_TUTORIAL)
    }

    binding.pagedRecyclerDiscrete.adapter = recyclerAdapter
    // On each page change this updates the one-based indicator and shows an interstitial if one is
    // loaded under the key "page_<position>".
    binding.pagedRecyclerDiscrete.addOnItemChangedListener(object: DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
      override fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder?, adapterPosition: Int) {
        updateIndicatorText(adapterPosition+1, dataToShow.size)
        if (mAdManagerInterstitialAd["page_$adapterPosition"] != null) {
          mAdManagerInterstitialAd["page_$adapterPosition"]?.show(this@SinglePagePdfReaderActivity)
        }
      }
    })
    recyclerAdapter.setMainPdfUrl(offlineUrl)
    recyclerAdapter.isInLandscapeMode(isLandsscape)
    // Progress text from the view model goes straight to the bar item.
    viewModel.issueDownloadProgress.observe(this,
        Observer { data: String? ->
          updateProgress(data)
        }
    )
    // The shared LiveData carries progress for every issue, so only pairs for this offlineUrl are
    // used. Example: alreadyDownloaded 12 with 40 adapter items shows "Download 12 von 40"; at 40
    // of 40 allPdfsDownloaded becomes true and the completed icon is tried; with 0 items the
    // progress item is hidden.
    AccessorLiveDataIssueDownloadProgress.data.observe(this, Observer { pair ->
      if (pair.first == offlineUrl) {
        val map = pair.second ?: return@Observer
        if (map["alreadyDownloaded"] != null) {
          val progress = "Download ${map["alreadyDownloaded"]} von ${recyclerAdapter.getItemCount()}"
          updateProgress(progress)
          if (recyclerAdapter.getItemCount() == 0) {
            binding.bottomBar.setItemInvisible(progressBottomBarItem)
          }
          val currentDownloaded = map["alreadyDownloaded"]
          val topLevelCount = recyclerAdapter.getItemCount()
          if (topLevelCount > 0 && currentDownloaded != null && currentDownloaded == topLevelCount) {
            allPdfsDownloaded = true
            setIssueDownloadCompletedIcon()
          }
        }
      }
    })
    // Restores the page kept in the view model; on a first start this is the view model's initial
    // value.
    binding.pagedRecyclerDiscrete.scrollToPosition(viewModel.currentlyShownPage)

    recyclerAdapter.setOnZoomStateChanged {
      onZoomStateChanged(it)
    }
    // The response comes back through handleFetchedJson with id JSON_LOADER.
    fetchJson(offlineUrl, JSON_LOADER, 2, 1, false)

    val broadCastIntent = Intent(this, ContentService::class.java)
    // Binding is asynchronous; the completion check and download resume happen in
    // onServiceConnected.
    bindService(broadCastIntent, mServiceConnection, BIND_AUTO_CREATE)
    //add bottom bar listeners
    binding.bottomBar.setOnBottomBarItemClickedListener(this@SinglePagePdfReaderActivity)
    binding.bottomBar.setItemInvisible(progressBottomBarItem)
    // updateProgress makes the progress item visible again, and on tablets shows the
    // synchronisation text.
    updateProgress("Ausgabendaten werden synchronisiert.")
    // The geometry URL is offlineUrl cut from its last '/' to the end, plus "_geometry". Example:
    // "a/b/issue/index.json" becomes "a/b/issue" and then "a/b/issue_geometry"; a URL with no
    // slash is left whole.
    geometryUrl = offlineUrl
    if (offlineUrl.lastIndexOf('/') > -1 && geometryUrl.count() > 0) {
      geometryUrl = geometryUrl.removeRange(geometryUrl.lastIndexOf('/'), geometryUrl.count())
    }
    viewModel.getGeometryData("${geometryUrl}_geometry")
    // The observer removes itself after the first non-empty JSON, so the geometry is parsed once
    // per activity instance.
    viewModel._geometryData.observe(this, Observer { data ->
      if (data == null) return@Observer
      if (data.json != "") {
        viewModel.parseGeometryData(data.json)
        viewModel._geometryData.removeObservers(this@SinglePagePdfReaderActivity)
      }
    })

    // The parsed list feeds both the pager adapter and geometryData, marks geometry as present and
    // may complete the download icon; the observer then detaches so later emissions are ignored.
    viewModel._parsedGeometryAndArticles.observe(this, Observer { data ->
      if (data == null) return@Observer
      if (data is ArrayList<*>) {
        recyclerAdapter.setPagedData(data as ArrayList<PageItem>)
        geometryData.clear()
        geometryData.addAll(data as ArrayList<PageItem>)
        geometryDownloaded = true
        setIssueDownloadCompletedIcon()

         viewModel._parsedGeometryAndArticles.removeObservers(this@SinglePagePdfReaderActivity)
      }
    })
    // Fonts are applied only when FontManager has an instance; otherwise the layout's fonts stay.
    val fontMgr = FontManager.instance
    fontMgr?.let {
      binding.pageIndicatorOne.setTypeface(it.getPdfIndicatorCurrentPageFont())
      binding.pageIndicatorTwo.setTypeface(it.getPdfIndicatorAllPagesFont())
    }
    // Each non-empty ad config list starts one load per entry.
    viewModel.adConfig.observe(this, Observer {
        data: List<EntityAd>? ->
      if (data == null) return@Observer
      if (!data.isNullOrEmpty()) {
        prepareAds(data)
      }
    })
  }

  /**
   * Entries without an id share the key "none", so they overwrite one another in the ad map.
   */
  fun prepareAds(adList: List<EntityAd>) {
    adList.forEach {
      val id = it.id ?: "none"
      loadAd(id, it.unitId)
    }
  }

  /**
   * The item is always made visible, but its text changes only on tablets.
   */
  private fun updateProgress(
    it: String?
  ) {
    binding.bottomBar.setItemVisible(progressBottomBarItem)
    if (AppUtils.isTablet(this)) {
      binding.bottomBar.setTextOfItem(progressBottomBarItem, it ?: "")
    }
  }

  /**
   * The page indicator is hidden while a page is zoomed and shown again when zoom ends.
   */
  fun onZoomStateChanged(isZoomed: Boolean) {
    binding.indicatorContainer.visibility =
        if(isZoomed) View.GONE else View.VISIBLE
  }

  /**
   * All bar actions are ignored while the tutorial runs. For page and section content, missing
   * geometry shows a dialog; otherwise tablets get an anchored popup and phones get a chooser
   * activity whose page index returns through onActivityResult.
   */
  override fun onAction(item: BottomBarItem) {
    if (!tutorialRunning) {
      when (item.sourceType) {
        "back" -> finish()
        "content_pages" -> {
          if (!geometryDownloaded) {
            AlertDialog
                .Builder(this)
                .setTitle("Keine Daten vorhanden")
                .setMessage("Es ist kein Seiteninhalt vorhanden, bitte versuchen Sie es später noch einmal.")
                .setPositiveButton("OK") { it, _ ->
                  it.dismiss()
                }
                .show()
          } else {
            if (AppUtils.isTablet(this)) {
              initPopupViewPages(item)
              binding.bottomBar.setItemSelected(item)
            } else {
              val intent = Intent()
              intent.component =
                  ComponentName(
                      packageName,
                      "elnevo.zennebex.de.apppublishing.singlepagepdfreader.PageChooserActivity"
                  )
              // The chooser gets the geometry URL and the current page, so it can preselect that
              // page.
              intent.putExtras(Bundle().apply {
                putString("caller_name", SinglePagePdfReaderActivity::class.java.simpleName)
                putString("URL", geometryUrl + "_geometry")
                putString("offline_url", offlineUrl)
                putInt("selected_page_index", currentlyVisiblePage)
              })
              startActivityForResult(intent, REQUEST_CODE_PAGE_CHOOSER)
            }
          }
        }
        "content_sections" -> {
          if (!geometryDownloaded) {
            AlertDialog.Builder(this)
                .setTitle("Keine Daten vorhanden")
                .setMessage("Es ist kein Ressort-Daten vorhanden, bitte versuchen Sie es später noch einmal.")
                .setPositiveButton("OK") { it, _ ->
                  it.dismiss()
                }
                .show()
          } else {
            if (AppUtils.isTablet(this)) {
              if (geometryDownloaded) {
                initPopupView(item)
                binding.bottomBar.setItemSelected(item)
              } else {
                AlertDialog.Builder(this)
                    .setTitle("Keine Daten vorhanden")
                    .setMessage("Es ist kein Ressort-Daten vorhanden, bitte versuchen Sie es später noch einmal.")
                    .setPositiveButton("OK") { it, _ ->
                      it.dismiss()
                    }
                    .show()
              }
            } else {
              if (geometryDownloaded) {
                val intent = Intent()
                intent.component =
                    ComponentName(
                        packageName,
                        "elnevo.zennebex.de.apppublishing.singlepagepdfreader.RessortChooserActivity"
                    )
                // The section chooser is given offlineUrl rather than the geometry URL, along with
                // the current page.
                intent.putExtras(Bundle().apply {
                  putString("URL", offlineUrl)
                  putInt("selected_page_index", currentlyVisiblePage)
                })
                startActivityForResult(intent, REQUEST_CODE_RESSORT_CHOOSER)

              } else {
                AlertDialog.Builder(this)
                    .setTitle("Keine Daten vorhanden")
                    .setMessage("Es ist kein Ressort-Daten vorhanden, bitte versuchen Sie es später noch einmal.")
                    .setPositiveButton("OK") { it, _ ->
                      it.dismiss()
                    }
                    .show()
              }
            }
          }

        }

      }
    }
  }

  /**
   * Opens an 800 px wide popup above the tapped bar item listing geometryData. Displays shorter
   * than 1000 px get height -1, which PopupWindow reads as MATCH_PARENT; taller ones are capped at
   * 1000 px, so a 1920 px display gets 1000.
   */
  private fun initPopupViewPages(bottomBarItem: BottomBarItem) {
    val anchor = binding.bottomBar.getContainerViewByBottomBarItem(bottomBarItem)
    val wm = windowManager
    val defaultDisplay = wm.defaultDisplay
    val point = Point()
    defaultDisplay.getSize(point)
    val maxHeight = if (point.y < 1000) -1 else 1000

    val layInft = LayoutInflater.from(this)
    val popupView = layInft.inflate(
        R.layout.popup_window_layout, binding.bottomBar as ViewGroup?, false)

    val width = 800
    val height = maxHeight
    // create the popup window; being focusable lets taps outside the popup also dismiss it
    val popupWindow = PopupWindow(popupView, width, height, true)
    popupWindow.elevation = 10.0F
    popupWindow.showAsDropDown(anchor)

    // Touches that reach the popup root itself close the popup; rows inside the list handle their
    // own taps.
    popupView.setOnTouchListener { _, _ ->
      popupWindow.dismiss()
      true
    }
    val recyclerView = popupView.findViewById<RecyclerView>(R.id.popup_recycler)
    val pageListAdapter = BottomBarPagesAdapter()
    pageListAdapter.setOnBottomBarPopupItemClickedListener(this)

    popupView.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.popup_view_background, theme))
    pageListAdapter.setData(geometryData)
    recyclerView.adapter = pageListAdapter
    recyclerView.layoutManager = LinearLayoutManager(this)
    // Tracking the popup lets onBottomBarPopupItemClicked close it, and its dismiss listener
    // clears the reference and the bar selection.
    currentlyVisiblePopupView = popupWindow
    popupWindow.setOnDismissListener {
      currentlyVisiblePopupView = null
      binding.bottomBar.setAllItemUnselected()
    }
    // The list opens scrolled to the main entry the adapter expands for the current page.
    pageListAdapter.setCurrentlyVisiblePage(currentlyVisiblePage)
    recyclerView.scrollToPosition(pageListAdapter.getCurrentlyExpandedMainItemPosition())
  }

  /**
   * Same popup sizing and dismiss handling as initPopupViewPages, but it lists the section data
   * from dataToShow through the section adapter.
   */
  private fun initPopupView(bottomBarItem: BottomBarItem) {
    val anchor = binding.bottomBar.getContainerViewByBottomBarItem(bottomBarItem)
    val wm = windowManager
    val defaultDisplay = wm.defaultDisplay
    val point = Point()
    defaultDisplay.getSize(point)
    val maxHeight = if (point.y < 1000) -1 else 1000

    val layInft = LayoutInflater.from(this)
    val popupView = layInft.inflate(
        R.layout.popup_window_layout, binding.bottomBar as ViewGroup?, false)

    val width = 800
    val height = maxHeight
    // create the popup window; being focusable lets taps outside the popup also dismiss it
    val popupWindow = PopupWindow(popupView, width, height, true)
    popupWindow.elevation = 10.0F
    popupWindow.showAsDropDown(anchor)

    popupView.setOnTouchListener { _, _ ->
      popupWindow.dismiss()
      true
    }
    val recyclerView = popupView.findViewById<RecyclerView>(R.id.popup_recycler)
    val ressortAdapter = BottomBarPopupRessortsAdapter()

    popupView.setBackground(resources.getDrawable(R.drawable.popup_view_background, theme))
    ressortAdapter.setOnBottomBarPopupItemClicked(this)
    ressortAdapter.setData(dataToShow)
    recyclerView.adapter = ressortAdapter
    recyclerView.layoutManager = LinearLayoutManager(this)
    currentlyVisiblePopupView = popupWindow
    popupWindow.setOnDismissListener {
      currentlyVisiblePopupView = null
      binding.bottomBar.setAllItemUnselected()
    }
    ressortAdapter.setCurrentlyVisiblePage(currentlyVisiblePage)
    recyclerView.scrollToPosition(ressortAdapter.getCurrentlyExpandedMainItemPosition())
  }

  /**
   * Takes the children of the root's first child as the page list. The adapter is replaced only
   * when that list is non-empty and its size differs from the current one, so a refetch with the
   * same count leaves the pager alone. The completion check runs for every JSON_LOADER result,
   * even when no data came back.
   */
  override fun handleFetchedJson(
    url: String,
    id: Int,
    loadType: Int,
    result: Any?
  ) {
    if (id == JSON_LOADER) {
      if (result is ResponseObject) {
        if (result.getDataObject() != null) {
          val parentObject = result.getDataObject()
          if ((parentObject?.getChildren()?.size ?: 0) > 0) {
            val tempChildren: ArrayList<DataObjectRefactored> =
                parentObject?.getChildren()?.get(0)?.getChildren() ?: arrayListOf()
            if (tempChildren.size != dataToShow.size && tempChildren.size > 0) {

              dataToShow.clear()
              dataToShow.addAll(tempChildren)
              recyclerAdapter.setData(dataToShow)
              updateIndicatorText(1, dataToShow.size)
            }
          }
        }
      }
      // Check only for PDFs
      checkIfIssueDownloadComplete()
    }
  }

  /**
   * Numbers 1 to 9 get a leading zero, while 0 and two-digit values stay as they are. Example: (3,
   * 24) shows "03" and "24"; (12, 9) shows "12" and "09".
   */
  fun updateIndicatorText(position: Int, maxValue: Int) {
    val current = if (position in 1..9) "0" + position else "" + position
    val total = if (maxValue in 1..9) "0" + maxValue else "" + maxValue
    if (binding.indicatorContainer.visibility != View.VISIBLE) binding.indicatorContainer.visibility = View.VISIBLE
    binding.pageIndicatorOne.setText(current)
    binding.pageIndicatorTwo.setText(total)
  }

  private fun checkIfIssueDownloadComplete() {
    try {
      // With no binder the flag becomes false; a RemoteException leaves the previous value.
      allPdfsDownloaded = mBinder?.checkIfIssueDownloadIsComplete(offlineUrl) ?: false
    } catch (e: RemoteException) {

    }
    // Check for geometry too
    setIssueDownloadCompletedIcon()
  }

  /**
   * Both the geometry and the PDFs must be complete; the bar item then swaps its progress spinner
   * for the 100% indicator.
   */
  private fun setIssueDownloadCompletedIcon() {
    if (geometryDownloaded && allPdfsDownloaded) {
      binding.bottomBar.setItemVisible(progressBottomBarItem)
      binding.bottomBar.setTextOfItem(progressBottomBarItem, "Download abgeschlossen")
      val container = binding.bottomBar.getContainerViewByBottomBarItem(progressBottomBarItem)
      container.findViewById<ImageView>(R.id.progress_100_indicator)?.visibility = View.VISIBLE
      container.findViewById<ProgressBar>(R.id.progressBar2)?.visibility = View.GONE
    }
  }

  /**
   * "open_page" scrolls to the popup's page index, and the indicator shows index + 1 because it is
   * one-based; a non-numeric index skips the scroll, but the popup still closes. "open_article"
   * opens the online view when the network is up, otherwise the tablet or phone offline view.
   */
  override fun onBottomBarPopupItemClicked(item: BottomBarPopupItem) {
    if (item.additionalData["page_action"] == "open_page") {
      val page = item.additionalData["page_index"] as String?
      page?.let {
        try {
          val targetPageInt = it.toInt()
          binding.pagedRecyclerDiscrete.enableScrolling()
          binding.pagedRecyclerDiscrete.scrollToPosition(targetPageInt)
          updateIndicatorText(targetPageInt + 1, dataToShow.size)
          currentlyVisiblePage = targetPageInt
        } catch (e: NumberFormatException) {

        }
        // don't forget to dismiss the popupView here
        currentlyVisiblePopupView?.dismiss()
      }
    } else if (item.additionalData["page_action"] == "open_article") {
      var offlineData = item.additionalData["offline_data"] as String? ?: ""
      val intent = Intent()
      val componentName = if (AppUtils.isNetworkOnline(this)) {
        "elnevo.zennebex.de.apppublishing.singlepagepdfreader.OnlineArticleView"
      } else if (AppUtils.isTablet(this)) {
        "elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleViewTablet"
      } else {
        "elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleView"
      }
      intent.component = ComponentName(
          packageName,
          componentName
      )
      intent.action = Intent.ACTION_VIEW
      intent.putExtras(Bundle().apply {
        putString("offline_data", offlineData)
        putString("offline_url", offlineUrl)
        putString("URL", item.additionalData["URL"] as String?)
        putString(
            "page_index",
            item.additionalData["page_index"] as String?
        )
      })
      // The article view reuses the page chooser request code, so an OK result carrying
      // "page_index" scrolls the pager like a chooser result.
      startActivityForResult(intent, REQUEST_CODE_PAGE_CHOOSER)
      currentlyVisiblePopupView?.dismiss()
    }
  }

  /**
   * -1 until the pager reports its first current item or a chooser result sets a page.
   */
  private var currentlyVisiblePage: Int = -1

  companion object {
    const val REQUEST_CODE_RESSORT_CHOOSER = 200
    const val REQUEST_CODE_PAGE_CHOOSER = 304
    const val REQUEST_CODE_TUTORIAL = 1111
    const val TUTORIAL_STEP_ONE = 1
    const val TUTORIAL_STEP_TWO = 2
    const val TUTORIAL_STEP_THREE = 3
    const val TUTORIAL_STEP_FOUR = 4
    const val TUTORIAL_STEP_FIVE = 5
    const val TUTORIAL_RAN = "tutorial_ran"
    const val JSON_LOADER = 300
  }

  /**
   * Both chooser results are handled alike: a non-empty numeric "page_index" scrolls the pager and
   * updates the indicator. Tutorial OK starts the tooltips at step one with page clicks disabled;
   * a canceled tutorial is recorded as already run so it is not offered again.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == REQUEST_CODE_RESSORT_CHOOSER && resultCode == Activity.RESULT_OK) {
      val results = data?.extras ?: Bundle()
      val targetPage = results.getString("page_index", "")
      if (targetPage != "") {
        try {
          val targetPageInt = targetPage.toInt()
          binding.pagedRecyclerDiscrete.enableScrolling()
          binding.pagedRecyclerDiscrete.scrollToPosition(targetPageInt)
          currentlyVisiblePage = targetPageInt
          updateIndicatorText(targetPageInt + 1, dataToShow.size)
        } catch (e: NumberFormatException) {

        }
      }
    } else if (requestCode == REQUEST_CODE_PAGE_CHOOSER && resultCode == Activity.RESULT_OK) {
      val results = data?.extras ?: Bundle()
      val targetPage = results.getString("page_index", "")
      if (targetPage != "") {
        try {
          val targetPageInt = targetPage.toInt()
          binding.pagedRecyclerDiscrete.enableScrolling()
          binding.pagedRecyclerDiscrete.scrollToPosition(targetPageInt)
          currentlyVisiblePage = targetPageInt
          updateIndicatorText(targetPageInt + 1, dataToShow.size)
        } catch (e: NumberFormatException) {

        }
      }
    } else if (requestCode == REQUEST_CODE_TUTORIAL && resultCode == Activity.RESULT_OK) {
      // initiate TUTORIAL SEQUENCE
      tutorialRunning = true
      recyclerAdapter.clickable = false
      tutorialStep = TUTORIAL_STEP_ONE
      viewModel.currentTutorialStep = tutorialStep
      startTutorialFlow()
    } else if (requestCode == REQUEST_CODE_TUTORIAL && resultCode == Activity.RESULT_CANCELED) {
      viewModel.addUserConfigItem(TUTORIAL_RAN, "true")
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Restored from the view model in onCreate and written back after each tutorial step.
   */
  private var tutorialStep = 1
  /**
   * Each step shows one tooltip anchored on a bar item or on the pager; dismissing it sets the
   * next step and calls this method again, so steps run strictly in order. Step five ends the
   * tutorial, unlocks page clicks and stores TUTORIAL_RAN.
   */
  private fun startTutorialFlow() {
      when (tutorialStep) {
        TUTORIAL_STEP_ONE -> {
          // highlight second Button in the bottomNavigationBar
          val secondButton =
              binding.bottomBar.getContainerViewByBottomBarItem(secondBottomBarItem)
          val tooltip = SimpleTooltip.Builder(this)
              .anchorView(secondButton)
              .text("Hier finden Sie alle Seiten, gruppiert nach Ressort.")
              .textColor(ResourcesCompat.getColor(resources, R.color.white, theme))
              .gravity(Gravity.TOP)
              .animated(true)
              .transparentOverlay(false)
              .backgroundColor(ResourcesCompat.getColor(resources, R.color.topaz, theme))
              .arrowColor(ResourcesCompat.getColor(resources, R.color.topaz, theme))
              .onDismissListener(object : SimpleTooltip.OnDismissListener {
                override fun onDismiss(tooltip: SimpleTooltip) {
                  tutorialStep = TUTORIAL_STEP_TWO
                  startTutorialFlow()
                }

              }).build()
          tooltip.show()
        }
        TUTORIAL_STEP_TWO -> {
          // highlight third Button in the bottomNavigationBar
          val thirdButton =
              binding.bottomBar.getContainerViewByBottomBarItem(thirdBottomBarItem)
          val tooltip = SimpleTooltip.Builder(this)
              .anchorView(thirdButton)
              .text("Hier finden Sie alle Artikel, für die ein Lesemodus verfügbar ist.")
              .textColor(ResourcesCompat.getColor(resources, R.color.white, theme))
              .gravity(Gravity.TOP)
              .animated(true)
              .transparentOverlay(false)
              .backgroundColor(ResourcesCompat.getColor(resources, R.color.topaz, theme))
              .arrowColor(ResourcesCompat.getColor(resources, R.color.topaz, theme))
              .onDismissListener(object : SimpleTooltip.OnDismissListener {
                override fun onDismiss(tooltip: SimpleTooltip) {
                  tutorialStep = TUTORIAL_STEP_THREE
                  startTutorialFlow()
                }

              }).build()
          tooltip.show()
        }
        TUTORIAL_STEP_THREE -> {
          // highlight the progress item in the bottomNavigationBar
          val progressView =
              binding.bottomBar.getContainerViewByBottomBarItem(progressBottomBarItem)
          // A tooltip needs a shown anchor, so a hidden progress item is made visible before its
          // tooltip is built.
          progressView.visibility
          if (progressView.visibility == View.GONE) {
            progressView.visibility = View.VISIBLE
          }
          val tooltip = SimpleTooltip.Builder(this)
              .anchorView(progressView)
              .text("Hier sehen Sie den Download-Fortschritt.")
              .textColor(ResourcesCompat.getColor(resources, R.color.white, theme))
              .gravity(Gravity.TOP)
              .animated(true)
              .transparentOverlay(false)
              .backgroundColor(ResourcesCompat.getColor(resources, R.color.topaz, theme))
              .arrowColor(ResourcesCompat.getColor(resources, R.color.topaz, theme))
              .onDismissListener(object : SimpleTooltip.OnDismissListener {
                override fun onDismiss(tooltip: SimpleTooltip) {
                  tutorialStep = TUTORIAL_STEP_FOUR
                  startTutorialFlow()
                }

              }).build()
          tooltip.show()
        }
        TUTORIAL_STEP_FOUR -> {
          // highlight the back Button in the bottomNavigationBar
          val firstButton =
              binding.bottomBar.getContainerViewByBottomBarItem(singleBottomBarItem)
          val tooltip = SimpleTooltip.Builder(this)
              .anchorView(firstButton)
              .text("Über diese Schaltfläche gelangen Sie zurück zur vorherigen Ansicht.")
              .textColor(ResourcesCompat.getColor(resources, R.color.white, theme))
              .gravity(Gravity.TOP)
              .animated(true)
              .transparentOverlay(false)
              .backgroundColor(ResourcesCompat.getColor(resources, R.color.topaz, theme))
              .arrowColor(ResourcesCompat.getColor(resources, R.color.topaz, theme))
              .onDismissListener(object : SimpleTooltip.OnDismissListener {
                override fun onDismiss(tooltip: SimpleTooltip) {
                  tutorialStep = TUTORIAL_STEP_FIVE
                  startTutorialFlow()
                }

              }).build()
          tooltip.show()
        }
        TUTORIAL_STEP_FIVE -> {
          // highlight the first visible page
          val firstButton =
              binding.pagedRecyclerDiscrete.getChildAt(0)
          val tooltip = SimpleTooltip.Builder(this)
              .anchorView(firstButton)
              .text("Durch berühren eines Artikels können Sie diesen im Lesemodus öffnen. Der Lesemodus funktioniert auch ohne Internetverbindung.")
              .textColor(ResourcesCompat.getColor(resources, R.color.white, theme))
              .gravity(Gravity.CENTER)
              .animated(true)
              .transparentOverlay(true)
              .backgroundColor(ResourcesCompat.getColor(resources, R.color.topaz, theme))
              .arrowColor(ResourcesCompat.getColor(resources, R.color.topaz, theme))
              .onDismissListener(object : SimpleTooltip.OnDismissListener {
                // Closing the last tooltip ends the tutorial, allows page taps again and stores
                // the flag that prevents a new TutorialActivity launch.
                override fun onDismiss(tooltip: SimpleTooltip) {
                  tutorialStep = TUTORIAL_STEP_FIVE
                  tutorialRunning = false
                  recyclerAdapter.clickable = true
                  viewModel.addUserConfigItem(TUTORIAL_RAN, "true")
                }

              }).build()
          tooltip.show()
        }
      }
      // Runs after every show, so a recreated activity resumes at the step whose tooltip was last
      // shown.
      viewModel.currentTutorialStep = tutorialStep
  }

  /**
   * The slot is cleared before loading, so the pager finds nothing to show until the load callback
   * fills it.
   */
  internal fun loadAd(id: String, unitId: String) {
    mAdManagerInterstitialAd[id] = null

    val adRequest = AdManagerAdRequest.Builder().build()
    AdManagerInterstitialAd.load(this,unitId, adRequest, object : AdManagerInterstitialAdLoadCallback() {
      override fun onAdFailedToLoad(adError: LoadAdError) {
        mAdManagerInterstitialAd[id] = null
      }

      override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
        // Once a loaded ad is shown and dismissed, its slot is reloaded, so returning to that page
        // can show an ad again.
        mAdManagerInterstitialAd[id] = interstitialAd
        // reload the ad once it has been shown and dismissed
        mAdManagerInterstitialAd[id]?.fullScreenContentCallback = object : FullScreenContentCallback() {
          override fun onAdDismissedFullScreenContent() {
            loadAd(id, unitId)
            super.onAdDismissedFullScreenContent()
          }
        }
      }
    })
  }
}
