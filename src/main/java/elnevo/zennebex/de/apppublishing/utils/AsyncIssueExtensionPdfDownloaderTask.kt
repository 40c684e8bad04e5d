/*
 * Downloads one PDF on a background thread into a file in the cache directory, sending progress
 * through a Handler. On success it records the file in the offline cache table and then sends the
 * local path to the same Handler. If the transfer throws, hasBeenCancelled is set, the partial
 * file is deleted, and both the database insert and the final message are skipped.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache

import java.io.File
import java.util.Date

class AsyncIssueExtensionPdfDownloaderTask(private val theOnlineUrl: String,
                                           private val type: String,
                                           private val title: String,
                                           private val subTitle: String,
                                           private val region: String,
                                           private val dateLong: Long?,
                                           private val imageUrl: String,
                                           private val imageUrlMaxTextureSize: String,
                                           private val baseUrl: String,
                                           private val preferredRequestMethod: String,
                                           private val cacheDir: String,
                                           private val filesDir: String,
                                           private val handler: Handler,
                                           private val database: DatabaseStandard) : AsyncTask<Unit, Unit, String>(), ProgressPublisher {

    /**
     * The flag is set when the transfer throws and is read after the transfer and in
     * onPostExecute. It is public, so code outside this class can set it too.
     */
    var hasBeenCancelled: Boolean = false

    /**
     * Each update becomes its own Message, with the progress text under "progress" and the flag
     * under "startup_autodownload_enabled".
     */
    override fun publishProgress(progress: String, downloadJustStarted: Boolean) {

        val message = Message()
        val bundle = Bundle()
        bundle.putString("progress", progress)
        bundle.putBoolean("startup_autodownload_enabled", downloadJustStarted)
        message.data = bundle
        handler.sendMessage(message)
    }

    override fun hasBeenCancelled(): Boolean {

        return hasBeenCancelled
    }

    override fun doInBackground(vararg params: Unit?): String {

        var url = theOnlineUrl

        if (!url.startsWith("http")) {

            url = NetworkUtils.buildNetworkUri(baseUrl, url).toString()

        }

        val fileName = AppUtils.getRandomTempFile(url.substring(url.lastIndexOf('/'), url.length), cacheDir)

        val file = File(fileName)


        // Any exception, not only an I/O failure, marks the download as cancelled.
        try {

            NetworkUtils.writeFromRemoteToFile(url, file, this)

        } catch (e: Exception) {

            hasBeenCancelled = true

        }

        if (hasBeenCancelled) {

            if (file.exists()) {

                file.delete()

            }

        } else {

            // The absolute URL fills both URL columns of the new row. A missing dateLong falls
            // back to the current time.
            database.daoOfflineCacheTable().insertEntitiesOfflineCache(EntityOfflineCache(null, url, url, imageUrl, title, subTitle, Date(dateLong ?: Date().time), region, fileName, Date(), type))

        }

        // The file name is returned even after a cancel, but onPostExecute ignores it in that
        // case.
        return fileName
    }

    /**
     * Only a download that finished without cancelling sends its path, under the "localpath" key.
     */
    override fun onPostExecute(result: String?) {

        if (!hasBeenCancelled) {

            val message = Message()
            val bundle = Bundle()
            bundle.putString("localpath", result)
            message.data = bundle
            handler.sendMessage(message)

        }

    }

}
