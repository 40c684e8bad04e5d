/*
 * Renders a preview image of a local PDF into a file under the app's files directory. It then
 * stores that file path in the image table under the key url plus "_preview". The file name is
 * derived from the same key. If naming or file creation fails, the error is only logged, and
 * rendering and the database check still run.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.content.Context
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityImage
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException

internal fun generatePdfThumbnail(
    url: String,
    context: Context,
    localFilePath: String,
    pdfiumCore: PdfiumCore,
    database: DatabaseStandard?
) {
    var thumbnailFileNameTemp = ""
    try {
        // The same key names the temp file and the database row, so both can be found from the url
        // alone.
        val previewId = "${url}_preview"
        thumbnailFileNameTemp =
            AppUtils.getRandomTempFile(previewId, context.filesDir.absolutePath)
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }

    val thumbnailFile = File(thumbnailFileNameTemp)
    try {
        thumbnailFile.createNewFile()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    // The image is written to the file created above; success is judged by the file check below,
    // not by this call.
    AppUtils.generateImageFromPdf(localFilePath, thumbnailFileNameTemp, pdfiumCore)
    // The row is written only when the file is present and non-empty; a null database skips it.
    if (File(thumbnailFileNameTemp).exists() && File(thumbnailFileNameTemp).length() > 0) {
        database?.daoImageTable()?.insertImages(EntityImage(null, "${url}_preview", thumbnailFileNameTemp))
    }
}
