/*
 * Copies the given PDF paths, minus empty strings, into pathToPdfs once at construction, so later
 * changes to pathsToPdf do not appear there.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.graphics.pdf.PdfRenderer

class PdfCreator(
    val pathsToPdf: ArrayList<String>
) {

    var pathToPdfs: ArrayList<String> = arrayListOf()

    var renderer: PdfRenderer? = null

    init {
        pathsToPdf.forEach {
            if(it != "") pathToPdfs.add(it)
        }
    }

    fun startRendering() {
        pathToPdfs.forEach {

        }
    }
}
