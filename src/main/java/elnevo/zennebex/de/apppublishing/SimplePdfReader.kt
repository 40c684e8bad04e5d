/*
 * Shows a PDF from a file path passed in the "localpath" intent extra, using a PDFView found
 * through data binding. The view opens on the first page, fits the page in both directions, and
 * renders annotations with antialiasing. The activity registers itself for load, page error and
 * draw callbacks, and registers a lambda for general errors. An IllegalStateException thrown by
 * load is caught and ignored. The toolbar has up navigation, and both up and back finish the
 * activity.
 */
package elnevo.zennebex.de.apppublishing

import android.graphics.Canvas
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil

import elnevo.zennebex.de.apppublishing.databinding.SimplePdfReaderBinding

import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.util.FitPolicy

import java.io.File

/**
 * Activity for displaying a PDF
 */
class SimplePdfReader : BaseActivity(), OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnDrawListener, OnErrorListener {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val localPath = intent.getStringExtra("localpath")

        val binding: SimplePdfReaderBinding = DataBindingUtil.setContentView(this, R.layout.simple_pdf_reader)

        // If pdfView is null, the safe calls leave configurator null, and load is then skipped.
        val configurator = binding.pdfView?.fromFile(File(localPath))
                ?.defaultPage(0)
                ?.pageFitPolicy(FitPolicy.BOTH)
                ?.enableAnnotationRendering(true)
                ?.onLoad(this)
                ?.onPageError(this)
                ?.onError(OnErrorListener {
                    // what happens on Error
                    showTheErrorAndDeleteTheFile()
                })
                ?.onDraw(this)
                ?.enableAntialiasing(true)

        // a failing load is ignored
        try {
            configurator?.load()
        } catch (e: IllegalStateException) {
        }

        // Becomes the support action bar, so the home item reaches onOptionsItemSelected.
        val toolbar = binding.toolbar as Toolbar
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onBackPressed() {
        // Finishes first, then lets the superclass handle the back press.
        finish()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Finishes on home, and still hands every item to the superclass and returns its
            // result.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showTheErrorAndDeleteTheFile() {
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
    }

    override fun loadComplete(nbPages: Int) {
    }

    override fun onPageError(page: Int, t: Throwable?) {
    }

    override fun onLayerDrawn(canvas: Canvas?, pageWidth: Float, pageHeight: Float, displayedPage: Int) {
    }

    override fun onError(t: Throwable?) {
    }
}
