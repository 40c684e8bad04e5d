/*
 * Shows an offline gallery as swipeable pages, loading JSON from the "URL" address that the
 * launching intent or the restored state provides. onCreate resolves the region's base URL from
 * the stored region list before fetching, so handleFetchedJson can hand the adapter that URL, the
 * display metrics and the response together. The "pages" menu icon is read from a local media
 * table and decoded in the background. Because the bitmap can arrive before or after the options
 * menu exists, it is either set on the menu item at once or kept in pagesMenuItemIcon until
 * onCreateOptionsMenu runs. The pages item opens a page chooser, and the position it returns
 * scrolls the pager.
 */
package elnevo.zennebex.de.apppublishing

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager

import elnevo.zennebex.de.apppublishing.adapter.OfflinePdfReaderAdapter
import elnevo.zennebex.de.apppublishing.utils.AppHelper
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.data.ResponseObject

import java.lang.ref.WeakReference

class OfflineGalleryReaderActivity : BaseActivity() {

    private val TAG = OfflineGalleryReaderActivity::class.java.simpleName

    /**
     * Request code for the page chooser, matched again in onActivityResult.
     */
    private val REQUEST_CODE_PAGE_CHOOSER = 1235

    /**
     * Region key from the intent or the saved state; it is compared with each RegionData.regionKey
     * to find regionBaseUrl.
     */
    private var region: String? = ""
    private var url: String? = null
    private var regionBaseUrl: String? = null

    /**
     * One adapter for the activity's lifetime: filled in handleFetchedJson and emptied in
     * onBackPressed.
     */
    private val adapter: OfflinePdfReaderAdapter = OfflinePdfReaderAdapter(supportFragmentManager)

