/*
 * Downloads one PDF to a local file, records it in the PDF table and reports to a
 * PdfDownloadHandler through message codes: 700 at start, 501 with a progress string, 600 with
 * error text, and 800 at the end. NetworkUtils.writeFromRemoteToFile is given this object as its
 * ProgressPublisher, so progress and the cancel flag pass through publishProgress and
 * hasBeenCancelled. A Firebase Performance trace named "PDF_DOWNLOAD" is started in onPreExecute
 * and stopped at the end of doInBackground.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.os.AsyncTask
import android.os.Bundle
import android.os.Message

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataPdfLoader

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPdf

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

import java.io.File
import java.io.IOException
import java.util.Date

class AsyncPdfLoaderTask(private val mUrl: String,
                         private val mDirToSave: String,
                         private val publishDate: String,
                         private val regionId: String,
                         private val urlToThumbnail: String,
                         private val pdfHeadline: String,
                         private val pdfOverline: String,
                        private val progressReceiverHandler: LiveDataPdfLoader.PdfDownloadHandler,
                         private val database: DatabaseStandard): AsyncTask<Unit, String, Unit>(), ProgressPublisher {

    /**
     * Null until onPreExecute runs; the ?. at stop means no trace call is made otherwise.
     */
    private var downloadTrace: Trace? = null

    private var hasBeenCancelled = false


    override fun onPreExecute() {

        downloadTrace = FirebasePerformance.startTrace("PDF_DOWNLOAD")

    }


    override fun doInBackground(vararg params: Unit) {
        // Sent from the background thread before the download, so 700 always precedes any 501 or
        // 600.
        val starterMsg = Message()
        starterMsg.what = 700
        progressReceiverHandler.sendMessage(starterMsg)
        var downloadFailed = false
        try {
            NetworkUtils.writeFromRemoteToFile(mUrl, File(mDirToSave), this)
        }catch (e: IOException){
            downloadFailed = true
            errorOccured(e.message)
        }catch (e: ServerErrorException){
            downloadFailed = true
            errorOccured(e.message)
        }
        // The insert is skipped when the task was cancelled or an error was reported through 600.
        if(!hasBeenCancelled && !downloadFailed){
            // The row holds the local path, the metadata, the source URL, the thumbnail URL and
            // the current time.
            database.daoPdfTable().insertEntityPdf(
                    mutableListOf(
                            EntityPdf(null,
                                    mDirToSave,
                                    publishDate,
                                    regionId,
                                    pdfHeadline,
                                    pdfOverline,
                                    mUrl,
                                    urlToThumbnail,
                                    Date())))
        }
        downloadTrace?.stop()
    }

    /**
     * Sent after failures too, so a receiver sees 600 followed by 800.
     */
    override fun onPostExecute(result: Unit) {
        val finishedMsg = Message()
        finishedMsg.what = 800
        progressReceiverHandler.sendMessage(finishedMsg)
    }

    private fun errorOccured(errorString: String?){
        val errorMsg = Message()
        errorMsg.what = 600
        val bundle = Bundle()
        // The exception message may be null and is then stored as null under this key.
        bundle.putString("PDF_DOWNLOAD_ERROR", errorString)
        errorMsg.data = bundle
        progressReceiverHandler.sendMessage(errorMsg)
    }

    /**
     * downloadJustStarted is not used; progress is forwarded unchanged as a String under
     * "progress".
     */
    override fun publishProgress(progress: String, downloadJustStarted: Boolean) {
        if(!hasBeenCancelled){
            val publish = Message()
            publish.what =  501
            val progressBundle = Bundle()
            progressBundle.putString("progress", progress)
            publish.data = progressBundle
            progressReceiverHandler.sendMessage(publish)
        }
    }

    override fun hasBeenCancelled(): Boolean = hasBeenCancelled
}
