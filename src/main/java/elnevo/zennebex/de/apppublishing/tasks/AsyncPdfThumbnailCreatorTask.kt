/*
 * Renders the first page of a local PDF into a bitmap with Pdfium on a background thread and
 * writes it as a PNG to a given path. doInBackground passes the two paths to generateImageFromPdf.
 * That method opens a read-only descriptor, creates the document, opens page 0, sizes the bitmap
 * from the page's point dimensions, renders into it and hands it to saveImage. Document and
 * descriptor are released in finally. Failures are printed or swallowed, and the task result is
 * always null.
 */
package elnevo.zennebex.de.apppublishing.tasks

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.ParcelFileDescriptor

import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore

import java.io.File
import java.io.FileOutputStream

class AsyncPdfThumbnailCreatorTask : AsyncTask<Any?, Any?, Any?>
{

    private var pdfiumCore: PdfiumCore? = null
    val pdfLocalPath: String
    val imageLocalPath: String


    constructor(pdfiumCore: PdfiumCore, pdfLocalPath: String, imageLocalPath: String) {
        this.pdfiumCore = pdfiumCore
        this.pdfLocalPath = pdfLocalPath
        this.imageLocalPath = imageLocalPath
    }

    override fun doInBackground(vararg params: Any?): Any? {
        generateImageFromPdf(pdfLocalPath, imageLocalPath)
        return null
    }

    private fun generateImageFromPdf(localPathPdfFile: String, localPathBitmap: String) {
        var pfd: ParcelFileDescriptor? = null
        var pdfDocument: PdfDocument? = null
        try {
            pfd = ParcelFileDescriptor
                .open(File(localPathPdfFile), ParcelFileDescriptor.MODE_READ_ONLY)
            if (pdfiumCore != null) {
                pdfDocument = pdfiumCore!!.newDocument(pfd)
            }
            if (pdfiumCore != null) {
                pdfiumCore!!.openPage(pdfDocument, 0)
            }
            val width: Int
            // The 1080 by 1920 fallback applies only when pdfiumCore is null; otherwise the bitmap
            // takes the page size in points, one pixel per point.
            if (pdfiumCore != null) {
                width = pdfiumCore!!.getPageWidthPoint(pdfDocument, 0)
            } else {
                width = 1080
            }
            val height: Int
            if (pdfiumCore != null) {
                height = pdfiumCore!!.getPageHeightPoint(pdfDocument, 0)
            } else {
                height = 1920
            }
            // RGB_565 has no alpha and uses two bytes per pixel, so a 595 by 842 point page needs
            // 595 × 842 × 2 = 1,001,980 bytes.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            if (pdfiumCore != null) {
                // Rendering starts at 0,0 with the full bitmap width and height, so the page fills
                // the whole bitmap.
                pdfiumCore!!.renderPageBitmap(pdfDocument, bmp, 0, 0, 0, width, height)
            }
            saveImage(bmp, localPathBitmap)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Each close has its own try, so a failure closing the document still lets the
            // descriptor be closed.
            try {
                if (pdfDocument != null) {
                    pdfiumCore?.closeDocument(pdfDocument)
                }
            } catch (e: Exception) {
            }
            try {
                pfd?.close()
            } catch (e: Exception) {
            }
        }

    }


    private fun saveImage(bmp: Bitmap, localPath: String) {
        var out: FileOutputStream? = null
        try {
            val imageFile = File(localPath)
            // FileOutputStream truncates an existing file. PNG is lossless, so the quality of 100
            // has no effect. Write errors are swallowed, and the caller gets no sign of them.
            if (!imageFile.exists()) {
                imageFile.createNewFile()
            }
            out = FileOutputStream(imageFile)
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
        } catch (e: Exception) {
        } finally {
            try {
                out?.close()
            } catch (e: Exception) {
            }

        }
    }


    override fun onPostExecute(result: Any?) {

        super.onPostExecute(result)
    }

}
