/*
 * Shows the pages of one offline issue in a horizontal paged scroller and keeps a page counter in
 * the toolbar up to date. onCreate takes the issue URL from the intent extras, or from saved state
 * if the extras give none. It then binds to ContentService, sets up the views, loads the pages
 * icon from the media content provider and asks fetchJson for the page list, whose result arrives
 * in handleFetchedJson and fills dataToShow and the adapter. Once the service is connected,
 * checkIfIssueCompleted compares download counts and may offer to resume the download. Meanwhile a
 * shared progress LiveData redraws single pages as they finish, and the page chooser activity
 * returns a position to jump to.
 */
package elnevo.zennebex.de.apppublishing

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.adapter.OfflinePageListAdapter
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import elnevo.zennebex.de.apppublishing.utils.customviews.CustomDiscreteScrollView
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.data.ResponseObject
import com.yarolegovich.discretescrollview.DiscreteScrollView
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OfflineReaderActivity : BaseActivity() {

    private val TAG = OfflineReaderActivity::class.java.simpleName
    /**
     * Pages taken from the first child of the response root; its size feeds the page counter and
     * must be above zero before the page chooser can open.
     */
    private var dataToShow : ArrayList<DataObjectRefactored> = ArrayList()
    /**
     * Identifies the issue for fetching, for download status queries and for filtering progress
     * events; it stays empty until set from the extras or the saved state.
     */
    var urlToData : String = ""
    private var progressIndicator: RelativeLayout? = null
    private val recyclerAdapter: OfflinePageListAdapter = OfflinePageListAdapter()
    private var indicatorOneTextView: TextView? = null
    private var indicatorTwoTextView: TextView? = null
    private var discreteScrollView: CustomDiscreteScrollView? = null
    private var savedPosition: Int = 0
    private var pagesMenuItem: MenuItem? = null
    /**
     * Holds the pages icon when its bitmap loads before the options menu exists, so that
     * onCreateOptionsMenu can apply it later.
     */
    private var pagesMenuItemIcon: Bitmap? = null
    /**
     * Non-null only while the service is connected, so resumeDownload is silently skipped when
     * there is no connection.
     */
    var mBinder : ContentServiceInterface?=null
    /**
     * Kept in a field so that observeImageDownloads registers its observer at most once per
     * activity.
     */
    private var imageDownloadObserver: Observer<Pair<String, HashMap<String, Int>?>>? = null

    /**
     * The completion check waits for the connection because resuming a download needs the bound
     * service.
     */
    private val serviceConnection = object: ServiceConnection{
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder that does not implement ContentServiceInterface leaves mBinder null and
            // skips the completion check.
            if (service is ContentServiceInterface) {
                mBinder = service
                checkIfIssueCompleted()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mBinder = null
        }
    }

    private fun observeImageDownloads() {
        if (this.imageDownloadObserver == null) {
            this.imageDownloadObserver = Observer {
                // The progress LiveData is shared by all issues, so events carrying another URL
                // are ignored.
                if (urlToData != it.first) {
                    return@Observer
                }
                // The downloaded count is treated as a one-based page number: a count of 3 becomes
                // adapter position 2, and that page is redrawn; a missing count redraws nothing.
                val alreadyDownloaded = it.second?.get("alreadyDownloaded")?.let {
                    it - 1
                }



                if (alreadyDownloaded != null) {
                    recyclerAdapter.notifyItemChanged(alreadyDownloaded)
                }
            }
            // Registered with the activity as lifecycle owner, so LiveData stops delivering once
            // the activity is destroyed.
            this.imageDownloadObserver?.let {
                AccessorLiveDataIssueDownloadProgress.data.observe(this, it)
            }
        }
    }

    private fun checkIfIssueCompleted() {
        // Runs on the main dispatcher so the dialogs can be shown directly after the suspending
        // status query returns.
        GlobalScope.launch(Dispatchers.Main) {
            val completedToBeDownloadedPair :Pair<String,HashMap<String,Int>?>? = AccessorLiveDataIssueDownloadProgress.checkDownloadStatusSuspending(urlToData,null, applicationContext)
            val completedToBeDownloadedDict = completedToBeDownloadedPair?.second
            val alreadyDownloaded = completedToBeDownloadedDict?.get("alreadyDownloaded")
            val toBeDownloaded = completedToBeDownloadedDict?.get("toBeDownloaded")
            // If either count is missing, no dialog is shown.
            if (alreadyDownloaded == null || toBeDownloaded == null) {
                return@launch
            }
            // For example, 40 of 48 pages downloaded with no download running shows a dialog;
            // equal counts, or a download already in progress, show nothing.
            if (alreadyDownloaded < toBeDownloaded) {
                if (!AccessorLiveDataIssueDownloadProgress.isDownloading(urlToData)) {
                    // When online the user is asked whether to resume; when offline the dialog
                    // only explains that resuming is impossible.
                    if (AppUtils.isNetworkOnline(this@OfflineReaderActivity)) {
                        AlertDialog.Builder(this@OfflineReaderActivity)
                            .setTitle("Download nicht vollständig")
                            .setMessage("Der Download dieser Ausgabe ist nicht vollständig. Soll der Download fortgesetzt werden?")
                            .setPositiveButton("OK") { dialog: DialogInterface?, _: Int ->
                                dialog?.dismiss()
                                mBinder?.resumeDownload(urlToData)
                            }
                            .setNegativeButton("Abbrechen") { dialog: DialogInterface?, _: Int -> dialog?.dismiss() }
                            .show()
                    } else {
                        AlertDialog.Builder(this@OfflineReaderActivity)
                            .setTitle("Download nicht vollständig")
                            .setMessage("Der Download kann nicht fortgesetzt werden, da keine Internetverbindung besteht.")
                            .setPositiveButton("OK") { dialog: DialogInterface?, _: Int -> dialog?.dismiss() }
                            .show()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait; tablets keep whatever orientation the system chooses.
        if (!isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (intent != null && intent.extras != null) {
            val bundle: Bundle = intent.extras!!
            // A URL in the extras wins; the saved state is read only when the extras left the URL
            // empty.
            if (bundle.getString("offline_url") != null) {
                urlToData = bundle.getString("offline_url","")
            }
            savedPosition = bundle.getInt("layout_position", 0)
        }
        if (urlToData == "" && savedInstanceState != null) {
            urlToData = savedInstanceState.getString("offline_url", "")
        }
        // Binding is asynchronous, so onServiceConnected may run well after onCreate has finished.
        bindService(Intent(this, ContentService::class.java),
            serviceConnection, Context.BIND_AUTO_CREATE)

        setContentView(R.layout.offline_reader_activity)
        progressIndicator = findViewById(R.id.progressbar) //RelativeLayout
        this.discreteScrollView = findViewById(R.id.paged_recycler_discrete)
        this.discreteScrollView?.adapter = this.recyclerAdapter
        this.discreteScrollView?.setOverScrollEnabled(false)

        // The scroller reports zero-based positions; the counter shows them one-based.
        this.discreteScrollView?.addOnItemChangedListener(object: DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>{
            override fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder?, adapterPosition: Int) {
                updateIndicatorText(adapterPosition + 1 ,dataToShow.size)
            }
        })
        indicatorOneTextView = findViewById(R.id.page_indicator_one)
        indicatorTwoTextView = findViewById(R.id.page_indicator_two)
        val currentRegion : RegionData? = UserConfigurationManager.getPropertySerializable(this,"user_selected_region") as? RegionData

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // A new instance starts with empty data, so the counter first shows "0" of "0", since zero
        // is not padded.
        if (dataToShow.size == 0) {
            updateIndicatorText(0,0)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            loadIconIntoTabbar("icon_pages")
            // The response comes back through handleFetchedJson under the id JSON_LOADER.
            fetchJson(urlToData,JSON_LOADER,2,1,false)
        }
        this.observeImageDownloads()
    }


    override fun handleFetchedJson(url: String?, id: Int, loadType: Int, result: Any?) {
        when (id) {
            OfflineReaderActivity.JSON_LOADER -> {
                when (result) {
                    is ResponseObject -> {
                        // Only a ResponseObject whose root has at least one child is used; the
                        // pages are the children of that first child.
                        if (result.dataObject != null && result.dataObject!!.children != null && (result.dataObject?.children?.size ?: 0) > 0) {
                            val childData = result.dataObject?.children?.get(0)?.children ?: ArrayList()
                            // The list is replaced only when the page count changes and is
                            // non-zero, so a repeated delivery with the same count leaves the
                            // adapter and the scroll position alone.
                            if (childData.size != dataToShow.size && childData.size > 0) {
                                updateIndicatorText(1, childData.size)
                                dataToShow.clear()
                                dataToShow.addAll(childData)
                                var currentRegion : RegionData? = UserConfigurationManager.getPropertySerializable(this,"user_selected_region") as? RegionData
                                // The progress overlay is hidden only once real pages exist.
                                progressIndicator?.visibility = View.GONE
                                recyclerAdapter.setData(dataToShow)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    companion object {
        const val JSON_LOADER: Int = 300
        const val REQUEST_CODE_PAGE_CHOOSER = 2211
    }

    fun updateIndicatorText(position: Int, maxValue: Int) {
        // Pads single digits to two characters: page 5 of 12 shows "05" and "12"; zero, negative
        // values and values of 10 or more are shown unchanged.
        val pageReduced = if(1 <= position && 9 >= position) "0" + position.toString() else position.toString()
        val sizeReduced = if(1 <= maxValue && 9 >= maxValue) "0" + maxValue.toString() else maxValue.toString()
        indicatorOneTextView?.text = pageReduced
        indicatorTwoTextView?.text = sizeReduced
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                TrackingManager.getInstance().trackEventNew(this, "navbar", "click_left_item", "navbar_back", 0);
                finish()
            }
            R.id.offline_gallery_reader_activity_pages_menu_item -> {
                TrackingManager.getInstance().trackEventNew(this, "navbar", "click_right_item", "epaper_table_of_contents", 0);
                // Without a user-selected region, the first entry of "all_regions" is used if it
                // is a RegionData.
                var region : RegionData? = UserConfigurationManager.getPropertySerializable(this,"user_selected_region") as? RegionData
                if (region == null) {
                    val availableRegions = UserConfigurationManager.getPropertySerializable(this,"all_regions") as ArrayList<*>
                    if (availableRegions.size > 0 && availableRegions[0] is RegionData) {
                        region = availableRegions[0] as RegionData
                    }
                }

                // The chooser opens only when pages are loaded and the region has a non-empty
                // scheme and host; it gets the base URL and the issue URL, and its result comes
                // back under REQUEST_CODE_PAGE_CHOOSER.
                if (dataToShow.size > 0 && (region?.currSchemeAndHost ?:"") != "") {
                    val pageChooserIntent = Intent(this, OfflineGalleryPageChooserActivity::class.java)
                    val bundle : Bundle = Bundle()
                    bundle.putString("base_url", region?.currSchemeAndHost ?:"")
                    bundle.putString("URL", urlToData)
                    pageChooserIntent.putExtras(bundle)
                    startActivityForResult(pageChooserIntent, REQUEST_CODE_PAGE_CHOOSER)
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Pairs with the bindService call in onCreate.
        unbindService(serviceConnection)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets onCreate recover the issue URL when it is recreated without a URL in its extras.
        outState.putString("offline_url", this.urlToData)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.offline_reader_activity_menu, menu)
        val menuRef = menu.findItem(R.id.offline_gallery_reader_activity_pages_menu_item)
        if (menuRef != null) {
            this.pagesMenuItem = menuRef
            // Applies an icon that arrived before the menu existed, but only if the item has no
            // icon yet.
            if (pagesMenuItemIcon != null && this.pagesMenuItem?.icon == null)  {
                this.pagesMenuItem?.setIcon(BitmapDrawable(resources, pagesMenuItemIcon))
                this.pagesMenuItem?.isVisible = true
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val finished = resultCode == RESULT_OK
        if (requestCode == REQUEST_CODE_PAGE_CHOOSER && finished) {
            if (data != null && data.extras != null) {
                val extras = data.extras ?: Bundle()
                // The chooser returns a zero-based position; the scroller jumps only when that
                // position is inside the adapter, so position 4 with 20 pages shows page "05" of
                // "20".
                val position = extras.getInt("recycler_position", -1)
                if (position > -1) {
                    if (recyclerAdapter.itemCount > position) {
                        this.discreteScrollView?.isEnabled = true
                        this.discreteScrollView?.enableScrolling()
                        this.discreteScrollView?.scrollToPosition(position)
                    }
                }
                updateIndicatorText(position + 1, recyclerAdapter.itemCount)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Holds the activity only weakly, so a pending message does not keep a destroyed activity
     * alive; when the activity is gone, the message is dropped.
     */
    private class LocalLoadBitmapHandler(parent: OfflineReaderActivity) : Handler() {
        private val parent = WeakReference(parent)
        override fun handleMessage(message: Message) {
            val parent = parent.get() ?: return
            when (message.what) {
                200, 400 -> {
                    // The bitmap is read from the ImageLoader cache under the URL in the message
                    // data; nothing happens if the URL is absent or the bitmap is not cached.
                    val bitmapDrawable = ImageLoader.getCachedBitmap(message.data?.getString("URL")) ?: return
                    parent.addIconToTabbar(bitmapDrawable)
                }
            }
        }
    }

    /**
     * Sets the icon at once if the menu item exists; otherwise it stores the bitmap for
     * onCreateOptionsMenu.
     */
    private fun addIconToTabbar(bitmap: Bitmap) {
        if (this.pagesMenuItem != null) {
            this.pagesMenuItem?.setIcon(BitmapDrawable(resources, bitmap))
            this.pagesMenuItem?.isVisible = true
        } else {
            this.pagesMenuItemIcon = bitmap
        }
    }

    @Override
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    /**
     * Looks up the stored path of the named media entry through the config content provider, using
     * only the first matching row, and loads that file asynchronously; the bitmap arrives through
     * LocalLoadBitmapHandler and then addIconToTabbar.
     */
    private fun loadIconIntoTabbar(iconName: String) {

        var cursor: Cursor? = null
        val colsToBeRequested = arrayOf("path")
        val selectString = "name = ?"
        val selectArgs = arrayOf(iconName)
        cursor = this.contentResolver?.query(
            ConfigContract.MediaEntry.CONTENT_URI,
            colsToBeRequested,
            selectString,
            selectArgs,
            null)
        if (cursor != null) {
            if (cursor.count > 0) {
                cursor.moveToFirst()
                val iconPath = cursor.getString(cursor.getColumnIndex("path"))
                // A null or empty path skips loading, so the pages item keeps the icon and
                // visibility the menu gives it.
                if (iconPath != null && iconPath != "") {
                    ImageLoader.loadBitmapFromLocalPath(
                        iconPath,
                        iconPath,
                        0,
                        LocalLoadBitmapHandler(this)
                    )
                }
            }
            // The cursor is closed whenever the query returned one, including when it had no rows.
            cursor.close()
        }
    }

}
