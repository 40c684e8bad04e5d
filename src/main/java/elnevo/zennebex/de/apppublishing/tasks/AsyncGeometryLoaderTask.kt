package elnevo.zennebex.de.apppublishing.tasks

import android.os.Bundle
import android.os.Handler
import android.os.Message
import java.io.IOException

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils

/**
 * This task loads the geometry data of an article from the remote server.
 * In order to transfer information to the object which started this task
 * you can use the "payload" Bundle, which is sent back via the handler.
 */
class AsyncGeometryLoaderTask(
    val mUrl: String,
    private val preferredRequestMethod: String,
    val postParamPayload: HashMap<String, String>,
    val params: HashMap<String, String>,
    val handler: Handler,
    val payload: Bundle?
) : BaseAsyncTask<String, String, String>(handler) {

    override fun doInBackground(vararg args: String?): String? {
        // Starts as "" so that a ServerErrorException, which is swallowed below, hands an empty
        // string to onPostExecute instead of null.
        var result: String? = ""

        val header = HashMap<String, String>()
        header["app-article-geometry"] = "1"

        try {
            result = NetworkUtils.loadJsonFromRemote(
                mUrl,
                this.preferredRequestMethod,
                false,
                this.postParamPayload,
                header
            )
        } catch (e: ServerErrorException) {
        } catch (e: IOException) {
            result = null
        }

        return result
    }

    override fun onPostExecute(result: String?) {
        val messageToParent = Message()

        // A null result is stored as "". If payload is null, the message is still sent with no
        // data, so the receiver must check it.
        this.payload?.putString("geometry_data", result ?: "")
        messageToParent.data = payload
        // The receiver tells this reply apart by what = 67.
        messageToParent.what = 67
        handler.sendMessage(messageToParent)
        super.onPostExecute(result)
    }
}
