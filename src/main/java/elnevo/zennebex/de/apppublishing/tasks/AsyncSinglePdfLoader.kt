/*
 * Downloads one file named in a Bundle and reports back through a Handler. doInBackground reads
 * "localpath" and "URL" from the first bundle and recreates the target file empty. It then
 * downloads into the file, passing itself as the ProgressPublisher, and writes "download_success"
 * into that same bundle. onPostExecute wraps the bundle in a Message, with what 67 on success and
 * 0 otherwise. remoteUrl is an empty string until doInBackground has stored the URL.
 */
package elnevo.zennebex.de.apppublishing.tasks

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message

import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.ProgressPublisher

import java.io.File

class AsyncSinglePdfLoader : AsyncTask<Bundle, String, Bundle>, ProgressPublisher {


    private var localPath: String = ""
    private var url: String = ""
    val handler: Handler
    private var errorOccured: Boolean = false

    val remoteUrl: String
        get() = url

    constructor(handler: Handler) {
        this.handler = handler
    }


    override fun doInBackground(vararg params: Bundle?): Bundle? {
        var file: File? = null
        localPath = params[0]?.getString("localpath", "") ?: ""
        url = params[0]?.getString("URL", "") ?: ""
        // If either value is empty, nothing is downloaded and the bundle comes back without
        // "download_success", which onPostExecute reads as false.
        if (localPath != "" && url != "") {
            file = File(localPath)
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()


            try {
                NetworkUtils.writeFromRemoteToFile(url, file, this)
            } catch (e: Exception) {
                e.printStackTrace()
                errorOccured = true
            }

            if (!errorOccured) {
                // A download that ends with a zero-length file counts as a failure, and the empty
                // file is removed.
                if (file.length() > 0) {
                    params[0]?.putBoolean("download_success", true)
                } else {
                    params[0]?.putBoolean("download_success", false)
                    file.delete()
                }
            } else {
                file.delete()
            }
        }
        return params[0]
    }


    override fun onPostExecute(result: Bundle?) {
        val msg = Message()
        msg.setData(result)
        if (result != null && result.getBoolean("download_success", false)) {
            msg.what = 67
        }
        handler.sendMessage(msg)
        super.onPostExecute(result)
    }

    /**
     * Lets the download code poll this task to stop early once it has been cancelled.
     */
    override fun hasBeenCancelled(): Boolean {
        return isCancelled()
    }

    /**
     * Progress reports are accepted and ignored.
     */
    override fun publishProgress(progress: String, downloadJustStarted: Boolean) {

    }


}
