/*
 * Fetches JSON with extra request headers and stores it in the content provider under its request
 * URL. It then hands the JSON to a Handler as a raw string or as a parsed ResponseObject. When
 * doChecksumCheck is set, the "checksum" in the response's "header" object is compared with the
 * one in the cached copy, and the response is stored and returned only when the cache needs
 * updating. Server errors with a non-negative request code post an extra message directly from the
 * background thread. The final message uses download_type 1 and load_id, so receivers can tell it
 * from the local loader's results.
 */
package elnevo.zennebex.de.apppublishing.tasks

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.contracts.ContentContract

import pridano.zennebex.de.datalibrary.data.ResponseObject

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

class AsyncLoadJsonFromRemoteTask(private val handler: Handler, private val remoteUrl: String, private val contentResolver: ContentResolver?,
								private val returnType: Int, private val doChecksumCheck: Boolean, private val requestMethod: String,
                                  private val mTarget: String, private val id: Int, private val appName: String, private val payload: HashMap<String, String>,
                                  private val additionalHeaders:HashMap<String, String>) : AsyncTask<String, Void, Any>() {
	
	override fun doInBackground(vararg params: String?): Any? {
		var json: String? = null
		// Only the targets "AN" and "AZ" add an x-edition header. This call and the two after it
		// write into the caller's own map, so the caller sees the added entries.
		when (mTarget) {
			"AN" -> additionalHeaders["x-edition"] = mTarget
			"AZ" -> additionalHeaders["x-edition"] = mTarget
		}
		additionalHeaders["source-type"] = "grid"
		additionalHeaders["HTTP-X-CLIENT"] = "wrapper-app"
		try {
			// If this throws IOException, json stays null, so nothing is stored and the final
			// message has no "json" entry.
			json = NetworkUtils.loadJsonFromRemote(remoteUrl, requestMethod, true, payload, additionalHeaders)
		} catch (e: IOException) {
			e.printStackTrace()
		}catch (e: ServerErrorException)
		{
			val bundle = Bundle()
			val message = Message()
			// A request code of -1 or lower sends no connection-error message. In both cases json
			// stays null.
			if(e.requestCode > -1) {
				bundle.putInt("meesage_connection_error", e.requestCode)
				message.data = bundle
				handler.sendMessage(message)
			}
			e.printStackTrace()
		}
		
		//only do checksum test if requested and if response not null
		var newDownloadRequested = false
		// A new download is requested when the cursor is null, when no cached row exists, when the
		// response or the cached copy is not valid JSON, when the new checksum is missing, when
		// the cached checksum is missing, or when the two differ. It stays false when the response
		// has no "header", when the cached JSON is null, or when the cached copy has no "header".
		// For example, a cached checksum of "a" and a new one of "b" trigger a store, while "a"
		// against "a" does not.
		if (json != null && doChecksumCheck) {
			val selection = ContentContract.ContentData.REQUEST_URL + "= ?"
			val selectionArgs = arrayOf(remoteUrl)
			val projection = arrayOf(ContentContract.ContentData.JSON_CONTENT)
			val cursor: Cursor? = contentResolver?.query(ContentContract.ContentData.CONTENT_URI, projection, selection, selectionArgs, null)
			if (cursor != null) {
				if (cursor.count > 0) {
					val rootObject: JSONObject? = try {
						JSONObject(json)
					} catch (e: JSONException) {
						newDownloadRequested = true
						null
					}
					if (rootObject != null && rootObject.has("header")) {
						val responseGroup: JSONObject? = try {
							rootObject.getJSONObject("header")
						} catch (e: JSONException) {
							e.printStackTrace()
							null
						}
						
						if (responseGroup != null) {
							val newChecksum: String? = try {
								responseGroup.getString("checksum")
							} catch (e: JSONException) {
								newDownloadRequested = true
								null
							}
							
							if (newChecksum != null) {
								cursor.moveToFirst()
								val cachedJson: String? = cursor.getString(cursor.getColumnIndex(ContentContract.ContentData.JSON_CONTENT))
								if (cachedJson != null) {
									val cachedRootObject: JSONObject? = try {
										JSONObject(cachedJson)
									} catch (e: JSONException) {
										newDownloadRequested = true
										null
									}
									if (cachedRootObject != null) {
										if (cachedRootObject.has("header")) {
											val cachedHeaderObject: JSONObject? = try {
												cachedRootObject.getJSONObject("header")
											} catch (e: JSONException) {
												newDownloadRequested = true
												null
											}
											
											if (cachedHeaderObject != null) {
												val oldChecksum: String? = try {
													cachedHeaderObject.getString("checksum")
												} catch (e: JSONException) {
													newDownloadRequested = true
													null
												}
	
												// When the checksums are equal, the flag stays
												// false, so nothing is written and the result is
												// null.
												if (oldChecksum != null && oldChecksum != newChecksum) {
													newDownloadRequested = true
												}
											}
										}
									} else {
										newDownloadRequested = true
									}
								}
							}
						}
					}
				} else {
					newDownloadRequested = true
				}
				cursor.close()
			} else {
				newDownloadRequested = true
			}
			cursor?.close()
		}
		
		//write to database
		val data: Any? = if ((newDownloadRequested || !doChecksumCheck) && json != null) {
			val cv = ContentValues()
			cv.put(ContentContract.ContentData.REQUEST_URL, remoteUrl)
			cv.put(ContentContract.ContentData.JSON_CONTENT, json)
			contentResolver?.insert(ContentContract.ContentData.CONTENT_URI, cv)
			// returnType 0 returns the raw string, and 1 returns the parser's result, which may be
			// null. Any other value returns null, although the JSON has already been stored.
			when (returnType) {
				0 -> {
					json
				}
				1 -> JSONParser.transformJsonToDataObject(json)
				else -> null
			}
		} else {
			null
		}
		
		return data
	}
	
	/**
	 * The "json" key holds either a String or a Serializable ResponseObject, and it is absent when
	 * the result is null. download_type 1 marks the result as a remote load.
	 */
	override fun onPostExecute(result: Any?) {
		val message = Message()
		
		val bundle = Bundle().apply {
			when (result) {
				is String -> {
					putString("json", result)
				}
				is ResponseObject -> {
					putSerializable("json", result)
				}
			}
			putInt("download_type", 1)
			putString("URL", remoteUrl)
			putInt("load_id", id)
		}
		
		message.data = bundle
		handler.sendMessage(message)
	}
}
