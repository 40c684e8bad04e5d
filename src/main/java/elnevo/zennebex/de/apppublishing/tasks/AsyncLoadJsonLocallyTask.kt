/*
 * Reads the cached JSON for remoteUrl from the content provider and posts it to a Handler, either
 * raw or parsed into a ResponseObject. It uses the same Bundle keys as the remote loader but sets
 * download_type to 0, so receivers can tell a cached result from a fresh one. load_id is passed
 * through unchanged so the caller can match the reply to its request.
 */
package elnevo.zennebex.de.apppublishing.tasks

import android.content.ContentResolver
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message

import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.contracts.ContentContract

import pridano.zennebex.de.datalibrary.data.ResponseObject

class AsyncLoadJsonLocallyTask(private val handler: Handler, private val remoteUrl: String, private val contentResolver: ContentResolver?,
                               private val returnType: Int, private val id: Int) : AsyncTask<String, Void, Any>() {
    
    override fun doInBackground(vararg params: String?): Any? {
        val json: String? = if (contentResolver != null) {
            val jsonData = arrayOf(ContentContract.ContentData.JSON_CONTENT)
            val cursor: Cursor? = contentResolver.query(ContentContract.ContentData.CONTENT_URI, jsonData, "${ContentContract.ContentData.REQUEST_URL} = ?", arrayOf(remoteUrl), null)

            // Only the first matching row is read. A null cursor, or a cursor with no rows, yields
            // null.
            val item = if (cursor != null && cursor.moveToFirst()) cursor.getString(cursor.getColumnIndex(ContentContract.ContentData.JSON_CONTENT)) else null
            cursor?.close()

            item
        } else null
        
        return if (json != null) {
            
            // returnType 1 parses the JSON, and any other value returns the raw string. This
            // differs from the remote task, where other values return null.
            val result = when (returnType) {
                1 -> JSONParser.transformJsonToDataObject(json)
                else -> json
            }

            result
        } else {
            null
        }
    }
    
    /**
     * When no cached JSON exists or parsing returns null, the Bundle has no "json" entry and
     * carries only the type, URL and id.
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
            putInt("download_type", 0)
            putString("URL", remoteUrl)
            putInt("load_id", id)
        }
        
        message.data = bundle
        handler.sendMessage(message)
    }
}
