/*
 * Downloads a URL into a file in the background and reports the outcome as a Message to an
 * optional Handler. doInBackground returns true when NetworkUtils throws IOException or
 * ServerErrorException. onPostExecute, on the UI thread, turns that flag into what 200 with the
 * URL and local path, or what 300 with the URL and an errorcode of -1. Equality and hash code
 * depend only on the URL, so two tasks for the same URL are equal in sets and maps.
 */
package elnevo.zennebex.de.apppublishing.tasks

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils

import java.io.File
import java.io.IOException

class AsyncRemoteBitmapToFileTask : AsyncTask<Unit, Unit, Boolean> {
    private val handler: Handler?
    private val file: File
    private val url: String

    constructor(url: String, file: File, handler: Handler?) {
        this.url = url
        this.file = file
        this.handler = handler
    }



    override fun doInBackground(vararg params: Unit?): Boolean {
        // The result is inverted: true means the download failed.
        var error = false
        try {
            NetworkUtils.writeFromRemoteToFile(url, file, null)

        } catch (e: IOException) {
            error = true
        } catch (e: ServerErrorException) {
            error = true
        }


        return error
    }

    override fun onPostExecute(withError: Boolean) {
        val msg = Message()
        val bundle = Bundle()

        if (!withError) {
            msg.what = 200
            bundle.putString("URL", url)
            bundle.putString("localpath", file.getPath())
            msg.setData(bundle)
        } else {
            msg.what = 300
            bundle.putString("URL", url)
            bundle.putInt("errorcode", -1)
            msg.setData(bundle)
        }

        // With a null handler the outcome is dropped silently.
        handler?.sendMessage(msg)

        super.onPostExecute(withError)
    }

    val remoteUrl: String
        get() = url

    override fun equals(other: Any?): Boolean {
        if (other is AsyncRemoteBitmapToFileTask) {
            return this.url == other.url
        }


        // Any object that is not of this class falls back to identity comparison.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

}
