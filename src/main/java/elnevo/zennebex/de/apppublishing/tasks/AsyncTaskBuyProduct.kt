/*
 * Posts a purchase request and reports success or failure to a listener. doInBackground needs
 * "productshortcut", "URL" and "plenigo_id" in the args bundle; if any is missing, the result is
 * false and no request is sent. Only a reply that parses as JSON with "success" set to true gives
 * true. onPostExecute then passes the Boolean to the listener on the UI thread.
 */
package elnevo.zennebex.de.apppublishing.tasks

import android.os.AsyncTask
import android.os.Bundle

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils

import org.json.JSONException
import org.json.JSONObject

class AsyncTaskBuyProduct : AsyncTask<Void?, Void?, Boolean> {
    private var listener: BuyProductInterface? = null
    private var args: Bundle? = null

    interface BuyProductInterface {
        fun message(data: Boolean)
    }

    constructor(listener: BuyProductInterface, args: Bundle) {
        this.listener = listener
        this.args = args
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        val productShortcut = args!!.getString("productshortcut", null)
        if (productShortcut != null) {
            val url = args!!.getString("URL", null)
            if (url != null) {
                val plenigoId = args!!.getString("plenigo_id", null)
                if (plenigoId != null) {
                    // The bundle key "plenigo_id" is sent under the form key "plenigoid".
                    val data: HashMap<String?, String?> = hashMapOf("productshortcut" to productShortcut, "plenigoid" to plenigoId)
                    var result: String? = null
                    try {
                        result = NetworkUtils.loadJsonFromRemote(url, "POST", false, data)
                        var json: JSONObject? = null
                        try {
                            // A null reply becomes an empty string, which fails to parse, so json
                            // stays null and the result is false.
                            json = JSONObject(result ?: "")
                        } catch (e: JSONException) {
                            //ignore json exception
                        }
                        if (json != null && json.has("success") && json.getBoolean("success")) {
                            return true
                        }
                    } catch (e: ServerErrorException) {
                        // A ServerErrorException from the request gives false, the same as a reply
                        // without success.
                        return false
                    }
                }
            }
        }
        return false
    }

    override fun onPostExecute(result: Boolean) {
        listener!!.message(result)
    }
}
