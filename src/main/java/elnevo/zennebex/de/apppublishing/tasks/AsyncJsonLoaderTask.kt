/*
 * Fetches JSON from mUrl with the given request method and POST payload, parses it into a
 * ResponseObject and posts the outcome to a Handler. doInBackground sets the mFailed flag on
 * network, parse or null-result failures, and onPostExecute then reads it on the main thread to
 * choose the message code. The message Bundle carries the raw JSON, the URL, the parsed object and
 * the popup params map.
 */
package elnevo.zennebex.de.apppublishing.tasks

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils

import pridano.zennebex.de.datalibrary.data.ResponseObject

import java.net.SocketException
import java.net.SocketTimeoutException

import org.json.JSONException

class AsyncJsonLoaderTask(val mUrl: String, private val preferredRequestMethod: String, val postParamPayload: HashMap<String, String>, val params: HashMap<String, String>, val handler: Handler) : AsyncTask<String, String, ResponseObject>() {
	private var mJson = ""
	private var mFailed = false
	
	override fun doInBackground(vararg args: String?): ResponseObject {
		try {
			// These network errors are logged and mark the load as failed. mJson stays empty, and a
			// JSONException during parsing leaves the default ResponseObject as the result.
			mJson = NetworkUtils.loadJsonFromRemote(mUrl, preferredRequestMethod, false, postParamPayload)
		} catch (e: ServerErrorException) {
			e.printStackTrace()
			mFailed = true
		} catch (e: SocketTimeoutException) {
			e.printStackTrace()
			mFailed = true
		} catch (e: SocketException) {
			e.printStackTrace()
			mFailed = true
		}
		
		var result = ResponseObject()
		try {
			// When the parser returns null, an empty ResponseObject is used in its place and the
			// load is marked as failed.
			result = JSONParser.transformJsonToDataObject(mJson) ?: ResponseObject().also { mFailed = true }
		} catch (e: JSONException) {
			mFailed = true
		}
		
		return result
	}
	
	override fun onPostExecute(result: ResponseObject?) {
		val message = Message().apply {
			// 67 signals success and 563 signals failure. doInBackground never returns null, so
			// mFailed decides the code in practice.
			what = if (result != null && !mFailed) 67 else 563
		}
		
		val bundle = Bundle().apply {
			putString("json", mJson)
			putString("URL", mUrl)
			putSerializable("data", result)
			putSerializable("popup_data", params)
		}
		
		message.data = bundle
		handler.sendMessage(message)
		super.onPostExecute(result)
	}
}
