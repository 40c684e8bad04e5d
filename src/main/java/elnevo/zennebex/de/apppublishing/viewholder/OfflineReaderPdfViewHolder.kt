/*
 * Shows a locally stored PDF inside a list item, using the barteksc PDFView. fillWithContent takes
 * the content object of type 11, resolves a relative URL against the user's stored region, and
 * asks AppUtils for a path under filesDir based on that URL. It loads the file only if that path
 * exists. The refresh spinner runs from construction until loadComplete hides it and reveals the
 * PDF. onLayerDrawn locks or unlocks the parent carousel's scrolling by zoom level, which needs
 * setParentRecycler to have been called first, and onError retries the load once through showIt.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.graphics.Canvas
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.customviews.CustomDiscreteScrollView

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.util.FitPolicy

import java.io.File

class OfflineReaderPdfViewHolder(layout : View) : BaseViewHolder(layout), OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnDrawListener, OnErrorListener {
    /**
     * Set only when fillWithContent finds an existing file, and read by the retry in onError and
     * by showIt; it stays empty until then.
     */
    private var localPath = ""
    private var pdfView : PDFView? = null
    private var swipeRefreshLayout : SwipeRefreshLayout? = null
    /**
     * Stays null unless setParentRecycler received a CustomDiscreteScrollView, in which case the
     * zoom-based scroll toggling does nothing.
     */
    private var parentRecyclerView : CustomDiscreteScrollView? = null
    private var dataToShow : DataObjectRefactored? = null
    private var dataUrl = ""

    init {
        swipeRefreshLayout = layout.findViewById(R.id.swipe_refresh_layout)
        // The spinner runs from construction until loadComplete switches it off.
        swipeRefreshLayout?.isRefreshing = true
        pdfView = layout.findViewById(R.id.pdf_view)
    }

    override fun onPageChanged(page : Int, pageCount : Int) {

    }

    override fun onPageError(page : Int, t : Throwable?) {

    }

    /**
     * Called when the PDF cannot be rendered; currently does nothing.
     */
    private fun showTheErrorAndDeleteTheFile() {
    }

    /**
     * Retries displaying the local file after a delay if it exists and is not empty.
     */
    override fun onError(t : Throwable?) {

        // Retries after 1000 ms, and only if the file exists and is non-empty. Because showIt
        // sends its errors to the empty showTheErrorAndDeleteTheFile and not back here, a failed
        // retry does not schedule another one.
        Handler().postDelayed({
            if (File(localPath).exists() && File(localPath).length() > 0)
            showIt()
        }, 1000)
    }

    /**
     * Loads the local PDF file into the viewer.
     */
    fun showIt() {
        try {
            // Unlike fillWithContent, this leaves out pageFling and pageSnap, and an
            // IllegalStateException is swallowed here rather than retried.
            pdfView?.fromFile(File(localPath))?.defaultPage(0)?.pageFitPolicy(FitPolicy.BOTH)?.enableAnnotationRendering(true)?.onLoad(this)?.onPageError(this)?.onError { t -> showTheErrorAndDeleteTheFile() }?.onDraw(this)?.enableAntialiasing(true)?.load()
        }
        catch(exception : java.lang.IllegalStateException) {
            //ignore it for now
        }
    }

    override fun onLayerDrawn(canvas : Canvas?, pageWidth : Float, pageHeight : Float, displayedPage : Int) {
        // Above zoom 1.0 the carousel is blocked so that panning a zoomed page does not swipe
        // items. At 1.0, or when pdfView is null, scrolling is enabled.
        if ((pdfView?.getZoom() ?: 1.0f) > 1.0f)
            parentRecyclerView?.blockScrolling()
        else
            parentRecyclerView?.enableScrolling()
    }

    override fun loadComplete(nbPages : Int) {

        // After 200 ms it shows the PDF and also disables the refresh layout, so pulling down no
        // longer triggers a refresh.
        Handler().postDelayed({
            pdfView?.visibility = View.VISIBLE
            swipeRefreshLayout?.isRefreshing = false
            swipeRefreshLayout?.isEnabled = false
        }, 200)
    }

    /**
     * Displays the PDF for the given data if it is already stored locally.
     */
    override fun fillWithContent(data : DataObjectRefactored?) {
        dataToShow = data
        data?.let {
            val contentObject = AppUtils.findContentObjectByType(data, 11)
            // If there is no type-11 object, the URL is empty.
            dataUrl = contentObject?.url ?: ""
            // Stays hidden until loadComplete reveals it.
            pdfView?.visibility = View.INVISIBLE
            var toShowUrl = dataUrl

            // A relative URL is built onto the stored region's currSchemeAndHost; for example
            // "/files/a.pdf" becomes that host plus the path. If no RegionData is stored, the raw
            // relative string is used for the path lookup.
            if (!toShowUrl.startsWith("http")) {
                val regionObject = UserConfigurationManager.getPropertySerializable(itemView.context, "user_selected_region")

                if (regionObject is RegionData)
                    toShowUrl = NetworkUtils.buildNetworkUri(regionObject.currSchemeAndHost, toShowUrl).toString()
            }

            val tempFilePath = AppUtils.getRandomTempFileWithoutCreating(toShowUrl, itemView.context.filesDir.absolutePath)
            val targetFile = File(tempFilePath)

            // If the file is missing, nothing loads: the view stays invisible, the spinner keeps
            // running, and localPath keeps any earlier value.
            if (targetFile.exists()) {
                localPath = tempFilePath
                try {
                    pdfView?.fromFile(targetFile)?.defaultPage(0)?.pageFitPolicy(FitPolicy.BOTH)?.enableAnnotationRendering(true)?.onLoad(this)?.onPageError(this)?.onError(this)?.onDraw(this)?.enableAntialiasing(true)?.pageFling(true)?.pageSnap(true)?.load()
                }
                catch(exception : java.lang.IllegalStateException) {
                    // Hands the failure to onError, which schedules the delayed retry.
                    onError(exception)
                }
            }
        }
    }

    fun setParentRecycler(parent : RecyclerView) {
        if (parent is CustomDiscreteScrollView)
            parentRecyclerView = parent
    }

    /**
     * Reloads the content that was last given to this holder.
     */
    fun onAppear() {
        // Runs the full fill again, which reloads the PDF from disk.
        dataToShow?.let {
            fillWithContent(it)
        }
    }

    fun onDisappear() {

    }

    override fun fillWithContent(data : ArrayList<DataObjectRefactored>) {

    }
}