    /**
     * Set in onCreateOptionsMenu; it stays null until the menu has been created.
     */
    private var pagesMenuItem: MenuItem? = null
    /**
     * Holds an icon bitmap that arrived before the menu existed, for onCreateOptionsMenu to apply.
     */
    private var pagesMenuItemIcon: Bitmap? = null

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tablets are locked to landscape, phones to portrait.
        requestedOrientation = if (isTablet) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.offline_gallery_pdf_reader_activity)
        // Starts the icon load early; the result reaches addIconToTabbar through
        // LocalLoadBitmapHandler, possibly before the menu is created.
        loadIconIntoTabbar("icon_pages")
        if (!AppUtils.isTablet(applicationContext)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Restored values are used only when the intent carries no extras, because the extras
        // below overwrite them.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("URL")
            region = savedInstanceState.getString("region_key", "")
        }

        var extras: Bundle? = null

        // Tracking uses whatever url holds at this point, which on a fresh start is still null
        // because the intent extras are read afterwards.
        TrackingManager.getInstance().trackScreen(this, "main_media_click_gallery",
                AppHelper.createAnalyticsMap("", "", url))

        if (intent != null) {
            extras = intent.extras
        }

        // The starting intent overrides the restored url and region
        if (extras != null) {
            url = extras.getString("URL")
            region = extras.getString("region_key", "")
        }

        /**
         * Set up toolbar
         */
        val mToolbar = findViewById<Toolbar>(R.id.gallery_toolbar)
        setSupportActionBar(mToolbar)

        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        /**
         * Getting the base url of matching region
         */
        val regionList = UserConfigurationManager.getPropertySerializable(this, "all_regions")
        // Entries that are not RegionData are skipped and the first matching key wins; with no
        // match regionBaseUrl stays null, and that null goes to the adapter and the page chooser.
        if (regionList is ArrayList<*>) {
            for (region_single in regionList) {
                if (region_single is RegionData) {
                    if (region_single.regionKey == region) {
                        regionBaseUrl = region_single.currSchemeAndHost
                        break
                    }
                }
            }
        }

        /**
         * View pager
         */
        val viewPager = findViewById<ViewPager>(R.id.offline_pdf_reader_pager)
        viewPager?.adapter = adapter
        // Keeps one page on each side of the current page alive.
        viewPager?.offscreenPageLimit = 1
        // The pager does not save its own state, so after recreation it starts again at the first
        // page.
        viewPager?.isSaveEnabled = false

        /**
         * Set up tool bar icon and color it with the toolbar icon color
         */
        var backButtonIcon: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.ic_back_button_material, theme)

        if (backButtonIcon != null)
            // SRC_ATOP tints only the icon's opaque pixels and keeps its shape.
            backButtonIcon.setColorFilter(ResourcesCompat.getColor(resources, R.color.toolbar_icons_color_filter, theme), PorterDuff.Mode.SRC_ATOP)

        val actionBar = supportActionBar
        actionBar?.setHomeAsUpIndicator(backButtonIcon)

        // Without a url nothing is fetched and the pager stays empty.
        if (url != null) {
            fetchJson(url!!, DATA_TO_SHOW_LOADER_ID, 0, 1, true)
        }
    }

    /**
     * Callback for fetchJson; any result that is not a ResponseObject is ignored. The base URL and
     * metrics are given to the adapter before setData hands over the response. The children of the
     * data object of type 44 are appended to theData, so a second callback adds them a second
     * time.
     */
    @Override
    override fun handleFetchedJson(url: String?, id: Int, loadType: Int, result: Any?) {
        if (result is ResponseObject) {
            adapter.setBaseUrl(regionBaseUrl)
            /**
             * Get the display metrics
             */
            val display_metrics = DisplayMetrics()
            val wm = windowManager
            wm.defaultDisplay.getMetrics(display_metrics)

            adapter.setMetrics(display_metrics)

            adapter.setData(result)

            val currentObject = AppUtils.getDataObjectByType(result.dataObject, 44)

            val currentData: ArrayList<DataObjectRefactored>? = currentObject?.children
            if(currentData != null){
                theData.addAll(currentData)
            }
        }

    }

    /**
     * Loader id passed to fetchJson in onCreate.
     */
    private val DATA_TO_SHOW_LOADER_ID: Int = 124682

    private val CONTENT_JSON_PARSER = 1237664
    private val MEDIA_GALLERY_JSON_PARSER = 840391

    private var theData: ArrayList<DataObjectRefactored> = ArrayList()


    /**
     * Looks up the "path" column of the media row whose name equals iconName and uses only the
     * first row. A null or empty path, no row, or a missing content resolver leaves the icon
     * unloaded and the menu item unchanged. The path serves as both load arguments, and the
     * handler later fetches the bitmap from the cache under its "URL".
     */
    private fun loadIconIntoTabbar(iconName: String) {
        val colToBeReturned = arrayOf("path")
        val cursorSelection = "name = ?"

        var cursor: Cursor? = null

        if (contentResolver != null) {
            cursor = contentResolver.query(
                    ConfigContract.MediaEntry.CONTENT_URI,
                    colToBeReturned,
                    cursorSelection,
                    arrayOf(iconName),
                    null)
        }

        var localIconPath: String? = null

        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()

            localIconPath = cursor.getString(cursor.getColumnIndex("path"))
            if (localIconPath != null && localIconPath != "") {
                ImageLoader.loadBitmapFromLocalPath(localIconPath, localIconPath, 0, LocalLoadBitmapHandler(this))
            }
        }
        // The cursor is closed after reading whether or not a row was found.
        cursor?.close()
    }

    /**
     * Adding an icon to the tabbar
     */
    private fun addIconToTabbar(iconBitmap: Bitmap) {
        var d: Drawable? = null

        // Without a menu the bitmap is kept so that onCreateOptionsMenu can apply it later.
        if (pagesMenuItem != null) {
            d = BitmapDrawable(resources, iconBitmap)

            pagesMenuItem?.setIcon(d)
            pagesMenuItem?.isVisible = true

        } else {
            pagesMenuItemIcon = iconBitmap
        }
    }

    /**
     * Created in onCreate, so it handles messages on the main thread. The weak reference keeps a
     * pending message from holding a finished activity; if the activity is gone, the message is
     * dropped.
     */
    private class LocalLoadBitmapHandler(activity: OfflineGalleryReaderActivity) : Handler() {
        private val parent: WeakReference<OfflineGalleryReaderActivity> = WeakReference(activity)

        override fun handleMessage(inputMessage: Message) {
            val activity: OfflineGalleryReaderActivity? = parent.get()
            if (activity != null) {
                // Loading has finished, successfully or not
                if (inputMessage.what == 200 || inputMessage.what == 400) {
                    val b: Bundle? = inputMessage.data
                    // The bitmap comes from ImageLoader's cache under the message's "URL"; if
                    // nothing is cached, the icon stays unset.
                    val bitmap: Bitmap? = ImageLoader.getCachedBitmap(b?.getString("URL"))
                    if (bitmap != null) {
                        activity.addIconToTabbar(bitmap)
                    }
                }
            }
        }
    }

    @Override
    override fun onSaveInstanceState(b: Bundle) {
        // Saved so onCreate can restore them when it is recreated without intent extras.
        b.putString("URL", url)
        b.putString("region_key", region)
        super.onSaveInstanceState(b)
    }

    @Override
    override fun onBackPressed() {
        // Gives the adapter an empty response before the activity finishes.
        adapter.setData(ResponseObject())
        finish()
        super.onBackPressed()
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.offline_gallery_reader_activity_menu, menu)

        // The item can be null if the menu resource lacks it; then no icon is ever shown.
        val pagesMenuItem = menu.findItem(R.id.offline_gallery_reader_activity_pages_menu_item)
        if(pagesMenuItem != null){
            this.pagesMenuItem = pagesMenuItem

            // A parked icon is applied only when the item has no icon yet, and the item is made
            // visible only when an icon is set.
            if(pagesMenuItemIcon != null && pagesMenuItem.icon == null){
                var d: Drawable? = null
                d = BitmapDrawable(resources, pagesMenuItemIcon)

                this.pagesMenuItem?.setIcon(d)
                this.pagesMenuItem?.isVisible = true
            }
        }

        return true
    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items return false, so the system goes on with its normal handling.
        var handled = false

        when(item.itemId){
            android.R.id.home -> {
                TrackingManager.getInstance().trackEventNew(this, "navbar", "click_left_item", "navbar_back", 0)
                handled = true
                finish()
            }

            R.id.offline_gallery_reader_activity_pages_menu_item -> {
                handled = true

                val intent = Intent(this@OfflineGalleryReaderActivity, OfflineGalleryPageChooserActivity::class.java)

                val bun = Bundle()
                // The chooser gets the same base URL and data URL so that it can list the same
                // pages.
                bun.putString("base_url", regionBaseUrl)
                bun.putString("URL", url)

                intent.putExtras(bun)

                startActivityForResult(intent, REQUEST_CODE_PAGE_CHOOSER)
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
            }
        }
        return handled
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without "recycler_position" reads as -1 and is ignored.
        if(requestCode == REQUEST_CODE_PAGE_CHOOSER && resultCode == Activity.RESULT_OK) {
            var wantedPositionInRecycler: Int? = null

            if(data != null) {
                wantedPositionInRecycler = data.getIntExtra("recycler_position", -1)
            }

            // Scroll to the position the user has chosen in the page chooser
            if(wantedPositionInRecycler != null && wantedPositionInRecycler != -1) {
                val viewPager = findViewById<ViewPager>(R.id.offline_pdf_reader_pager)

                // Only positions below adapter.count are applied; with 10 pages, 9 scrolls to the
                // last page and 10 is ignored.
                if (viewPager != null && adapter.count > wantedPositionInRecycler)
                    viewPager.setCurrentItem(wantedPositionInRecycler)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
