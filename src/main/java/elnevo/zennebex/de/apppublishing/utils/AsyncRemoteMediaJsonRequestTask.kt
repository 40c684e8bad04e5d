/*
 * Downloads one JSON object per requested URL and turns each key/value pair into a media item,
 * returning all of them as children of a single ResponseObject. onPreExecute starts a performance
 * trace, and onPostExecute stops it before handing the result to RemoteMediaListener.message. Each
 * request entry is a Triple of type, keyword and URL. Entries whose keyword contains _selected are
 * never fetched; they only supply the type for _selected keys found in other responses. The task
 * modifies the requestData list it was given, removing those selected entries from it.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.os.AsyncTask
import android.util.Log

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

import java.io.IOException

import kotlin.Triple

import org.json.JSONException
import org.json.JSONObject

class AsyncRemoteMediaJsonRequestTask(
    private val listener: RemoteMediaListener,
    private val requestMethod: String,
    private val requestData: ArrayList<Triple<Int, String, String>>
):
    AsyncTask<Unit, Any, ResponseObject>() {

    private val TAG = javaClass.simpleName

    /**
     * Holds the trace from onPreExecute until onPostExecute stops it.
     */
    private var trace: Trace? = null

    override fun onPreExecute() {
        trace = FirebasePerformance.startTrace("JSON_DOWNLOAD")
    }

    override fun doInBackground(vararg params: Unit): ResponseObject {
        val contentList: ArrayList<DataObjectRefactored> = arrayListOf()

        //move selected images out of requestData, keep only non-selected ones
        val selectedImages = arrayListOf<Triple<Int, String, String>>()
        // An explicit iterator is used because removing elements inside forEach would throw
        // ConcurrentModificationException.
        requestData.iterator().let { iterator ->
            while (iterator.hasNext()) {
                iterator.next().let {
                    if (it.second.contains("_selected")) {
                        selectedImages.add(it)
                        iterator.remove()
                    }
                }
            }
        }

        requestData.forEach {
            val type: Int = it.first
            val keyword: String = it.second
            val url: String = it.third

            var json: String? = null
            // A network or server error leaves json null, so that URL is skipped and the remaining
            // requests still run.
            try {
                json = NetworkUtils.loadJsonFromRemote(url, requestMethod, false)
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ServerErrorException) {
                e.printStackTrace()
            }

            if(json != null) {
                var jsonObj: JSONObject? = null
                try {
                    jsonObj = JSONObject(json)
                } catch (e: JSONException) {
                    Log.e(TAG, "invalid JSON on remote: " + url)
                }
                if(jsonObj != null) {
                    // Every key of the object becomes its own item, with the key's value as the
                    // URL. The key name itself is dropped, except for whether it contains
                    // _selected.
                    jsonObj.keys().forEach {
                        var value: String? = null
                        try {
                            value = jsonObj.getString(it)
                        } catch (e: JSONException) {
                            Log.e(TAG, "invalid value in JSONObject: " + url + ", key: " + it)
                        }
                        if(value != null) {
                            val media: DataObjectRefactored = DataObjectRefactored()
                            var currentType: Int = type
                            media.content = DataObjectContentRefactored()
                            media.content?.url = value
                            if(it.contains("_selected")) {
                                // Example: keyword logo with key icon_selected looks for the entry
                                // whose keyword is exactly logo_selected and takes its type. If
                                // there is no such entry, the type of the logo request is kept.
                                selectedImages.firstOrNull { selected -> selected.second == keyword + "_selected" }?.let { selected ->
                                    currentType = selected.first
                                }
                            }
                            media.type = currentType
                            // The text is the request keyword, with _selected appended when the
                            // key contained it, for example logo or logo_selected.
                            media.content?.text = keyword + (if(it.contains("_selected")) "_selected" else "")
                            contentList.add(media)
                        }

                    }
                }
            }
        }

        val responseObject: ResponseObject = ResponseObject()
        // All items go into one wrapper object. If no request succeeds, the children list is empty
        // rather than null.
        responseObject.dataObject = DataObjectRefactored()
        responseObject.dataObject!!.children = contentList

        return responseObject
    }

    override fun onPostExecute(result: ResponseObject?) {
        trace?.stop()
        listener.message(result!!)
    }

    interface RemoteMediaListener {
        fun message(data: ResponseObject)
    }
}
