/*
 * Shows one downloaded PDF page in a swiping recycler and turns taps on it into article screens.
 * fillWithContent works out the page's content URL, maps it to a file under the app's files
 * directory, and loads that file into PDFView only if the file already exists. This holder is the
 * load, draw, tap and error listener for that load. loadComplete caches overlay icons for the
 * page's media types and then reveals the view. Each draw pass paints those icons over article
 * areas and blocks or frees parent scrolling based on zoom, while taps are turned into page
 * percentages and matched against the article areas in pageData.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.customviews.CustomDiscreteScrollView
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.listener.OnTapListener
import com.github.barteksc.pdfviewer.util.FitPolicy

import java.io.File

/**
 * Per-page state comes in through the setters: page data, base URL, landscape flag, zoom callback
 * and parent recycler. fillWithContent resets none of it, so a holder keeps the last values it was
 * given.
 */
class OfflineReaderPdfViewHolder(layout : View) : BaseViewHolder(layout), OnPageChangeListener,
    OnLoadCompleteListener, OnPageErrorListener, OnDrawListener, OnErrorListener, OnTapListener {

    /**
     * Holds the articles with their tap areas and media types, plus the page index passed on to
     * article screens. While it is null, taps open nothing and no overlay icons are drawn.
     */
    private var pageData : PageItem? = null
    private var pdfView : PDFView? = null
    private var dataToShow: DataObjectRefactored? = null
    private var zoomStateChanged: ((Boolean) -> Unit)? = null
    private var parentRecyclerView: CustomDiscreteScrollView? = null
    private var basePdfUrl : String = ""
    private var localPath : String = ""
    private var dataUrl : String = ""
    private var isInLandscapeMode: Boolean = false
    private var scaleToFitWidth: Boolean = false

    var clickable : Boolean = true
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Decoded icons keyed by media name. Entries are added but never removed, so an icon is
     * decoded once per holder. onLayerDrawn looks icons up as "overlay_icon_" plus an article's
     * media type, so only entries whose stored name has that form get drawn.
     */
    private var bitmapMappingForOverlayIcons: MutableMap<String, Bitmap> = mutableMapOf()

    init
    {
        // Reads the scale mode once per holder from the "alternate_pdf_viewer" feature config. The
        // first entry keyed "pdf_page_scale_mode" decides, and only the value "full" turns on
        // fit-to-width. With no database or no such key, it stays false.
        val databaseStandard = DatabaseStandard.getInstance(itemView.context)

        val featureWithConfig =
            databaseStandard?.daoFeatureConfigTable()?.getFeatureWithConfigWithLabel("alternate_pdf_viewer")
        val configList = featureWithConfig?.configList

        val listSize = configList?.size?:0
        for (i in 0 until listSize )
        {
            val config = configList?.get(i)
            if (config?.key ?: "" == "pdf_page_scale_mode")
            {
                scaleToFitWidth = config?.value ?: "" == "full"
                break
            }
        }

        localPath = ""
        dataUrl = ""
        swipeRefreshLayout = layout.findViewById(R.id.swipe_refresh_layout)
        // The spinner runs from creation until loadComplete stops it, so a page whose file never
        // loads keeps spinning.
        swipeRefreshLayout?.isRefreshing = true

        pdfView = layout.findViewById(R.id.pdf_view)
    }

    /**
     * Keeps the data so onAppear can reload it. Content type 11 supplies the PDF URL. A URL not
     * starting with "http" is joined to the selected region's scheme and host, and stays as it is
     * when no region is stored. Nothing is downloaded here: a missing file leaves the view hidden
     * and the spinner running.
     */
    override fun fillWithContent(data: DataObjectRefactored?) {

        dataToShow = data
        data?.let {

            val contentObject = AppUtils.findContentObjectByType(it, 11)
            dataUrl = contentObject?.url ?: ""

            // Stays hidden until 200 ms after loadComplete.
            pdfView?.visibility = View.INVISIBLE

            var completeUrl = dataUrl
            if (!dataUrl.startsWith("http"))
            {
                val region = UserConfigurationManager.getPropertySerializable(itemView.context,
                    "user_selected_region") as? RegionData

                region?.let {
                    completeUrl = NetworkUtils.buildNetworkUri(region.currSchemeAndHost, dataUrl).toString()
                }
            }

            val finalPathForFile = AppUtils.getRandomTempFileWithoutCreating(completeUrl,
                itemView.context.filesDir.absolutePath)

            val fileForPath = File(finalPathForFile)
            if (fileForPath.exists())
            {
                localPath = finalPathForFile

                // Fit-to-width applies only in landscape with the "full" setting. Otherwise the
                // whole page is fitted in both directions.
                val fitPolicy = if (isInLandscapeMode && scaleToFitWidth)
                    FitPolicy.WIDTH
                else
                    FitPolicy.BOTH

                // An IllegalStateException thrown while configuring or starting the load is
                // dropped, which leaves the page hidden.
                try {
                    pdfView?.fromFile(fileForPath)
                        ?.defaultPage(0)
                        ?.pageFitPolicy(fitPolicy)
                        ?.enableAnnotationRendering(true)
                        ?.onLoad(this)
                        ?.onPageError(this)
                        ?.onError(this)
                        ?.onDraw(this)
                        ?.onTap(this)
                        ?.enableAntialiasing(true)
                        ?.pageFling(true)
                        ?.pageSnap(true)
                        ?.load()
                } catch (e: IllegalStateException) {

                }
            }
        }
    }

    /**
     * Only a CustomDiscreteScrollView parent is kept. With any other parent, zoom changes cannot
     * block scrolling.
     */
    fun setParentRecycler(parent: RecyclerView) {
        if (parent is CustomDiscreteScrollView)
        {
            parentRecyclerView = parent
        }
    }

    fun setPageData(item: PageItem) {
        pageData = item
    }

    /**
     * Reloads the last data each time the page comes on screen, feeding PDFView the file again.
     */
    fun onAppear()
    {
        dataToShow?.let {
            fillWithContent(dataToShow)
        }
    }

    fun onDisappear()
    {

    }

    override fun fillWithContent(data: ArrayList<DataObjectRefactored>?) {

    }

    /**
     * A hit test starts only for ACTION_DOWN while clickable is true. Returning true on every call
     * tells PDFView the tap was handled, even when nothing opens.
     */
    override fun onTap(e: MotionEvent?): Boolean {

        e?.let {
            if (clickable)
            {
                if (e.action == MotionEvent.ACTION_DOWN)
                {
                    pageClicked(e)

                }
            }
        }
        return true
    }

    /**
     * Converts the tap from view pixels to page coordinates by subtracting PDFView's current
     * offsets and applying toRealScale. Without a view the offsets fall back to -1 and the sizes
     * to 0.
     */
    private fun pageClicked(motionEvent: MotionEvent) {

        val xPosition = motionEvent.x
        val yPosition = motionEvent.y

        val xOffset = pdfView?.currentXOffset ?: -1F
        val yOffset = pdfView?.currentYOffset ?: -1F

        val pageSize = pdfView?.getPageSize(0)
        val pageSizeWidth = pageSize?.width ?: 0F
        val pageSizeHeight = pageSize?.height ?: 0F


        // A positive xOffset means the page sits between horizontal margins, so a tap counts only
        // between xOffset and xOffset plus the page width. For example, with an offset of 100 and
        // a width of 800, x must lie strictly between 100 and 900. An offset of zero or less
        // passes every tap on.
        if (xOffset <= 0) {
            showArticle(
                pdfView?.toRealScale(xPosition - xOffset),
                pdfView?.toRealScale(yPosition - yOffset),
                pageSizeWidth,
                pageSizeHeight
            )

        } else if (xPosition > xOffset && xPosition < xOffset + pageSizeWidth) {

            showArticle(
                pdfView?.toRealScale(xPosition - xOffset),
                pdfView?.toRealScale(yPosition - yOffset),
                pageSizeWidth,
                pageSizeHeight
            )
        }
    }

    /**
     * Finds the first article area that contains the tap and opens it, online or offline depending
     * on network state. Once one matches, no later area or article is checked. Taps with a zero or
     * negative coordinate, or without pageData, open nothing.
     */
    private fun showArticle(newX: Float?, newY: Float?, basePageWidth: Float, basePageHeight: Float) {

        val currData = pageData
        val xValue = newX ?: 0F
        val yValue = newY ?: 0F
        if (xValue > 0 && yValue > 0)
        {
            if (currData != null)
            {
                // article coordinates are stored as percentages of the page size
                val scaleFactorWidth =
                    100 * (xValue) / basePageWidth
                // Example: x 300 on a page 600 wide gives 50, and y 200 on a page 800 high gives
                // 25.
                val scaleFactorHeight =
                    100 * (yValue) / basePageHeight

                val dataSet = currData.articles
                for (item in dataSet) {

                    // Each article stores its areas as string entries "<n>_x", "<n>_y", "<n>_w"
                    // and "<n>_h" in percent, numbered from 0.
                    val dataSetLocal = item.coordinatesHashMap
                    var completeDataSet = true
                    var currIndex = 0
                    while (completeDataSet)
                    {
                        val h = dataSetLocal["${currIndex}_h"]
                        val w = dataSetLocal["${currIndex}_w"]
                        val x = dataSetLocal["${currIndex}_x"]
                        val y = dataSetLocal["${currIndex}_y"]
                        // A missing or empty coordinate reads as 0. A width or height of 0 gives
                        // an empty area that never matches.
                        val doubleH = h?.toFloatOrNull() ?: 0F
                        val doubleW = w?.toFloatOrNull() ?: 0F
                        val doubleX = x?.toFloatOrNull() ?: 0F
                        val doubleY = y?.toFloatOrNull() ?: 0F

                        // The area test is half-open. An area with x 40 and w 20 matches widths
                        // from 40 up to but not including 60, and heights work the same way.
                        if (scaleFactorWidth >= doubleX)
                        {
                            if (scaleFactorHeight >= doubleY)
                            {
                                if (scaleFactorWidth < doubleX + doubleW)
                                {
                                    if (scaleFactorHeight < doubleY + doubleH)
                                    {
                                        if (AppUtils.isNetworkOnline(itemView.context)) {
                                            showArticleOnline(item)
                                        } else
                                        {
                                            showArticleOffline(item)
                                        }
                                        return
                                    }
                                }
                            }
                        }

                        // The area count is the key count divided by 4, so 8 keys check areas 0
                        // and 1 and 7 keys check only area 0. Area 0 is checked even for an empty
                        // map, where it reads as zeros and never matches.
                        val numberOfItems = (item.coordinatesHashMap.keys.size)

                        if (numberOfItems / 4 > (currIndex + 1))
                            currIndex++
                        else
                            completeDataSet = false
                    }
                }
            }
        }
    }

    /**
     * Opens the offline article activity in this package by class name, using the tablet variant
     * on tablets. It passes the article's offline data and, under "URL", the base PDF URL.
     */
    private fun showArticleOffline(clsArticleItem: ArticleItem) {

        val intent = Intent()

        val activityName = if (AppUtils.isTablet(itemView.context))
            "elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleViewTablet"
        else
            "elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleView"

        intent.component = ComponentName(itemView.context.packageName, activityName)
        intent.action = Intent.ACTION_VIEW

        val bundle = Bundle()
        bundle.putString("offline_data", clsArticleItem.offlineData)
        bundle.putString("URL", basePdfUrl)

        // pageIndex is 1-based, so "5" is sent as "4". A missing pageData sends "0", and a
        // non-numeric index keeps "0".
        var newPage = "0"
        try {
            val pageIndex = pageData?.pageIndex?.toInt() ?: 1
            newPage = (pageIndex - 1).toString()
        }
        catch (e: NumberFormatException) {

        }
        bundle.putString("page_index", newPage)

        intent.putExtras(bundle)
        // Both article screens use request code 304, so their results cannot be told apart by
        // code.
        startActivityForResult(itemView, intent, 304)
    }

    /**
     * Unlike the offline screen, "URL" carries the article's own URL here, and the base PDF URL
     * moves to "offline_url".
     */
    private fun showArticleOnline(clsArticleItem: ArticleItem) {

        val intent = Intent()
        intent.component = ComponentName(itemView.context.packageName,"elnevo.zennebex.de.apppublishing.singlepagepdfreader.OnlineArticleView")
        intent.action = Intent.ACTION_VIEW

        val bundle = Bundle()
        bundle.putString("URL", clsArticleItem.url)
        bundle.putString("offline_url", basePdfUrl)

        var newPage = "0"
        try {
            val pageIndex = pageData?.pageIndex?.toInt() ?: 1
            newPage = (pageIndex - 1).toString()
        }
        catch (e: NumberFormatException) {

        }
        bundle.putString("page_index", newPage)

        intent.putExtras(bundle)

        startActivityForResult(itemView, intent, 304)
    }

    override fun onPageChanged(page: Int, pageCount: Int) {

    }

    /**
     * Icons are decoded synchronously here, before the view is shown. After 200 ms on the main
     * thread the page becomes visible, the spinner stops, and pull-to-refresh is switched off;
     * nothing here turns it back on.
     */
    override fun loadComplete(nbPages: Int) {

        val currData = pageData

        if (currData != null)
        {
            if (currData.mediaTypes != null && currData.mediaTypes.size > 0)
            {
                loadOverlayBadgesForLayer(currData.mediaTypes)
            }
        }

        val handlerLocal = Handler(Looper.getMainLooper())
        handlerLocal.postDelayed({

            pdfView?.visibility = View.VISIBLE
            swipeRefreshLayout?.isRefreshing = false
            swipeRefreshLayout?.isEnabled = false

        }, 200L)
    }

    override fun onPageError(page: Int, t: Throwable?) {

    }

    /**
     * PDFView calls this on each draw pass. Dividing the page size by zoom gives the unzoomed
     * page. An article's percent position is scaled by that size and then multiplied by zoom
     * again.
     */
    override fun onLayerDrawn(canvas: Canvas?, pageWidth: Float, pageHeight: Float, displayedPage: Int) {

        val scaleFactor = pdfView?.zoom ?: 1F

        val h = pageHeight / scaleFactor
        val w = pageWidth / scaleFactor

        val currData = pageData
        if (currData != null)
        {
            try {
                val dataSet = currData.articles
                for (item in dataSet) {

                    val itemMediaType = item.mediaType
                    if (itemMediaType != "")
                    {
                        // place the icon at the top right corner of the article's first area
                        val dataSetLocal = item.coordinatesHashMap
                        // getValue throws when area 0 is incomplete, and so does a non-numeric
                        // coordinate. The catch below then skips every remaining icon for this
                        // pass.
                        val x = dataSetLocal.getValue("0_x")
                        val y = dataSetLocal.getValue("0_y")
                        val width = dataSetLocal.getValue("0_w")

                        val leftLocal = (x.toFloat() + width.toFloat() - 3.5F)
                        val newY1 = y.toFloat()
                        val newX2 = x.toFloat() + width.toFloat()
                        // The icon box is 3.5 percent of the page width wide, ending at the right
                        // edge of area 0. Its height is w / h * 3.5 percent of the page height,
                        // which is the same number of units, so the icon is square. For example, a
                        // page 600 by 800 at zoom 1 gives a 21 by 21 icon.
                        val newY2 = (y.toFloat() + w / h * 3.5F)

                        val left = (leftLocal * (w / 100)) * this.pdfView!!.zoom
                        val top = (newY1 * (h / 100)) * this.pdfView!!.zoom
                        val right = (newX2 * (w / 100)) * this.pdfView!!.zoom
                        val bottom = (newY2 * (h / 100)) * this.pdfView!!.zoom

                        val resources = itemView.resources

                        val bitmapForTag =
                            bitmapMappingForOverlayIcons["overlay_icon_${itemMediaType}"]

                        val drawable = BitmapDrawable(resources, bitmapForTag)
                        drawable.setBounds(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
                        drawable.draw(canvas!!)
                    }
                }
            }
            catch (_: Exception)
            {

            }
        }


        val xO = pdfView?.currentXOffset ?: 1
        val yO = pdfView?.currentYOffset ?: 1

        // Checked on every draw. Above zoom 1, the parent recycler stops scrolling so panning
        // stays inside the page, and the callback gets true. At or below 1, both are restored.
        val currentZoom = pdfView?.zoom ?: 1F
        if (currentZoom > 1)
        {
            parentRecyclerView?.blockScrolling()
            zoomStateChanged?.invoke(true)
        }
        else
        {
            parentRecyclerView?.enableScrolling()
            zoomStateChanged?.invoke(false)
        }
    }
    /**
     * Retries after 2 seconds, but only if the file remembered by fillWithContent still exists and
     * is not empty. localPath is set only when that file existed.
     */
    override fun onError(t: Throwable?) {

        val handlerLocal = Handler(Looper.getMainLooper())
        handlerLocal.postDelayed({

            if (File(localPath).exists())
            {
                if (File(localPath).length() > 0)
                {
                    showIt()
                }
            }
        }, 2000L)
    }

    private fun showTheErrorAndDeleteTheFile() {

    }

    /**
     * Reloads the file without page fling or snap. Errors go to showTheErrorAndDeleteTheFile
     * instead of onError, so a second failure schedules no further retry.
     */
    private fun showIt() {

        val fitPolicy = if (isInLandscapeMode && scaleToFitWidth)
            FitPolicy.WIDTH
        else
            FitPolicy.BOTH

        try {

            pdfView?.fromFile(File(localPath))
                ?.defaultPage(0)
                ?.pageFitPolicy(fitPolicy)
                ?.enableAnnotationRendering(true)
                ?.onLoad(this)
                ?.onPageError(this)
                ?.onError{
                    showTheErrorAndDeleteTheFile()
                }
                ?.onDraw(this)
                ?.onTap(this)
                ?.enableAntialiasing(true)?.load()
        }
        catch (e: IllegalStateException) {

        }
    }

    /**
     * Read only when a page is loaded, so an already shown page keeps its fit policy until the
     * next load.
     */
    fun isInLandscapeMode(_isInLandscapeMode: Boolean) {
        this.isInLandscapeMode = _isInLandscapeMode
    }

    /**
     * Called from every draw pass with the current zoomed state, so it fires repeatedly rather
     * than only on changes.
     */
    fun setOnZoomStateChanged(zoomStateChanged: ((Boolean) -> Unit)?) {

        this.zoomStateChanged = zoomStateChanged
    }

    fun setPdfBaseUrl(url: String) {

        this.basePdfUrl = url
    }

    /**
     * Work with the overlay icons
     */
    fun loadOverlayBadgesForLayer(overlayBadgeNames: ArrayList<String>) {
        // For each media type name, looks up the media row of type "icon" and decodes its local
        // file, unless an icon under that name is already cached. Missing files are skipped. Any
        // exception ends the loop, leaving later icons unloaded.
        try {
            val databaseStandard = DatabaseStandard.getInstance(itemView.context)

            for (itemName in overlayBadgeNames) {
                //load icon
                val iconMedia = databaseStandard?.daoMediaTable()?.getEntityWithTypeAndName(itemName, "icon")

                if (bitmapMappingForOverlayIcons[iconMedia?.name] == null) {

                    val bitmapFile = File(iconMedia?.localPath.toString())

                    if (bitmapFile.exists()) {
                        val bitmapForOverlayBadge = BitmapFactory.decodeFile(bitmapFile.absolutePath)
                        bitmapMappingForOverlayIcons[iconMedia?.name.toString()] = bitmapForOverlayBadge
                    }
                }
            }
        }
        catch (_: Exception) {
        }
    }

}
